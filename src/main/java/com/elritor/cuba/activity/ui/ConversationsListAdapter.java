/*
 * Feeds a list view with the stored conversations. After construction and injection of the data
 * manager and message texts, load reads all conversations, and getView fills a two-line row for
 * each. Until load runs the list is empty, so the view shows no rows.
 */
package com.elritor.cuba.activity.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elritor.cuba.C;
import com.elritor.cuba.DataManager;
import com.elritor.cuba.Msg;
import com.elritor.cuba.R;
import com.elritor.dao.Conversation;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The rows of the conversation list: the contact, the new-message count, and the last message with
 * its date and status. The item id is the conversation id.
 */
public class ConversationsListAdapter extends BaseAdapter {
	private final Context context;
	private List<Conversation> conversations = new ArrayList<Conversation>();

	@Inject
	DataManager dataManager;

	@Inject
	Msg msg;

	public ConversationsListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Must run after injection.
	 */
	public void load() {
		// Replaces the whole list. Nothing here calls notifyDataSetChanged, so a list already on
		// screen changes only when told to.
		conversations = dataManager.getAllConversations();
	}

	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return conversations.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Recycled rows are refilled rather than inflated again.
		if (row == null) {
			row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Conversation conversation = conversations.get(position);

		String contact = conversation.getContactName();
		if (TextUtils.isEmpty(contact)) {
			contact = conversation.getContactPhoneString();
		}
		Integer newCount = conversation.getNewMsgCount();
		// A null or zero count adds nothing; three new messages turn "Work" into "Work (3)".
		if (newCount != null && newCount > 0) {
			contact = contact + " (" + newCount + ")";
		}
		((TextView) row.findViewById(android.R.id.text1)).setText(contact);

		StringBuilder last = new StringBuilder(String.valueOf(conversation.getLastText()));
		if (conversation.getLastSendDate() != null) {
			// Today's messages show the time, older ones the date.
			last.append(" - ").append(msg.formatTimeStampString(context, conversation.getLastSendDate().getTime()));
		}
		Integer status = conversation.getLastStatus();
		// The null checks come first because comparing the Integer with an int unboxes it.
		// Statuses other than delivered and failed add no suffix.
		if (status != null && status == C.dao.msgstatus.DELIVERED) {
			last.append(" - ").append(context.getString(R.string.view_msg_status_delivered));
		} else if (status != null && status == C.dao.msgstatus.FAILED) {
			last.append(" - ").append(context.getString(R.string.view_msg_status_failed));
		}
		((TextView) row.findViewById(android.R.id.text2)).setText(last);
		return row;
	}
}
