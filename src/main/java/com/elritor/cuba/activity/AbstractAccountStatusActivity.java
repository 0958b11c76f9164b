package com.elritor.cuba.activity;

import android.os.Bundle;

import com.elritor.cuba.C;
import com.elritor.dao.Inbox;

import java.util.Date;
import java.util.List;

/**
 * The account: the status the server reports (credits) and the rented inboxes.
 */
public class AbstractAccountStatusActivity extends DefaultAbstractActivity {

	/**
	 * A rented inbox number and when its rent ends.
	 */
	public static class InboxItem {
		private final String number;
		private final Date expirationDate;

		InboxItem(final Inbox inbox) {
			number = inbox.getNumber();
			expirationDate = inbox.getExpirationDate();
		}

		public String getNumber() {
			return number;
		}

		public Date getExpirationDate() {
			return expirationDate;
		}

		/**
		 * Null when there are no inboxes.
		 */
		static InboxItem[] of(final List<Inbox> inboxes) {
			if (inboxes.isEmpty()) {
				return null;
			}
			final InboxItem[] items = new InboxItem[inboxes.size()];
			for (int i = 0; i < items.length; i++) {
				items[i] = new InboxItem(inboxes.get(i));
			}
			return items;
		}
	}

	@Override
	public void init() {
		prefs.setPreference(C.prefs.HELP_CONTEXT, C.help.ACCOUNT_DETAILS);
	}

	/**
	 * Sends the "st" request; an ok reply's status is stored.
	 */
	public void requestStatus() {
		execute(new ServerTask() {
			@Override
			protected Bundle doInBackground(final Bundle... params) {
				final Bundle result = networkAdapter.status(params[0]);
				if (C.response.status.OK.equals(result.getString(C.response.STATUS))) {
					prefs.updateStatus(result);
				}
				return result;
			}
		}, initRequestBundle(false));
	}

	public String getCredits() {
		return prefs.getStringPreference(C.prefs.REAL_CREDITS);
	}

	public InboxItem[] getInboxes() {
		return InboxItem.of(dataManager.getAllInboxes());
	}
}
