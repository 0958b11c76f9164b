/*
 * Supplies ExtendRentActivity instances and injects their extendRentActivity field. It then hands
 * the same object to the PaymentActivity members binding, so fields declared higher in the
 * hierarchy are filled too. attach must run before get or injectMembers, because both read the two
 * bindings it sets. getDependencies reports both bindings as members dependencies.
 */
package com.elritor.cuba.activity.ui;

import com.elritor.cuba.activity.AbstractExtendRentActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of {@link ExtendRentActivity}.  Injection of
 * the fields and methods is delegated to the injector.
 */
public final class ExtendRentActivity$$InjectAdapter
  extends Binding<ExtendRentActivity>
  implements Provider<ExtendRentActivity>, MembersInjector<ExtendRentActivity>
 {
  private Binding<AbstractExtendRentActivity> extendRentActivity;
  private Binding<PaymentActivity> supertype;

  public ExtendRentActivity$$InjectAdapter() {
    // Not a singleton, so each get call constructs a new activity.
    super (
      "com.elritor.cuba.activity.ui.ExtendRentActivity",
      "members/com.elritor.cuba.activity.ui.ExtendRentActivity",
      false,
      com.elritor.cuba.activity.ui.ExtendRentActivity.class) ;
  }


  @Override
  public void attach(Linker linker) {
    extendRentActivity = (Binding<AbstractExtendRentActivity>)
    linker.requestBinding("com.elritor.cuba.activity.AbstractExtendRentActivity",
            com.elritor.cuba.activity.ui.ExtendRentActivity.class,
            getClass().getClassLoader());
    // Requested by its members key because only PaymentActivity's field injection is needed here,
    // not a way to construct one.
    supertype = (Binding<PaymentActivity>)
    linker.requestBinding("members/com.elritor.cuba.activity.ui.PaymentActivity",
            com.elritor.cuba.activity.ui.ExtendRentActivity.class,
            getClass().getClassLoader(),
            false, true);
  }

  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(extendRentActivity);
    injectMembersBindings.add(supertype);
  }


  @Override
  public com.elritor.cuba.activity.ui.ExtendRentActivity get() {
    com.elritor.cuba.activity.ui.ExtendRentActivity result = new com.elritor.cuba.activity.ui.ExtendRentActivity() ;
    injectMembers(result) ;
    return result ;
  }

  @Override
  public void injectMembers(com.elritor.cuba.activity.ui.ExtendRentActivity object) {
    // The subclass field is set first, then the supertype binding injects the inherited fields
    // into the same object.
    object.extendRentActivity = extendRentActivity.get();
    supertype.injectMembers(object);
  }

}
