package com.elritor.cuba;

import com.elritor.cuba.connect.NetworkAdapter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.elritor.cuba.ACRAPostSender}
 * <p>
 * Note: This class was code-generated. Do not modify.
 *
 * @generated
 */
public final class ACRAPostSender$$InjectAdapter extends Binding<ACRAPostSender>
        implements Provider<ACRAPostSender>, MembersInjector<ACRAPostSender> {
  private Binding<NetworkAdapter> networkAdapter;
  private Binding<Prefs> prefs;

  public ACRAPostSender$$InjectAdapter() {
    super("com.elritor.cuba.ACRAPostSender", "members/com.elritor.cuba.ACRAPostSender",
        false, ACRAPostSender.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    networkAdapter = (Binding<NetworkAdapter>) linker.requestBinding("com.elritor.cuba.connect.NetworkAdapter", ACRAPostSender.class, getClass().getClassLoader());
    prefs = (Binding<Prefs>) linker.requestBinding("com.elritor.cuba.Prefs", ACRAPostSender.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependencies for recursive dependency
   * graphs.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(networkAdapter);
    injectMembersBindings.add(prefs);
  }

  @Override
  public ACRAPostSender get() {
    ACRAPostSender result = new ACRAPostSender();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ACRAPostSender object) {
    object.networkAdapter = networkAdapter.get();
    object.prefs = prefs.get();
  }

}
