/*
 * Handles a payment push by storing the pushed credits as the balance. It then emits a popup event
 * whose title is fixed in the constructor.
 */
package com.elritor.cuba.gcm;

import android.os.Bundle;
import android.text.TextUtils;

import com.elritor.cuba.R;
import com.elritor.cuba.TheApp;
import com.elritor.cuba.Util;
import com.elritor.cuba.event.ServerMessageEvent;

public class CreditsUpdateHandler extends GcmMessageHandler {
	
	public CreditsUpdateHandler(TheApp app) {
		super(app);
		// The title is set once here and read back through getTitle() in processMessage.
		title = app.getString(R.string.payment_notification_title);
	}

	@Override
	public boolean processMessage(Bundle extras) {
		String credits = extras.getString("credits");
		
		if(!TextUtils.isEmpty(credits)) {
			// This replaces the stored balance outright, unlike BonusHandler, which adds to it.
			prefs.setPreference("pref_real_credits", credits);
		}
		
		ServerMessageEvent event = new ServerMessageEvent();
		notifMessage = Util.decodeText(extras.getString("text"));
		event.setText(notifMessage);
		event.setTitle(getTitle());
		event.setNotifId(notifId);
		
		eventObj = event;
		return true;
	}

	@Override
	public boolean shouldShowPopupMessage() {
		return true;
	}
}
