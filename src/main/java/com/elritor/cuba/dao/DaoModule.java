/*
 * Opens the "clickdb" SQLite database through ElriTorUpgradeHelper and creates a greenDAO session
 * as soon as the module is constructed. It then hands the session and four DAOs to Dagger as
 * singletons. Each provider runs init() again if clear() has dropped the session.
 */
package com.elritor.cuba.dao;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.elritor.cuba.DataManager;
import com.elritor.dao.ConversationDao;
import com.elritor.dao.DaoMaster;
import com.elritor.dao.DaoSession;
import com.elritor.dao.InboxCountryDao;
import com.elritor.dao.InboxDao;
import com.elritor.dao.MessageDao;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(
    injects = DataManager.class
)
public class DaoModule {
	private Application app;
	private DaoSession daoSession = null;
	private DaoMaster daoMaster;

	public DaoModule(Application application) {
		this.app = application;
		init();
	}

	/**
	 * Each call opens a writable database and builds a new DaoMaster and DaoSession. It is
	 * synchronized so that two threads re-initialising after clear() do not interleave these
	 * steps.
	 */
	private synchronized void init() {
		ElriTorUpgradeHelper helper = new ElriTorUpgradeHelper(app, "clickdb", null);
		SQLiteDatabase db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
	}
	
    @Provides @Singleton public DaoSession getDaoSession() {
    	// The session is null only after clear(), so this check reopens the database lazily on the
    	// next request.
    	if(daoSession == null) {
    		init();
    	}
    	
        return daoSession;
    }

    @Provides @Singleton public ConversationDao getConversationDao() {
    	if(daoSession == null) {
    		init();
    	}
    	
        return daoSession.getConversationDao();
    }
    
    @Provides @Singleton public MessageDao getMessageDao() {
    	if(daoSession == null) {
    		init();
    	}

        return daoSession.getMessageDao();
    }
    
    @Provides @Singleton public InboxDao getInboxDao() {
    	if(daoSession == null) {
    		init();
    	}

        return daoSession.getInboxDao();
    }
    
    @Provides @Singleton public InboxCountryDao getInboxCountryDao() {
    	if(daoSession == null) {
    		init();
    	}

        return daoSession.getInboxCountryDao();
    }
    
    public void clear() {
    	// Only the session reference is cleared. The next provider call runs init() again.
    	daoSession = null;
	}
}
