/*
 * Shows what is already stored, then refreshes it: onCreate draws the stored credits and inboxes
 * and starts the "st" request. The reply comes back on the main thread through the event bus,
 * which BaseActivity registers in onStart, and is then drawn again. The request and the screen
 * share only the stored preferences and inbox rows, which an ok reply updates.
 */
package com.elritor.cuba.activity.ui;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.elritor.cuba.R;
import com.elritor.cuba.activity.AbstractAccountStatusActivity;
import com.elritor.cuba.event.ServerResponseEvent;

import javax.inject.Inject;

/**
 * The account: asks the server for the status and shows the credits and the inboxes with the end
 * of their rent.
 */
public class AccountStatusActivity extends BaseActivity {
	@Inject AbstractAccountStatusActivity abstractActivity;
	private TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statusText = new TextView(this);
		statusText.setPadding(24, 24, 24, 24);
		setContentView(statusText);
		setDefaultTitle(getString(R.string.title_activity_account_status));
		abstractActivity.init();
		// Drawing before the request fills the screen at once; the reply draws it again.
		showStatus();
		abstractActivity.requestStatus();
	}

	@Override
	protected void onStop() {
		abstractActivity.stop();
		super.onStop();
	}

	private void showStatus() {
		StringBuilder text = new StringBuilder(getString(R.string.account_credits, abstractActivity.getCredits()));
		AbstractAccountStatusActivity.InboxItem[] inboxes = abstractActivity.getInboxes();
		// getInboxes gives null when there are no inboxes, which leaves the credits line on its
		// own.
		if (inboxes != null) {
			for (AbstractAccountStatusActivity.InboxItem inbox : inboxes) {
				text.append('\n').append(getString(R.string.account_inbox, inbox.getNumber(),
						DateFormat.getDateFormat(this).format(inbox.getExpirationDate())));
			}
		}
		statusText.setText(text);
	}

	@Override
	public void onEventMainThread(ServerResponseEvent event) {
		if (!event.isCancelled() && "st".equals(event.getOperation())) {
			Bundle result = event.getResponse();
			if ("err".equals(result.getString("st"))) {
				msg.showErrorAlert(this, result.getInt("ec"), null);
			}
			showStatus();
		}
	}
}
