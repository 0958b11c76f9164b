/*
 * Lets the object graph fill the settings screen's injected preferences field. attach resolves the
 * preferences binding through the linker, and getDependencies reports it as a members-injection
 * dependency. injectMembers, or get after building a new instance, then copies the binding's
 * current value into the activity's field.
 */
package com.elritor.cuba.activity.ui;

import com.elritor.cuba.Prefs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsActivity$$InjectAdapter extends Binding<SettingsActivity> implements Provider<SettingsActivity>, MembersInjector<SettingsActivity> {
  private Binding<Prefs> prefs;

  public SettingsActivity$$InjectAdapter() {
    super("com.elritor.cuba.activity.ui.SettingsActivity", "members/com.elritor.cuba.activity.ui.SettingsActivity", false, SettingsActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    prefs = (Binding<Prefs>) linker.requestBinding("com.elritor.cuba.Prefs", SettingsActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(prefs);
  }

  @Override
  public SettingsActivity get() {
    SettingsActivity result = new SettingsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsActivity object) {
    // The binding field is set only in attach, so attach must run before any injection call.
    object.prefs = prefs.get();
  }

}
