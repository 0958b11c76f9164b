/*
 * Handles a server inbox warning without touching local data. It only builds a ServerMessageEvent
 * with the decoded text, the warning title and the notification id, and asks for a popup when
 * tapped.
 */
package com.elritor.cuba.gcm;

import android.os.Bundle;

import com.elritor.cuba.R;
import com.elritor.cuba.TheApp;
import com.elritor.cuba.Util;
import com.elritor.cuba.event.ServerMessageEvent;

public class InboxWarningHandler extends GcmMessageHandler {

    public InboxWarningHandler(TheApp app) {
        super(app);
        title = app.getString(R.string.inbox_exp_warning_title);
    }

    @Override
    public boolean processMessage(Bundle extras) {
        
        ServerMessageEvent event = new ServerMessageEvent();
        this.notifMessage = Util.decodeText(extras.getString(GcmNotificationService.TEXT_KEY));
        event.setText(notifMessage);
        event.setTitle(getTitle());
        event.setNotifId(notifId);
        eventObj = event;

        return true;
    }

    @Override public boolean shouldShowPopupMessage() {
        return true;
    }
}
