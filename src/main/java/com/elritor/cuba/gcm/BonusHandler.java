/*
 * Handles a bonus push message by adding the pushed credits to the stored balance. It then builds
 * a popup ServerMessageEvent from the decoded text and title.
 */
package com.elritor.cuba.gcm;

import android.os.Bundle;
import android.text.TextUtils;

import com.elritor.cuba.TheApp;
import com.elritor.cuba.Util;
import com.elritor.cuba.event.ServerMessageEvent;

import java.math.BigDecimal;

public class BonusHandler extends GcmMessageHandler {
	
	public BonusHandler(TheApp app) {
		super(app);
	}

	@Override
	public boolean processMessage(Bundle extras) {
		String credits = extras.getString("credits");
		
		// A missing or empty credits value leaves the balance untouched, but the popup event is
		// still built.
		if(!TextUtils.isEmpty(credits)) {
			String curCreditsStr = prefs.getStringPreference("pref_real_credits");
			
			// The stored balance must be a numeric string. BigDecimal adds exactly, so "10.50"
			// plus "2.25" is stored as "12.75".
			BigDecimal val = new BigDecimal(curCreditsStr);
			BigDecimal cred = new BigDecimal(credits);
			BigDecimal total = val.add(cred);
			prefs.setPreference("pref_real_credits", total.toString());
		}
		
		ServerMessageEvent event = new ServerMessageEvent();
		notifMessage = Util.decodeText(extras.getString("text"));
		event.setText(notifMessage);
		
		title = Util.decodeText(extras.getString("title"));
		event.setTitle(title);
		// notifId is inherited from the base handler.
		event.setNotifId(notifId);
		
		// The event is left in eventObj for the base class to publish.
		eventObj = event;
		return true;
	}

	@Override
	public boolean shouldShowPopupMessage() {
		return true;
	}
}
