/*
 * Dagger binding for DefaultAbstractActivity that injects its EventBus, Prefs, NetworkAdapter and
 * DataManager fields. attach resolves the four bindings by key, and getDependencies lists them for
 * members injection. The "members/" key set in the constructor is the one the
 * AbstractSendMessageActivity adapter requests for its superclass step. That is how subclasses get
 * these fields. Unlike that adapter, it has no further supertype to chain to.
 */
package com.elritor.cuba.activity;

import com.elritor.cuba.DataManager;
import com.elritor.cuba.Prefs;
import com.elritor.cuba.connect.NetworkAdapter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class DefaultAbstractActivity$$InjectAdapter extends Binding<DefaultAbstractActivity> implements Provider<DefaultAbstractActivity>, MembersInjector<DefaultAbstractActivity> {
  private Binding<DataManager> dataManager;
  private Binding<EventBus> eventBus;
  private Binding<NetworkAdapter> networkAdapter;
  private Binding<Prefs> prefs;

  public DefaultAbstractActivity$$InjectAdapter() {
    super("com.elritor.cuba.activity.DefaultAbstractActivity", "members/com.elritor.cuba.activity.DefaultAbstractActivity", false, DefaultAbstractActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dataManager = (Binding<DataManager>) linker.requestBinding("com.elritor.cuba.DataManager", DefaultAbstractActivity.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", DefaultAbstractActivity.class, getClass().getClassLoader());
    networkAdapter = (Binding<NetworkAdapter>) linker.requestBinding("com.elritor.cuba.connect.NetworkAdapter", DefaultAbstractActivity.class, getClass().getClassLoader());
    prefs = (Binding<Prefs>) linker.requestBinding("com.elritor.cuba.Prefs", DefaultAbstractActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dataManager);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(networkAdapter);
    injectMembersBindings.add(prefs);
  }

  @Override
  public DefaultAbstractActivity get() {
    // get makes a new instance with the no-argument constructor and then injects its fields. All
    // four bindings must be attached first.
    DefaultAbstractActivity result = new DefaultAbstractActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DefaultAbstractActivity object) {
    object.dataManager = dataManager.get();
    object.eventBus = eventBus.get();
    object.networkAdapter = networkAdapter.get();
    object.prefs = prefs.get();
  }
}
