package com.elritor.cuba.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.elritor.cuba.C;
import com.elritor.cuba.R;

/**
 * Sign in and registration. An ok reply signs the device in: its server id, the user and the
 * status are stored and the device registers for push messages.
 */
public class AbstractLoginActivity extends DefaultAbstractActivity {

	private int failedFieldId = -1;
	private int errorId = -1;

	@Override
	public void init() {
		prefs.setPreference(C.prefs.HELP_CONTEXT, C.help.LOGIN);
	}

	public String getUsername() {
		return prefs.getStringPreference(C.prefs.USERNAME);
	}

	public int getFailedFieldId() {
		return failedFieldId;
	}

	public int getErrorId() {
		return errorId;
	}

	/**
	 * Returns false when a field is empty; otherwise starts the "l" request and returns true.
	 */
	public boolean login(final String username, final String password) {
		return signIn(username, password, null);
	}

	/**
	 * Returns false when a field is empty; otherwise starts the "r" request and returns true.
	 */
	public boolean register(final String username, final String password, final String email) {
		return signIn(username, password, email != null ? email : "");
	}

	/**
	 * A null e-mail signs in; any other registers.
	 */
	private boolean signIn(final String username, final String password, final String email) {
		final int failed = TextUtils.isEmpty(username) ? R.id.username : TextUtils.isEmpty(password) ? R.id.password
				: (email != null && email.length() == 0) ? R.id.email : 0;
		if (failed != 0) {
			failedFieldId = failed;
			errorId = R.string.error_field_required;
			return false;
		}

		final Bundle request = initRequestBundle(true);
		request.putString(C.request.USERNAME, username);
		request.putString(C.request.PASSWORD, password);
		if (email != null) {
			request.putString(C.request.EMAIL, email);
		}

		execute(new ServerTask() {
			@Override
			protected Bundle doInBackground(final Bundle... params) {
				final Bundle result = email != null ? networkAdapter.register(params[0]) : networkAdapter.login(params[0]);
				if (C.response.status.OK.equals(result.getString(C.response.STATUS))) {
					final String serverId = result.getString(C.response.UNIQID);
					prefs.setPreference(C.prefs.SERVER_ID, serverId);
					prefs.setPreference(C.prefs.USER_ID, result.getString(C.response.USER_ID));
					prefs.setPreference(C.prefs.USERNAME, username);
					prefs.updateStatus(result);
					registerWithGCM(result.getString(C.response.PROJECT_ID), serverId);
				}
				return result;
			}
		}, request);
		return true;
	}
}
