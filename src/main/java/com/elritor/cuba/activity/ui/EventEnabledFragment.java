package com.elritor.cuba.activity.ui;

import android.app.Activity;
import android.app.Fragment;

import com.elritor.cuba.TheApp;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * A fragment injected through TheApp and registered with the event bus while it is shown.
 */
public class EventEnabledFragment extends Fragment {
	@Inject protected EventBus eventBus;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((TheApp) activity.getApplication()).getObjectGraph().inject(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		eventBus.register(this);
	}

	@Override
	public void onStop() {
		eventBus.unregister(this);
		super.onStop();
	}
}
