/*
 * Registers the four provider methods of CommonModule with the Dagger 1 runtime under string keys,
 * so the object graph can find a binding by the name of the type it needs. The constructor passes
 * Dagger the module's settings and the member-injection keys it serves. getBindings then fills the
 * graph's map with one adapter per provided type. Each adapter keeps the module instance and
 * forwards get() to the matching module method. Three are marked singleton, while the Context
 * binding is not.
 */
package com.elritor.cuba;

import android.content.Context;

import com.elritor.cuba.connect.NetworkAdapter;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import de.greenrobot.event.EventBus;

import java.util.Map;

import javax.inject.Provider;

/**
 * A manager of modules and plans for creating instances of types based on keys.
 */
public final class CommonModule$$ModuleAdapter extends ModuleAdapter<CommonModule> {
  /**
   * The "members/" prefix marks types whose fields this module may inject; the list mirrors the
   * injects list of the module annotation.
   */
  private static final String[] INJECTS = { "members/com.elritor.cuba.Prefs", "members/com.elritor.cuba.Msg", "members/com.elritor.cuba.ACRAPostSender", "members/com.elritor.cuba.activity.DefaultAbstractActivity", "members/com.elritor.cuba.gcm.GcmMOMessageHandler", "members/com.elritor.cuba.gcm.GcmMTUpdateHandler", "members/com.elritor.cuba.gcm.InboxUpdateHandler", "members/com.elritor.cuba.gcm.InboxWarningHandler", "members/com.elritor.cuba.gcm.InboxExpiredHandler", "members/com.elritor.cuba.gcm.CreditsUpdateHandler", "members/com.elritor.cuba.gcm.ContactUsResponseHandler", "members/com.elritor.cuba.gcm.BonusHandler", "members/com.elritor.cuba.activity.ui.EventEnabledFragment", };
  /**
   * Both arrays are empty because the module declares no static injections and includes no other
   * modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  }; private static final Class<?>[] INCLUDES = {  };

  public CommonModule$$ModuleAdapter() {
    // In order, the arguments are: injectable keys, static injections, overrides false, includes,
    // complete false (other modules may supply missing bindings) and library true (unused bindings
    // are not reported).
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Each key is a fully qualified type name, so an injected field of that type is matched by the
   * same string; module is the CommonModule instance held by the base class.
   */
  @Override public void getBindings(Map<String, Binding<?>> map) {
    map.put("com.elritor.cuba.connect.NetworkAdapter", new GetNetworkAdapterProvidesAdapter(module));
    map.put("com.elritor.cuba.Prefs", new GetPrefsProvidesAdapter(module));
    map.put("de.greenrobot.event.EventBus", new ProvideBusProvidesAdapter(module));
    map.put("android.content.Context", new GetAppContextProvidesAdapter(module));
  }

  public static final class GetNetworkAdapterProvidesAdapter extends Binding<NetworkAdapter>
      implements Provider<NetworkAdapter> {
    private final CommonModule module;

    public GetNetworkAdapterProvidesAdapter(CommonModule module) {
      // The third argument true marks the binding as singleton, matching @Singleton on
      // getNetworkAdapter, so the graph reuses the first result; the members key is null because
      // this binding only provides values.
      super("com.elritor.cuba.connect.NetworkAdapter", null, true, "com.elritor.cuba.CommonModule.getNetworkAdapter()");
      this.module = module;
      // Library bindings are not flagged when nothing in the graph uses them.
      setLibrary(true);
    }

    @Override public NetworkAdapter get() {
      return module.getNetworkAdapter();
    }
  }

  public static final class GetPrefsProvidesAdapter extends Binding<Prefs>
      implements Provider<Prefs> {
    private final CommonModule module;

    public GetPrefsProvidesAdapter(CommonModule module) {
      super("com.elritor.cuba.Prefs", null, true, "com.elritor.cuba.CommonModule.getPrefs()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Prefs get() {
      return module.getPrefs();
    }
  }

  public static final class ProvideBusProvidesAdapter extends Binding<EventBus>
      implements Provider<EventBus> {
    private final CommonModule module;

    public ProvideBusProvidesAdapter(CommonModule module) {
      super("de.greenrobot.event.EventBus", null, true, "com.elritor.cuba.CommonModule.provideBus()");
      this.module = module;
      setLibrary(true);
    }

    @Override public EventBus get() {
      return module.provideBus();
    }
  }

  public static final class GetAppContextProvidesAdapter extends Binding<Context>
      implements Provider<Context> {
    private final CommonModule module;

    public GetAppContextProvidesAdapter(CommonModule module) {
      // Here the singleton flag is false because getAppContext carries no @Singleton, so every
      // request calls the module again.
      super("android.content.Context", null, false, "com.elritor.cuba.CommonModule.getAppContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.getAppContext();
    }
  }
}
