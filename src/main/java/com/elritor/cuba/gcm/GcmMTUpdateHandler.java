/*
 * Applies a delivery status push to a message that was sent earlier. It looks the message up by
 * msgid, retrying while it is not yet found, and stores the new status on the message and its
 * conversation. It then builds a "delivered" or "failed" notification text, with an error
 * description for failures. The DataChangedEvent is prepared before the status is checked, so it
 * is kept even when the update later fails. All updates share one notification id.
 */
package com.elritor.cuba.gcm;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elritor.cuba.C;
import com.elritor.cuba.R;
import com.elritor.cuba.TheApp;
import com.elritor.cuba.event.DataChangedEvent;
import com.elritor.dao.Conversation;
import com.elritor.dao.Message;

public class GcmMTUpdateHandler extends GcmMessageHandler {
	
	public GcmMTUpdateHandler(TheApp app) {
		super(app);
	}

	@Override
	public boolean processMessage(Bundle extras) {
		String msgId = extras.getString("msgid");
		Message message = dataManager.findMessage(msgId);
		int count=0;
		// The loop tries up to four more lookups, sleeping 1, 2, 3 and 4 seconds, so it waits at
		// most 10 seconds. An interrupt is only logged, and the loop goes on.
		while (message == null && count < 4) {
		    count++;
		    try {
		        Thread.sleep(1000 * count);
		        message = dataManager.findMessage(msgId);
		    } catch (InterruptedException e) {
		        Log.e("gcm", e.getMessage());
		    }
		}
		if(message == null) {
			// Returning false stops the push from being handled further.
			return false;
		}
		
		//Broadcast event to signal that message has been updated
		DataChangedEvent event = new DataChangedEvent();
		event.setMessageId(message.getId());
		conversationId = message.getConversationId();
		event.setConversationId(conversationId);
		
		eventObj = event;

		//Update message status
		int status = 0;
		String contactName = null;
		try {
			String statStr = extras.getString("status");
			// A missing or non-numeric status throws into the catch below. status then stays 0,
			// and the text is built with whatever name and status are known.
			status = Integer.parseInt(statStr);
			
			// A repeated status is treated as a duplicate, so nothing is stored or notified.
			if(status == message.getStatus()) {
				return false;
			}
			
			message.setStatus(status);
			// Only a failed status reads errorCode. If it is missing or not numeric, the exception
			// skips updateMessage, though the in-memory status is already set.
			if(C.dao.msgstatus.FAILED == status) {
				int errCode = Integer.parseInt(extras.getString("errorCode"));
				message.setErrorCode(errCode);
			}
			dataManager.updateMessage(message);
			
			// The conversation's last status is kept in step with the message.
			Conversation conversation = dataManager.findConversation(Long.valueOf(message.getConversationId()));
			conversation.setLastStatus(status);
			dataManager.updateConversation(conversation);
			contactName = conversation.getContactName();
		} catch (Exception e) {
			// Server sent wrong status code
			Log.e("gcm", e.getMessage());
		}
		
		String destination = message.getDestination();
		if (!TextUtils.isEmpty(contactName)) {
			destination = contactName + "(" + message.getDestination() + ")";
		}

		// Construct error message if message status is failed
		String error = "";
		if (C.dao.msgstatus.FAILED == status) {
			error = msg.getStatusUpdateErrorMessage(message.getErrorCode());
		}
		StringBuilder buf = new StringBuilder();
		// Every "%s" in the resource string is replaced with the destination text.
		buf.append(app.getString(R.string.msg_update_notification).replace("%s", destination));
		buf.append(' ');
		// Any status other than FAILED is reported as delivered.
		buf.append(C.dao.msgstatus.FAILED == status ? app.getString(R.string.msg_status_failed) : app.getString(R.string.msg_status_delivered));
		if (!TextUtils.isEmpty(error)) {
			buf.append(": ").append(error);
		}

		notifMessage = buf.toString();
		return true;
	}

	@Override
	public boolean shouldStartMessageListActivity() {
		return true;
	}
	
	@Override
	public int getNotificationId() {
		// Unlike GcmMOMessageHandler, every status update shares this single notification id.
		return C.NOTIFICATION_ID;
	}
}
