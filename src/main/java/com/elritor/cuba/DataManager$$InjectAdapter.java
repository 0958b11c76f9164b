/*
 * A Dagger 1 adapter that builds DataManager and fills its five DAO and session fields. attach
 * must run first: it asks the Linker for the binding of each field type by its key.
 * getDependencies reports those bindings as member dependencies, so the graph can check and link
 * them. get() then constructs DataManager with its no-argument constructor and calls
 * injectMembers, which copies each binding's value into the matching package-private field.
 */
package com.elritor.cuba;

import com.elritor.dao.ConversationDao;
import com.elritor.dao.DaoSession;
import com.elritor.dao.InboxCountryDao;
import com.elritor.dao.InboxDao;
import com.elritor.dao.MessageDao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from the the class's constructor to the type, and from static and instance members to
 * the injector that satisfies them.
 */
public final class DataManager$$InjectAdapter extends Binding<DataManager>
    implements Provider<DataManager>, MembersInjector<DataManager> {
  private Binding<ConversationDao> conversationDao;
  private Binding<DaoSession> daoSession;
  private Binding<InboxCountryDao> inboxCountryDao;
  private Binding<InboxDao> inboxDao;
  private Binding<MessageDao> messageDao;

  public DataManager$$InjectAdapter() {
    // The arguments are the provide key, the members key, singleton false (each get() builds a new
    // DataManager) and the class named in errors about missing bindings.
    super("com.elritor.cuba.DataManager", "members/com.elritor.cuba.DataManager", false, DataManager.class);
  }

  @Override public void attach(Linker linker) {
    // The returned binding may not be linked yet; its get() is only called later, from
    // injectMembers. The cast is unchecked, so the key must name the field's type.
    conversationDao = (Binding<ConversationDao>) linker.requestBinding("com.elritor.dao.ConversationDao", DataManager.class, getClass().getClassLoader());
    daoSession = (Binding<DaoSession>) linker.requestBinding("com.elritor.dao.DaoSession", DataManager.class, getClass().getClassLoader());
    inboxCountryDao = (Binding<InboxCountryDao>) linker.requestBinding("com.elritor.dao.InboxCountryDao", DataManager.class, getClass().getClassLoader());
    inboxDao = (Binding<InboxDao>) linker.requestBinding("com.elritor.dao.InboxDao", DataManager.class, getClass().getClassLoader());
    messageDao = (Binding<MessageDao>) linker.requestBinding("com.elritor.dao.MessageDao", DataManager.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The bindings go into the member set, not the provide set, because they fill fields rather
    // than constructor parameters.
    injectMembersBindings.add(conversationDao);
    injectMembersBindings.add(daoSession);
    injectMembersBindings.add(inboxCountryDao);
    injectMembersBindings.add(inboxDao);
    injectMembersBindings.add(messageDao);
  }

  @Override public DataManager get() {
    DataManager result = new DataManager();
    // Without this call every field stays null, and the first query on the new DataManager throws
    // NullPointerException.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(DataManager object) {
    // Whether each call returns a fresh or a shared object depends on the scope of that binding,
    // which is set where it is provided.
    object.conversationDao = conversationDao.get();
    object.daoSession = daoSession.get();
    object.inboxCountryDao = inboxCountryDao.get();
    object.inboxDao = inboxDao.get();
    object.messageDao = messageDao.get();
  }
}
