/*
 * Supplies LoginActivity instances and injects their abstractActivity field. It then applies the
 * BaseActivity members binding to the same object, so inherited fields are filled too. attach sets
 * both bindings and has to run before get or injectMembers reads them. getDependencies lists both
 * as members dependencies.
 */
package com.elritor.cuba.activity.ui;

import com.elritor.cuba.activity.AbstractLoginActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of {@link LoginActivity}.  Injection of
 * the fields and methods is delegated to the injector.
 */
public final class LoginActivity$$InjectAdapter
  extends Binding<LoginActivity>
  implements Provider<LoginActivity>, MembersInjector<LoginActivity>
 {
  private Binding<AbstractLoginActivity> abstractActivity;
  private Binding<BaseActivity> supertype;

  public LoginActivity$$InjectAdapter() {
    // The false flag marks this as a non-singleton binding, so get builds a new activity each
    // time.
    super (
      "com.elritor.cuba.activity.ui.LoginActivity",
      "members/com.elritor.cuba.activity.ui.LoginActivity",
      false,
      com.elritor.cuba.activity.ui.LoginActivity.class) ;
  }


  @Override
  public void attach(Linker linker) {
    abstractActivity = (Binding<AbstractLoginActivity>)
    linker.requestBinding("com.elritor.cuba.activity.AbstractLoginActivity",
            com.elritor.cuba.activity.ui.LoginActivity.class,
            getClass().getClassLoader());
    // The members-only key of BaseActivity is requested because only its field injection is
    // delegated here, not its construction.
    supertype = (Binding<BaseActivity>)
    linker.requestBinding("members/com.elritor.cuba.activity.ui.BaseActivity",
            com.elritor.cuba.activity.ui.LoginActivity.class,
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
  public com.elritor.cuba.activity.ui.LoginActivity get() {
    com.elritor.cuba.activity.ui.LoginActivity result = new com.elritor.cuba.activity.ui.LoginActivity() ;
    injectMembers(result) ;
    return result ;
  }

  @Override
  public void injectMembers(com.elritor.cuba.activity.ui.LoginActivity object) {
    // The subclass field is set first, then the inherited fields on the same instance.
    object.abstractActivity = abstractActivity.get();
    supertype.injectMembers(object);
  }

}
