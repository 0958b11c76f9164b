/*
 * A Dagger 1 module that builds app-wide objects from the Application passed to its constructor:
 * preferences, the default EventBus, a NetworkAdapter implementation and the application Context.
 * The injects list names the classes that may receive fields from this graph. With complete =
 * false, other modules may supply dependencies those classes need. With library = true, unused
 * providers are not reported.
 */
package com.elritor.cuba;

import android.app.Application;
import android.content.Context;

import com.elritor.cuba.activity.DefaultAbstractActivity;
import com.elritor.cuba.activity.ui.EventEnabledFragment;
import com.elritor.cuba.connect.NetworkAdapter;
import com.elritor.cuba.connect.ElriTorNetworkAdapter;
import com.elritor.cuba.gcm.BonusHandler;
import com.elritor.cuba.gcm.ContactUsResponseHandler;
import com.elritor.cuba.gcm.CreditsUpdateHandler;
import com.elritor.cuba.gcm.GcmMOMessageHandler;
import com.elritor.cuba.gcm.GcmMTUpdateHandler;
import com.elritor.cuba.gcm.InboxExpiredHandler;
import com.elritor.cuba.gcm.InboxUpdateHandler;
import com.elritor.cuba.gcm.InboxWarningHandler;

import dagger.Module;
import dagger.Provides;

import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

@Module(
        injects = {
			Prefs.class,
			Msg.class,

			// acra
			ACRAPostSender.class,

            DefaultAbstractActivity.class,
			GcmMOMessageHandler.class,
			GcmMTUpdateHandler.class,
			InboxUpdateHandler.class,
			InboxWarningHandler.class,
			InboxExpiredHandler.class,
			CreditsUpdateHandler.class,
			ContactUsResponseHandler.class,
			BonusHandler.class,
			EventEnabledFragment.class
        },
        complete = false,
        library = true
)
public class CommonModule {

	// Both getPrefs and getAppContext dereference this field, so the module needs a non-null
	// Application.
	private Application app;

	public CommonModule(Application elriTorApp) {
		this.app = elriTorApp;
	}

	@Provides
	@Singleton
	public Prefs getPrefs() {
		return new Prefs(app);
	}

	@Provides
	@Singleton
	public EventBus provideBus(){
		// Returns the library's process-wide default bus, so code that calls EventBus.getDefault()
		// directly shares the same instance as injected code.
		return EventBus.getDefault();
	}
	@Provides
	@Singleton
	public NetworkAdapter getNetworkAdapter() {
		return new ElriTorNetworkAdapter();
	}

	@Provides
	public Context getAppContext() {
		// Hands out the application context rather than the Application itself; with no
		// @Singleton, each injection calls this method again.
		return app.getApplicationContext();
	}
}
