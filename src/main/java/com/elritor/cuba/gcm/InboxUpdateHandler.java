/*
 * Handles a server inbox update. It creates the inbox locally if its number is new, otherwise it
 * refreshes the price and expiry, then prepares a popup event with the decoded text.
 */
package com.elritor.cuba.gcm;

import android.os.Bundle;

import com.elritor.cuba.R;
import com.elritor.cuba.TheApp;
import com.elritor.cuba.Util;
import com.elritor.cuba.event.ServerMessageEvent;
import com.elritor.dao.Inbox;

import java.util.Date;

public class InboxUpdateHandler extends GcmMessageHandler {

    public InboxUpdateHandler(TheApp app) {
        super(app);
        title = app.getString(R.string.payment_notification_title);
    }

    @Override
    public boolean processMessage(Bundle extras) {
        String number = extras.getString(GcmNotificationService.INBOX_KEY);

        
        Inbox inbox = dataManager.findInbox(number);
        // Parsed before either branch and read as milliseconds since the epoch. A missing or
        // non-numeric value throws, and the service then only logs it, with no event or
        // notification.
        long expDate = Long.parseLong(extras.getString(GcmNotificationService.EXP_DATE_KEY));
        if (inbox == null) {           
            inbox = new Inbox();
            inbox.setNumber(number);  
            inbox.setCountryAbbrev(extras.getString(GcmNotificationService.COUNTRY_KEY));
            inbox.setPrice(extras.getString(GcmNotificationService.PRICE_KEY));
            inbox.setExpirationDate(new Date(expDate));
            dataManager.addInbox(inbox);
            prefs.setPreference("pref_has_inboxes", true);
        }else{
        	 // An existing inbox keeps its number and country; only price and expiry change.
        	 inbox.setPrice(extras.getString(GcmNotificationService.PRICE_KEY));
             inbox.setExpirationDate(new Date(expDate));
             dataManager.updateInbox(inbox);
        }

        ServerMessageEvent event = new ServerMessageEvent();
        this.notifMessage = Util.decodeText(extras.getString(GcmNotificationService.TEXT_KEY));
        event.setText(notifMessage);
        event.setTitle(getTitle());
        event.setNotifId(notifId);
        eventObj = event;

        // Returns true on every path that does not throw.
        return true;
    }

    @Override public boolean shouldShowPopupMessage() {
        return true;
    }
}
