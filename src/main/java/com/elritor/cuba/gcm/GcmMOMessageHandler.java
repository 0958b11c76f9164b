/*
 * Handles an incoming SMS push. It builds a delivered, unread Message, finds or creates the
 * Conversation for the sender's number and saves the message through DataManager. It then emits a
 * DataChangedEvent flagged as a new message and composes the notification text. The conversation
 * is kept in a field because getNotificationId() reads it, so that method gives a per-conversation
 * id only after processMessage has run.
 */
package com.elritor.cuba.gcm;

import android.os.Bundle;
import android.text.TextUtils;

import com.elritor.cuba.C;
import com.elritor.cuba.R;
import com.elritor.cuba.TheApp;
import com.elritor.cuba.Util;
import com.elritor.cuba.event.DataChangedEvent;
import com.elritor.dao.Conversation;
import com.elritor.dao.Message;

import java.util.Date;

public class GcmMOMessageHandler extends GcmMessageHandler {
	/**
	 * This is null until processMessage runs. getNotificationId() uses that state to choose the
	 * id.
	 */
	private Conversation conversation;
	
	GcmMOMessageHandler(TheApp app) {
		super(app);
	}

	@Override
	public boolean processMessage(Bundle extras) {
		Message message = new Message();
		// The sender number is stored as the destination, and that number is also the key used to
		// find the conversation.
		message.setDestination(extras.getString("sender"));
		String hexText = extras.getString("text");
		message.setText(Util.decodeText(hexText));
		message.setMessageId(extras.getString("msgid"));
		message.setSendDate(new Date());
		message.setStatus(C.dao.msgstatus.DELIVERED);
		message.setIsMe(false);
		message.setIsRead(false);
		message.setInbox(extras.getString("inbox"));
		
		// If no conversation matches the number, a new one is built that uses the number both as
		// the phone string and as the contact id.
		conversation = dataManager.findConversation(message.getDestination());
		
		if(conversation == null) {
			conversation = new Conversation();
			conversation.setChannel(C.dao.channel.SMS);
			conversation.setContactPhoneString(message.getDestination());
			conversation.setContactId(message.getDestination());
			conversation.setInbox(extras.getString("inbox"));
		}
		
		//Save MO message
		dataManager.addMessage(conversation, message);

		//Broadcast event to signal new message has been added 
		DataChangedEvent event = new DataChangedEvent();
		// The id is read only after addMessage has run.
		conversationId = conversation.getId();
		event.setConversationId(conversationId);
		event.setNewMessage(true);
		eventObj = event;
		
		String number = conversation.getContactPhoneString();
		String name = conversation.getContactName();

		StringBuilder resp = new StringBuilder();

		// With name Bob and number 555, the prefix is "Bob (555)". Without a name, it is just
		// "555".
		if (!TextUtils.isEmpty(name)) {
			resp.append(name).append(" (").append(number).append(")");
		} else {
			resp.append(number);
		}

		resp.append(": ");
		int msgCount = conversation.getNewMsgCount();
		// With exactly one new message, its text is shown. Any other count, 0 included, shows the
		// count, e.g. "3 " followed by the new-messages string.
		if (msgCount == 1) {
			resp.append(message.getText());
		} else {
			resp.append(msgCount).append(" ").append(app.getString(R.string.msg_mo_new_messages));
		}
		
		notifMessage = resp.toString();
		return true;
	}

	@Override
	public boolean shouldStartMessageListActivity() {
		return true;
	}
	
	@Override
	public int getNotificationId() {
		//Notify one conversation in one status bar notification
		int notificationId;
		if(conversation == null) {
			//Notify all conversations in one status bar notification
			notificationId = super.getNotificationId();
		} else {
			// One status bar entry per conversation. The long id is narrowed to int, so ids beyond
			// int range wrap.
			notificationId = conversation.getId().intValue();
		}
		return notificationId;
	}
}
