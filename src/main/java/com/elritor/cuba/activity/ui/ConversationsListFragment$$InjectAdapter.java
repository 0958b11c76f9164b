/*
 * Supplies ConversationsListFragment instances to the object graph and fills their eventBus field.
 * The linker calls attach first to resolve the EventBus binding, and getDependencies then reports
 * it. get and injectMembers read the binding that attach sets, so neither can run before attach.
 */
package com.elritor.cuba.activity.ui;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of {@link ConversationsListFragment}.  Injection of
 * the fields and methods is delegated to the injector.
 */
public final class ConversationsListFragment$$InjectAdapter
  extends Binding<ConversationsListFragment>
  implements Provider<ConversationsListFragment>, MembersInjector<ConversationsListFragment>
 {
  private Binding<EventBus> eventBus;

  public ConversationsListFragment$$InjectAdapter() {
    // Registers under both the provide key and the members key. The false flag marks the binding
    // as not a singleton, so each get call builds a new fragment.
    super (
      "com.elritor.cuba.activity.ui.ConversationsListFragment",
      "members/com.elritor.cuba.activity.ui.ConversationsListFragment",
      false,
      com.elritor.cuba.activity.ui.ConversationsListFragment.class) ;
  }


  @Override
  public void attach(Linker linker) {
    eventBus = (Binding<EventBus>)
    linker.requestBinding("de.greenrobot.event.EventBus",
            com.elritor.cuba.activity.ui.ConversationsListFragment.class,
            getClass().getClassLoader());
  }

  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Reported only as a members dependency, because get builds the fragment with its no-argument
    // constructor and then fills the field.
    injectMembersBindings.add(eventBus);
  }


  @Override
  public com.elritor.cuba.activity.ui.ConversationsListFragment get() {
    com.elritor.cuba.activity.ui.ConversationsListFragment result = new com.elritor.cuba.activity.ui.ConversationsListFragment() ;
    injectMembers(result) ;
    return result ;
  }

  @Override
  public void injectMembers(com.elritor.cuba.activity.ui.ConversationsListFragment object) {
    object.eventBus = eventBus.get();
  }

}
