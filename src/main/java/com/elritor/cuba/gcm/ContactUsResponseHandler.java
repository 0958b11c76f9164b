/*
 * Turns a contact-us reply push into a popup ServerMessageEvent with decoded text, a fixed title
 * and the contact-us flag set.
 */
package com.elritor.cuba.gcm;

import android.os.Bundle;

import com.elritor.cuba.R;
import com.elritor.cuba.TheApp;
import com.elritor.cuba.Util;
import com.elritor.cuba.event.ServerMessageEvent;

public class ContactUsResponseHandler extends GcmMessageHandler {

	public ContactUsResponseHandler(TheApp app) {
		super(app);
	}

	@Override
	public boolean processMessage(Bundle extras) {
		ServerMessageEvent event = new ServerMessageEvent();
		notifMessage = Util.decodeText(extras.getString("text"));
		event.setText(notifMessage);
		// The title comes from app resources, not from the push payload.
		event.setTitle(app.getString(R.string.you_have_got_message));
		// This flag marks the event as a contact-us reply.
		event.setShowContactUs(true);
		event.setNotifId(notifId);
		
		eventObj = event;
		
		return true;
	}

	@Override
	public boolean shouldShowPopupMessage() {
		return true;
	}
}
