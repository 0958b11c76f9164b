package com.elritor.cuba.gcm;

import com.elritor.cuba.Prefs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of {@link GcmNotificationService}. Note that this implementation does not support
 * injection of members of supertypes.
 */
public final class GcmNotificationService$$InjectAdapter extends Binding<GcmNotificationService> implements Provider<GcmNotificationService>, MembersInjector<GcmNotificationService> {
  private Binding<EventBus> eventBus;
  private Binding<Prefs> prefs;

  public GcmNotificationService$$InjectAdapter() {
    // Both a provider key and a members key are registered, so the graph can create the service as
    // well as inject an existing instance.
    super("com.elritor.cuba.gcm.GcmNotificationService", "members/com.elritor.cuba.gcm.GcmNotificationService", false, GcmNotificationService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Bindings are resolved by type name string; these must match the class names of EventBus and
    // Prefs.
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", GcmNotificationService.class, getClass().getClassLoader());
    prefs = (Binding<Prefs>) linker.requestBinding("com.elritor.cuba.Prefs", GcmNotificationService.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(prefs);
  }

  /**
   * Builds a fresh instance through the no-arg constructor and injects it. The instance Android
   * creates is injected from onCreate instead.
   */
  @Override public GcmNotificationService get() {
    GcmNotificationService result = new GcmNotificationService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any members of {@code object}, including injectable members
   * inherited from supertypes.
   */
  @Override public void injectMembers(GcmNotificationService object) {
    // Direct field assignment requires both fields to stay non-private.
    object.eventBus = eventBus.get();
    object.prefs = prefs.get();
  }

}
