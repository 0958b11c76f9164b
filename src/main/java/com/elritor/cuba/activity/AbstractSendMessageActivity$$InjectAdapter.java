/*
 * Dagger binding that builds and fills an AbstractSendMessageActivity. attach looks up bindings by
 * key for NetworkAdapter, Context and DataManager, plus a members-only binding for the superclass.
 * getDependencies reports all four to the graph. injectMembers sets this class's three fields and
 * then hands the object to the superclass binding, which fills the inherited fields. attach must
 * run before get or injectMembers, because the binding fields stay null until it does.
 */
package com.elritor.cuba.activity;

import android.content.Context;

import com.elritor.cuba.DataManager;
import com.elritor.cuba.connect.NetworkAdapter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AbstractSendMessageActivity$$InjectAdapter extends Binding<AbstractSendMessageActivity> implements Provider<AbstractSendMessageActivity>, MembersInjector<AbstractSendMessageActivity> {
  private Binding<NetworkAdapter> adapter;
  private Binding<Context> appContext;
  private Binding<DataManager> dataManager;
  private Binding<DefaultAbstractActivity> supertype;

  public AbstractSendMessageActivity$$InjectAdapter() {
    // The first key is used when the activity itself is requested, and the "members/" key when
    // only its fields are to be injected.
    super("com.elritor.cuba.activity.AbstractSendMessageActivity", "members/com.elritor.cuba.activity.AbstractSendMessageActivity", false, AbstractSendMessageActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    adapter = (Binding<NetworkAdapter>) linker.requestBinding("com.elritor.cuba.connect.NetworkAdapter", AbstractSendMessageActivity.class, getClass().getClassLoader());
    appContext = (Binding<Context>) linker.requestBinding("android.content.Context", AbstractSendMessageActivity.class, getClass().getClassLoader());
    dataManager = (Binding<DataManager>) linker.requestBinding("com.elritor.cuba.DataManager", AbstractSendMessageActivity.class, getClass().getClassLoader());
    // The "members/" key asks for an injector of DefaultAbstractActivity's fields rather than a
    // provider of new instances.
    supertype = (Binding<DefaultAbstractActivity>) linker.requestBinding("members/com.elritor.cuba.activity.DefaultAbstractActivity", AbstractSendMessageActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(adapter);
    injectMembersBindings.add(appContext);
    injectMembersBindings.add(dataManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AbstractSendMessageActivity get() {
    AbstractSendMessageActivity result = new AbstractSendMessageActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AbstractSendMessageActivity object) {
    object.adapter = adapter.get();
    object.appContext = appContext.get();
    object.dataManager = dataManager.get();
    // Fields declared on the superclass, such as prefs and eventBus, are filled only here, after
    // this class's own fields.
    supertype.injectMembers(object);
  }
}
