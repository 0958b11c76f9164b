package com.elritor.cuba.gcm;

import com.elritor.cuba.DataManager;
import com.elritor.cuba.Msg;
import com.elritor.cuba.Prefs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for members of {@link GcmMessageHandler}. Note that this implementation does not support
 * injection of members of supertypes.
 */
public final class GcmMessageHandler$$InjectAdapter extends Binding<GcmMessageHandler> implements MembersInjector<GcmMessageHandler> {
  private Binding<DataManager> dataManager;
  private Binding<Msg> msg;
  private Binding<Prefs> prefs;

  /**
   * Null provider key: this binding only injects members, since the abstract class cannot be
   * constructed.
   */
  public GcmMessageHandler$$InjectAdapter() {
    super(null, "members/com.elritor.cuba.gcm.GcmMessageHandler", false, GcmMessageHandler.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Bindings are looked up by fully qualified type name. Moving or renaming DataManager, Msg or
    // Prefs requires matching these strings.
    dataManager = (Binding<DataManager>) linker.requestBinding("com.elritor.cuba.DataManager", GcmMessageHandler.class, getClass().getClassLoader());
    msg = (Binding<Msg>) linker.requestBinding("com.elritor.cuba.Msg", GcmMessageHandler.class, getClass().getClassLoader());
    prefs = (Binding<Prefs>) linker.requestBinding("com.elritor.cuba.Prefs", GcmMessageHandler.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies, as nothing here is constructor-injected.
    injectMembersBindings.add(dataManager);
    injectMembersBindings.add(msg);
    injectMembersBindings.add(prefs);
  }

  /**
   * Injects any members of {@code object}, including injectable members
   * inherited from supertypes.
   */
  @Override public void injectMembers(GcmMessageHandler object) {
    // Fields are assigned directly, so they must stay non-private and visible from this package.
    object.dataManager = dataManager.get();
    object.msg = msg.get();
    object.prefs = prefs.get();
  }

}
