/*
 * A Dagger module that names the activities, fragments, adapters and the GCM service that the
 * graph may inject, and provides one shared Msg built from the Application handed to its
 * constructor.
 */
package com.elritor.cuba;

import android.app.Application;

import com.elritor.cuba.activity.ui.AccountStatusActivity;
import com.elritor.cuba.activity.ui.BaseActivity;
import com.elritor.cuba.activity.ui.BuyCreditsActivity;
import com.elritor.cuba.activity.ui.ConversationsListAdapter;
import com.elritor.cuba.activity.ui.ConversationsListFragment;
import com.elritor.cuba.activity.ui.EventEnabledFragment;
import com.elritor.cuba.activity.ui.ExtendRentActivity;
import com.elritor.cuba.activity.ui.FAQActivity;
import com.elritor.cuba.activity.ui.LoginActivity;
import com.elritor.cuba.activity.ui.MainActivity;
import com.elritor.cuba.activity.ui.MessageListActivity;
import com.elritor.cuba.activity.ui.MessageListAdapter;
import com.elritor.cuba.activity.ui.MessagesListFragment;
import com.elritor.cuba.activity.ui.PrivateSettingsActivity;
import com.elritor.cuba.activity.ui.RegisterActivity;
import com.elritor.cuba.activity.ui.RentInboxActivity;
import com.elritor.cuba.activity.ui.SendMessageActivity;
import com.elritor.cuba.activity.ui.SendMessageActivityBase;
import com.elritor.cuba.activity.ui.SendMessageFragment;
import com.elritor.cuba.activity.ui.SettingsActivity;
import com.elritor.cuba.activity.ui.ViewMessageActivity;
import com.elritor.cuba.gcm.GcmNotificationService;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Each class in injects becomes a members/ entry point in the generated adapter's INJECTS list, so
 * a class must be listed here to be injected through the graph. complete=false lets the graph
 * accept this module even though the listed classes need bindings it does not provide; those
 * bindings must come from other modules in the same graph.
 */
@dagger.Module(
        complete=false,
        injects={
                BaseActivity.class,
                MainActivity.class,
                SettingsActivity.class,
                PrivateSettingsActivity.class,
                MessageListActivity.class,
                SendMessageActivity.class,
                SendMessageActivityBase.class,
                SendMessageFragment.class,
                EventEnabledFragment.class,
                ConversationsListFragment.class,
                ConversationsListAdapter.class,
                MessageListAdapter.class,
                MessagesListFragment.class,
                ViewMessageActivity.class,
                LoginActivity.class,
                RegisterActivity.class,
                RentInboxActivity.class,
                GcmNotificationService.class,
                FAQActivity.class,
                AccountStatusActivity.class,
                BuyCreditsActivity.class,
                ExtendRentActivity.class
        }
)
public class ActivityModule {
    // This field is set once in the constructor and is used only to build Msg.
    private Application app;

    public ActivityModule(Application elriTorApp) {
        app = elriTorApp;
    }

    // @Singleton makes the graph cache the first Msg it gets from this method, so every injection
    // site shares one instance tied to the Application given to the constructor. The generated
    // GetMsgProvidesAdapter registers it under the key com.elritor.cuba.Msg.
    @Provides @Singleton public Msg getMsg() {
        return new Msg(app);
    }    
}
