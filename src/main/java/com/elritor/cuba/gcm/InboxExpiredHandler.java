/*
 * Handles a server notice for an inbox. It deletes the matching local inbox, keeps the
 * pref_has_inboxes flag in step with the inboxes that remain, and prepares a popup event with the
 * decoded text.
 */
package com.elritor.cuba.gcm;

import android.os.Bundle;

import com.elritor.cuba.R;
import com.elritor.cuba.TheApp;
import com.elritor.cuba.Util;
import com.elritor.cuba.event.ServerMessageEvent;
import com.elritor.dao.Inbox;

public class InboxExpiredHandler extends GcmMessageHandler {

    public InboxExpiredHandler(TheApp app) {
        super(app);
        title = app.getString(R.string.inbox_expired_notice_title);
    }

    @Override
    public boolean processMessage(Bundle extras) {
        String number = extras.getString(GcmNotificationService.INBOX_KEY);
       
        Inbox inbox = dataManager.findInbox(number);
        // An unknown number changes nothing locally, but the notice is still shown.
        if(inbox != null){    	
        	dataManager.deleteInbox(inbox.getId());
        	if(dataManager.hasInboxes()){
        		prefs.setPreference("pref_has_inboxes", true);
        	}else{
        		prefs.removePreference("pref_has_inboxes");
        	}
        }
        	
        ServerMessageEvent event = new ServerMessageEvent();
        this.notifMessage = Util.decodeText(extras.getString(GcmNotificationService.TEXT_KEY));
        event.setText(notifMessage);
        event.setTitle(getTitle());
        event.setNotifId(notifId);

        eventObj = event;

        // Always true, so the service goes on to post the event and notify.
        return true;
    }

    @Override public boolean shouldShowPopupMessage() {
        return true;
    }
}
