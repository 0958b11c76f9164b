/*
 * Backs the message list of one conversation. load() reads the conversation and its messages
 * through the injected DataManager, resets the new-message count and pairs each message with a
 * check flag. getView inflates a sent or received bubble row and sizes the bubble; in delete mode
 * it also shows a check box whose changes go through isSomethingChecked to switch the activity's
 * delete action. delete() removes the checked messages, and the conversation as well when every
 * message goes, while onStop marks loaded messages read. load() must run after injection and
 * before any list call, since messages is null until then.
 */
package com.elritor.cuba.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritor.cuba.C;
import com.elritor.cuba.DataManager;
import com.elritor.cuba.Msg;
import com.elritor.cuba.R;
import com.elritor.dao.Conversation;
import com.elritor.dao.Message;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MessageListAdapter extends BaseAdapter {
	/**
	 * Percentage of the normal bubble width kept while check boxes show; e.g. a 500 px bubble
	 * shrinks to 500*86/100 = 430 px.
	 */
	private static final int CHECKED_WIDTH_PERCENTAGE = 86;
	private List<MessageItem> messages;
	private MessageListActivity context;
	
	private long conversationId = -1;
	private boolean showDelete = false;
	private Conversation conversation = null;
	/**
	 * Last state sent to context.enableDelete, so the activity is told only when the state
	 * changes.
	 */
	private volatile boolean deleteEnabled = false;
	/**
	 * Bubble widths are measured once, by the first row's layout listener, and shared by all later
	 * rows; 0 means not measured yet, so no width is forced.
	 */
	private int defaultWidth = 0;
	private int checkWidth = 0;
	
	/**
	 * Set by delete() when every message was removed together with the conversation.
	 */
	private volatile boolean conversationDeleted = false;
	
	@Inject
	DataManager dataManager;
	
	@Inject
	Msg msg;
	
	/**
	 * The check state is kept here rather than in the row view, so it survives row recycling.
	 */
	private class MessageItem {
		private Message message = null;
		private boolean checkMarked = false;
		
		public MessageItem(Message msg, boolean checked) {
			this.message = msg;
			this.checkMarked = checked;
		}
	}
	
	public MessageListAdapter(Context c, long cId) {
		context = (MessageListActivity)c;
		conversationId = cId;
	}
	
	public void setShowDelete(boolean show) {
		showDelete = show;
	}
	
	/**
	 * Only changes the flags: visible rows show the new state on their next getView, and the
	 * delete action is not updated here.
	 */
	public void setCheckAll(boolean checked) {
		for (MessageItem item:messages) {
			item.checkMarked = checked;
		}
	}
	
	/**
	 * Returns nothing. It looks for the first checked item and calls enableDelete only when the
	 * result differs from deleteEnabled.
	 */
	public void isSomethingChecked() {
		for (MessageItem item:messages) {
			if (item.checkMarked) {
				if (!deleteEnabled) {
					deleteEnabled = true;
					context.enableDelete(true);
				}
				return;
			}
		}
		
		if (deleteEnabled) {
			deleteEnabled = false;
			context.enableDelete(false);
		}
	}
	
	public boolean isConversationDeleted() {
		return conversationDeleted;
	}
	
	/**
	 * A missing conversation leaves an empty list and conversation null; a null message list is
	 * treated as empty.
	 */
	public void load() {
		conversation = dataManager.findConversation(conversationId);
		if (conversation == null) {
			messages = new ArrayList<>();
			return;
		}
				
		conversation.setNewMsgCount(0);
		dataManager.updateConversation(conversation);
		
		List<Message> msgs = dataManager.getMessages(conversationId);
		if (msgs == null) {
			msgs = new ArrayList<Message>();
		}
		messages = new ArrayList<> (msgs.size());
		for (Message msg:msgs) {
			messages.add(new MessageItem(msg, false));
		}
	}
	
	public long getConversationId() {
		return conversationId;
	}
	
	public Conversation getConversation() {
		return conversation;
	}
	
	@Override
	public int getCount() {
		// Read from the store on each call rather than from the loaded list, so it can exceed
		// messages.size(); the lookups below clamp such positions.
		return dataManager.getMessageCount(conversationId);
	}

	@Override
	public Object getItem(int position) {
		return messages.get(getPositionIndex(position));
	}

	@Override
	public long getItemId(int position) {
		return messages.get(getPositionIndex(position)).message.getId();
	}
	
	public Message getMessage(int position) {
		return messages.get(getPositionIndex(position)).message;
	}

	/**
	 * Maps any position past the loaded list to its last index; e.g. with 5 items, position 7 maps
	 * to 4.
	 */
	private int getPositionIndex(int position) {
		return (position >= messages.size()) ? (messages.size()-1):position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (position >= messages.size()) {
			position = messages.size()-1;
		}
		final MessageItem item = messages.get(position);
		final Message message = item.message;
		
		// Check if the current message reused View is of the right type
		if (rowView != null) {
			// Rows are told apart by root view id. A recycled row of the other direction is
			// dropped, so the right layout is inflated and its holder has the right views.
			if (message.getIsMe() && (rowView.getId() == R.id.msg_rcvd_row)) {
				rowView = null;
			} else if (!message.getIsMe() && (rowView.getId() == R.id.msg_sent_row)) {
				rowView = null;
			}
		}

		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			if (message.getIsMe()) {
				rowView = inflater.inflate(R.layout.activity_message_row_sent, null);
			} else {
				rowView = inflater.inflate(R.layout.activity_message_row_rcvd, null);
			}

			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.text = (TextView) rowView.findViewById(R.id.bubble_text);
			viewHolder.sentDate = (TextView) rowView.findViewById(R.id.message_sent_date);
			viewHolder.check = (CheckBox) rowView.findViewById(R.id.check_row);
			// Only sent rows get a delivery status view; received rows leave status null, so the
			// status code below runs only for sent messages.
			if (message.getIsMe()) {
				viewHolder.status = (ImageView) rowView.findViewById(R.id.delivery_status);
			}
			rowView.setTag(viewHolder);
		}

		// fill data
		final ViewHolder holder = (ViewHolder) rowView.getTag();
		final TextView bubble = holder.text;
		
		// A new listener is added on each bind, but once the widths are known it removes itself on
		// its first callback.
		holder.text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@SuppressLint("NewApi")
			public void onGlobalLayout() {
				// getMaxWidth needs API 16. Older versions use 75% of the screen width instead;
				// e.g. 720 px gives 540 px and a check width of 540*86/100 = 464 px.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					if (defaultWidth > 0) {
						// Another row has already measured the widths, so this listener only
						// unregisters.
						bubble.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						return;
					}
					
					defaultWidth = bubble.getMaxWidth();
					checkWidth = (defaultWidth * CHECKED_WIDTH_PERCENTAGE) / 100;
					bubble.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					if (defaultWidth > 0) {
						bubble.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						return;
					}
					DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		            int width = metrics.widthPixels;
		            defaultWidth = (width * 75) / 100;
		            checkWidth = (defaultWidth * CHECKED_WIDTH_PERCENTAGE) / 100;
					bubble.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		    
		});
		
		// Set before setChecked below, so the callback that setChecked fires updates this row's
		// item and not the item the recycled view showed before.
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
				item.checkMarked = isChecked;
				isSomethingChecked();
			}
		});
		
		holder.text.setText(message.getText());
		if (message.getIsMe()) {
			holder.text.setBackgroundResource(R.drawable.blue_final);
		} else {
			holder.text.setBackgroundResource(R.drawable.grey_final);
		}
		holder.sentDate.setText(msg.formatTimeStampString(context, message.getSendDate().getTime()));
		
		if (showDelete) {
			holder.check.setVisibility(View.VISIBLE);
			holder.check.setChecked(item.checkMarked);
			// Before the first layout pass the widths are 0, so the layout's own max width stays.
			if (checkWidth > 0) {
				holder.text.setMaxWidth(checkWidth);
			}
		} else {
			holder.check.setVisibility(View.GONE);
			if (defaultWidth > 0) {
				holder.text.setMaxWidth(defaultWidth);
			}
		}
		
		// FAILED and DELIVERED show an icon; any other status hides it, because a recycled row may
		// still show an icon.
		if (message.getIsMe()) {
			int status = message.getStatus();
			if (status == C.dao.msgstatus.FAILED) {
				holder.status.setImageResource(R.drawable.ic_list_sms_failed);
				holder.status.setVisibility(View.VISIBLE);
			} else if (status == C.dao.msgstatus.DELIVERED) {
				holder.status.setImageResource(R.drawable.ic_list_sms_success);
				holder.status.setVisibility(View.VISIBLE);
			} else {
				holder.status.setVisibility(View.GONE);
			}
		}

		return rowView;

	}

	/**
	 * Marks every loaded unread message read and saves only the messages that changed.
	 */
	void onStop() {
		for (MessageItem item:messages) {
			if (!item.message.getIsRead()) {
				item.message.setIsRead(true);
				dataManager.updateMessage(item.message);
			}	
		}
	}
	
	private static class ViewHolder {
		public TextView text;
		public CheckBox check;
		public TextView sentDate;
		public ImageView status;
	}
	
	/**
	 * Keeps unchecked items in their order and notes whether the last item was checked, because
	 * the last message supplies the conversation's summary.
	 */
	public void delete() {
		synchronized (messages) {
			boolean lastDeleted = false;
			List<Long> ids = new ArrayList<Long>();
			List<MessageItem> remainingItems = new ArrayList<> ();
			int count = 0;
			int size = messages.size();
			for (MessageItem item:messages) {
				count++;
				if (item.checkMarked) {
					ids.add(item.message.getId());
					if (count == size) {
						lastDeleted = true;
					}
				} else {
					remainingItems.add(item);
				}
			}
			
			dataManager.deleteMessages(ids);
			// When every item was checked, the conversation is deleted as well, and no summary
			// update is needed.
			if (ids.size() == messages.size()) {
				dataManager.deleteConversation(conversation.getId());
				conversationDeleted = true;
				lastDeleted = false;
			} else {
				messages = remainingItems;
			}
			
			// Example: with 4 messages and the 2nd and 4th checked, 2 ids are deleted, 2 items
			// remain, and the date, status and text of the former 3rd message become the
			// conversation's summary.
			if (lastDeleted) {
				// Update the conversation's last message info
				Message lastMessage = messages.get(messages.size()-1).message;
				conversation.setLastSendDate(lastMessage.getSendDate());
				conversation.setLastStatus(lastMessage.getStatus());
				conversation.setLastText(lastMessage.getText());
				dataManager.updateConversation(conversation);
			}
		}
	}
}
