/*
 * Supplies FAQActivity instances and injects their abstractActivity field. It then passes the same
 * object to the BaseActivity members binding, so inherited fields are injected as well. attach
 * resolves both bindings and must run before get or injectMembers. getDependencies reports both
 * bindings so the linker can check that they exist.
 */
package com.elritor.cuba.activity.ui;

import com.elritor.cuba.activity.AbstractFAQActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of {@link FAQActivity}.  Injection of
 * the fields and methods is delegated to the injector.
 */
public final class FAQActivity$$InjectAdapter
  extends Binding<FAQActivity>
  implements Provider<FAQActivity>, MembersInjector<FAQActivity>
 {
  private Binding<AbstractFAQActivity> abstractActivity;
  private Binding<BaseActivity> supertype;

  public FAQActivity$$InjectAdapter() {
    // Not a singleton, so every get call returns a freshly constructed activity.
    super (
      "com.elritor.cuba.activity.ui.FAQActivity",
      "members/com.elritor.cuba.activity.ui.FAQActivity",
      false,
      com.elritor.cuba.activity.ui.FAQActivity.class) ;
  }


  @Override
  public void attach(Linker linker) {
    abstractActivity = (Binding<AbstractFAQActivity>)
    linker.requestBinding("com.elritor.cuba.activity.AbstractFAQActivity",
            com.elritor.cuba.activity.ui.FAQActivity.class,
            getClass().getClassLoader());
    // Uses BaseActivity's members key because only its field injection is needed, not its
    // construction.
    supertype = (Binding<BaseActivity>)
    linker.requestBinding("members/com.elritor.cuba.activity.ui.BaseActivity",
            com.elritor.cuba.activity.ui.FAQActivity.class,
            getClass().getClassLoader(),
            false, true);
  }

  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(abstractActivity);
    injectMembersBindings.add(supertype);
  }


  @Override
  public com.elritor.cuba.activity.ui.FAQActivity get() {
    com.elritor.cuba.activity.ui.FAQActivity result = new com.elritor.cuba.activity.ui.FAQActivity() ;
    injectMembers(result) ;
    return result ;
  }

  @Override
  public void injectMembers(com.elritor.cuba.activity.ui.FAQActivity object) {
    // This class's own field is set before the supertype injection runs on the same instance.
    object.abstractActivity = abstractActivity.get();
    supertype.injectMembers(object);
  }

}
