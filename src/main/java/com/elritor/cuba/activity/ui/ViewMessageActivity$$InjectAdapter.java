/*
 * Builds a ViewMessageActivity whose data manager, event bus and message helper fields are filled,
 * then has the BaseActivity members binding fill the inherited fields. attach must run first to
 * resolve all four bindings, and getDependencies lists each of them as a members-injection
 * dependency. get creates an instance with the no-argument constructor and passes it through
 * injectMembers.
 */
package com.elritor.cuba.activity.ui;

import com.elritor.cuba.DataManager;
import com.elritor.cuba.Msg;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class ViewMessageActivity$$InjectAdapter extends Binding<ViewMessageActivity> implements Provider<ViewMessageActivity>, MembersInjector<ViewMessageActivity> {
  private Binding<DataManager> dataManager;
  private Binding<EventBus> eventBus;
  private Binding<Msg> msg;
  private Binding<BaseActivity> supertype;

  public ViewMessageActivity$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call creates a separate
    // activity.
    super("com.elritor.cuba.activity.ui.ViewMessageActivity", "members/com.elritor.cuba.activity.ui.ViewMessageActivity", false, ViewMessageActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    dataManager = (Binding<DataManager>) linker.requestBinding("com.elritor.cuba.DataManager", ViewMessageActivity.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", ViewMessageActivity.class, getClass().getClassLoader());
    msg = (Binding<Msg>) linker.requestBinding("com.elritor.cuba.Msg", ViewMessageActivity.class, getClass().getClassLoader());
    // The members key asks for BaseActivity's field injector rather than a provider of
    // BaseActivity, so its inherited fields can be set on this subclass instance.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.elritor.cuba.activity.ui.BaseActivity", ViewMessageActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dataManager);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(msg);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ViewMessageActivity get() {
    ViewMessageActivity result = new ViewMessageActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ViewMessageActivity object) {
    object.dataManager = dataManager.get();
    object.eventBus = eventBus.get();
    object.msg = msg.get();
    supertype.injectMembers(object);
  }

}
