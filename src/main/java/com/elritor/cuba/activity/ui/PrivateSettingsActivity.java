/*
 * Settings screen whose content is replaced by a fragment built from the private_preferences
 * resource. The fragment binds four preferences, the sender id and three message sound and
 * notification options, through the host SettingsActivity's bindPreferenceToValue.
 */
package com.elritor.cuba.activity.ui;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.elritor.cuba.R;

public class PrivateSettingsActivity extends SettingsActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	getFragmentManager().beginTransaction().replace(android.R.id.content,
                new PrivateSettingsFragment()).commit();
	}

    public static class PrivateSettingsFragment extends PreferenceFragment {
    	@Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.private_preferences);
            // The cast needs the host to be a SettingsActivity, which the enclosing activity is.
            SettingsActivity activity = (SettingsActivity) getActivity();

            activity.bindPreferenceToValue(findPreference("pref_sender_id"));
            activity.bindPreferenceToValue(findPreference("pref_incoming_msg_sound"));
            activity.bindPreferenceToValue(findPreference("pref_msg_update_notif"));
            activity.bindPreferenceToValue(findPreference("pref_msg_update_sound"));
        }
    }
}
