package com.elritor.cuba;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.elritor.cuba.dao.DaoModule;

import dagger.ObjectGraph;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * The application: builds the object graph that every screen, fragment, service and push handler
 * injects itself from, and registers the crash report sender.
 */
@ReportsCrashes(formKey = "")
public class TheApp extends Application {

	private ObjectGraph objectGraph;
	private Config config;

	@Override
	public void onCreate() {
		super.onCreate();
		Util.setAppContext(this);
		config = new Config(this);
		objectGraph = ObjectGraph.create(new CommonModule(this), new ActivityModule(this), new DaoModule(this));
		PreferenceManager.setDefaultValues(this, R.xml.private_preferences, false);

		// registerWithGCM asks for push registration only when the GCM client is there
		objectGraph.get(Prefs.class).setPreference(C.prefs.GCM_ENABLED,
				Boolean.toString(GoogleCloudMessaging.getInstance(this) != null));

		ACRA.init(this);
		ACRA.getErrorReporter().setReportSender(objectGraph.get(ACRAPostSender.class));
	}

	public ObjectGraph getObjectGraph() {
		return objectGraph;
	}

	public Config getConfig() {
		return config;
	}
}
