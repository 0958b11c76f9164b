/*
 * Registers the five DAO provider methods of DaoModule with a Dagger 1 object graph. getBindings
 * puts one adapter per provided type into the map, keyed by the fully qualified type name. Each
 * adapter keeps the DaoModule instance and forwards get() to the matching provider method. Because
 * every binding is marked singleton, the graph calls each provider once and reuses the result.
 */
package com.elritor.cuba.dao;

import com.elritor.dao.ConversationDao;
import com.elritor.dao.DaoSession;
import com.elritor.dao.InboxCountryDao;
import com.elritor.dao.InboxDao;
import com.elritor.dao.MessageDao;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import java.util.Map;

import javax.inject.Provider;

/**
 * A manifest of {@link dagger.Module}s in the dependency tree of {@link DaoModule}.
 */
public final class DaoModule$$ModuleAdapter extends ModuleAdapter<DaoModule> {
  /**
   * DataManager is the only type listed for member injection through this module, written in
   * Dagger's "members/" key form.
   */
  private static final String[] INJECTS = { "members/com.elritor.cuba.DataManager" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };


  public DaoModule$$ModuleAdapter() {
    // Per the Dagger 1 ModuleAdapter constructor, the arguments say this module does not override
    // other bindings, is complete (every dependency is satisfied inside it) and is not a library
    // module.
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  /**
   * Each map key must equal the key the adapter passes to its Binding super constructor, or
   * lookups for that type will not find it.
   */
  @Override public void getBindings(Map<String, Binding<?>> result) {
    result.put("com.elritor.dao.InboxCountryDao", new GetInboxCountryDaoProvidesAdapter(module));
    result.put("com.elritor.dao.ConversationDao", new GetConversationDaoProvidesAdapter(module));
    result.put("com.elritor.dao.MessageDao", new GetMessageDaoProvidesAdapter(module));
    result.put("com.elritor.dao.DaoSession", new GetDaoSessionProvidesAdapter(module));
    result.put("com.elritor.dao.InboxDao", new GetInboxDaoProvidesAdapter(module));
  }

  /**
   * Provides the corresponding {@link Binding}. 
   */
  public static final class GetInboxCountryDaoProvidesAdapter extends Binding<InboxCountryDao>
      implements Provider<InboxCountryDao> {
    private final DaoModule module;

    public GetInboxCountryDaoProvidesAdapter(DaoModule module) {
      // The arguments are the provide key, no members key, singleton true, and the provider method
      // name used in Dagger's error messages.
      super("com.elritor.dao.InboxCountryDao", null, true, "com.elritor.cuba.dao.DaoModule.getInboxCountryDao()");
      this.module = module;
      setLibrary(false);
    }

    @Override public InboxCountryDao get() {
      // Because the binding is a singleton, the graph calls this once and caches the DAO.
      return module.getInboxCountryDao();
    }
  }

  /**
   * Provides the corresponding {@link Binding}. 
   */
  public static final class GetConversationDaoProvidesAdapter extends Binding<ConversationDao>
      implements Provider<ConversationDao> {
    private final DaoModule module;

    public GetConversationDaoProvidesAdapter(DaoModule module) {
      super("com.elritor.dao.ConversationDao", null, true, "com.elritor.cuba.dao.DaoModule.getConversationDao()");
      this.module = module;
      setLibrary(false);
    }

    @Override public ConversationDao get() {
      return module.getConversationDao();
    }
  }

  /**
   * Provides the corresponding {@link Binding}. 
   */
  public static final class GetMessageDaoProvidesAdapter extends Binding<MessageDao>
      implements Provider<MessageDao> {
    private final DaoModule module;

    public GetMessageDaoProvidesAdapter(DaoModule module) {
      super("com.elritor.dao.MessageDao", null, true, "com.elritor.cuba.dao.DaoModule.getMessageDao()");
      this.module = module;
      setLibrary(false);
    }

    @Override public MessageDao get() {
      return module.getMessageDao();
    }
  }

  /**
   * Provides the corresponding {@link Binding}. 
   */
  public static final class GetDaoSessionProvidesAdapter extends Binding<DaoSession>
      implements Provider<DaoSession> {
    private final DaoModule module;

    public GetDaoSessionProvidesAdapter(DaoModule module) {
      super("com.elritor.dao.DaoSession", null, true, "com.elritor.cuba.dao.DaoModule.getDaoSession()");
      this.module = module;
      setLibrary(false);
    }

    @Override public DaoSession get() {
      return module.getDaoSession();
    }
  }

  /**
   * Provides the corresponding {@link Binding}. 
   */
  public static final class GetInboxDaoProvidesAdapter extends Binding<InboxDao>
      implements Provider<InboxDao> {
    private final DaoModule module;

    public GetInboxDaoProvidesAdapter(DaoModule module) {
      super("com.elritor.dao.InboxDao", null, true, "com.elritor.cuba.dao.DaoModule.getInboxDao()");
      this.module = module;
      setLibrary(false);
    }

    @Override public InboxDao get() {
      return module.getInboxDao();
    }
  }
}
