/*
 * Shows one message from the values its launching intent carries, and lets the user reply to it or
 * delete it. onCreate reads the extras into fields and fills the text, date, status or inbox rows.
 * The options menu then opens either a prefilled reply screen or a confirmation dialog. A positive
 * answer removes the message, refreshes the conversation's last-message values when needed, posts
 * a change event and closes the screen.
 */
package com.elritor.cuba.activity.ui;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.elritor.cuba.C;
import com.elritor.cuba.DataManager;
import com.elritor.cuba.Msg;
import com.elritor.cuba.R;
import com.elritor.cuba.event.DataChangedEvent;
import com.elritor.dao.Conversation;
import com.elritor.dao.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ViewMessageActivity extends BaseActivity implements
		ConfirmDeleteDialogFragment.ConfirmDeleteDialogListener {

	@Inject
	EventBus eventBus;
	
	@Inject
	DataManager dataManager;
	
	@Inject
	Msg msg;
	
	/**
	 * Read from the extras in onCreate; the delete confirmation uses both ids to find and remove
	 * the row.
	 */
	private long convId;
	
	private long msgId;
	
	private boolean isLast;
	
	private String contactNumber;
	
	private String contactName;
	
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_message);
		
		prefs.setPreference("pref_help_context", C.help.VIEW_MESSAGE);

		// getExtras returns null when the intent has no extras, so the launcher must supply them;
		// every value below comes from this bundle.
		Bundle b = getIntent().getExtras();
		contactName = b.getString("contactName");
		contactNumber = b.getString("contactNumber");
		
		setMyTitle(b.getString("contactNumber"), b.getString("contactName"));

		String text = b.getString("text");

		TextView txtView = (TextView) findViewById(R.id.view_message_text);
		txtView.setText(text);
		
		// This local hides the inherited statusView that initProgressSupport assigns; here it
		// holds the status text, not the progress layout.
		TextView statusView = (TextView) findViewById(R.id.view_message_status);
		TextView reasonView = (TextView) findViewById(R.id.view_message_reason);
		
		View reasonRowView = findViewById(R.id.view_message_reason_line);
		View statusRowView = findViewById(R.id.view_msg_status_line);
		View inboxRowView = findViewById(R.id.view_msg_inbox_line);
		
		msgId = b.getLong("msgId");
		convId = b.getLong("convId");
		
		isLast = b.getBoolean("isLast");
		
		// isMe chooses between two layouts: for sent messages, the delivery status and possibly a
		// failure reason; for received ones, an optional inbox number.
		boolean isMe = b.getBoolean("isMe");
		if (isMe) {
			statusRowView.setVisibility(View.VISIBLE);
			inboxRowView.setVisibility(View.GONE);
			
			int status = b.getInt("status");
			statusView.setText(getStatusString(status));
			
			// The reason row appears only for a failed message whose extras include a reason code;
			// a failed message without one shows just the status.
			if (status == C.dao.msgstatus.FAILED && b.containsKey("reason")) {
				reasonRowView.setVisibility(View.VISIBLE);
				reasonView.setText(getErrorReason(b.getInt("reason")));
			} else {
				reasonRowView.setVisibility(View.GONE);
			}
			
		} else {
			statusRowView.setVisibility(View.GONE);
			reasonRowView.setVisibility(View.GONE);
			
			// A missing inbox key or an empty value hides the row.
			if (b.containsKey("inbox") && !TextUtils.isEmpty(b.getString("inbox"))) {
				inboxRowView.setVisibility(View.VISIBLE);
				
				TextView inboxView = (TextView) findViewById(R.id.view_message_inbox_number);
				
				inboxView.setText(b.getString("inbox"));
			}  else {
				inboxRowView.setVisibility(View.GONE);
			}
		}
		
		String dateStr = b.getString("date");
		TextView dateView = (TextView) findViewById(R.id.view_message_date);
		dateView.setText(dateStr);
		
		TextView dateLabelView = (TextView) findViewById(R.id.view_message_date_label);
		if (isMe) {
			dateLabelView.setText(getString(R.string.view_msg_sent_on));
		} else {
			dateLabelView.setText(getString(R.string.view_msg_received_on));
		}

	}
	
	/** {@inheritDoc} */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.view_message, menu);
		// With isLast set the delete item is hidden, so the confirmation flow can start only for a
		// message not marked last.
		if (isLast) {
			menu.findItem(R.id.delete_bucket).setVisible(false);
		}
		return true;
	}

	/** {@inheritDoc} */
	@Override
	protected void initProgressSupport() {
		formView = findViewById(R.id.view_message_scroll_view);
		statusView = findViewById(R.id.view_message_status_layout);
		statusMessageView = (TextView) findViewById(R.id.view_message_status_message);
	}

	/** {@inheritDoc} */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = true;
		
		int itemId = item.getItemId();
		switch (itemId) {
			case android.R.id.home: {
				// Handle Action Bar logo selection
				finish();
				break;
			}
			case R.id.reply: {
				Intent intent = new Intent(this, SendMessageActivity.class);
				intent.putExtra("phone", contactNumber);
				if (! TextUtils.isEmpty(contactName)) {
					intent.putExtra("name", contactName);
				}
				startActivity(intent);				
				break;
			}
			case R.id.delete_bucket: {
				showConfirmDeleteDialog();
				// This case returns false even though it showed the dialog; the deletion itself
				// happens later, in onConfirmDeletePositiveClick.
				processed = false;
				break;
			}
			default:
				processed = super.onOptionsItemSelected(item);
				break;
		}
		return processed;
	}
	
	/**
	 * Shows the confirmation dialog.
	 */
	private void showConfirmDeleteDialog() {
		// An earlier dialog under the same tag is removed, and this transaction goes on the back
		// stack, before the new dialog is shown under that tag, so an old confirmation is not left
		// beside the new one.
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		Fragment prev = getFragmentManager().findFragmentByTag(
				"confirmDeleteDialog");

		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		ft.commit();

		// Create and show the dialog.
		ConfirmDeleteDialogFragment confirmDialog = new ConfirmDeleteDialogFragment();
		confirmDialog
				.setMessage(getString(R.string.confirm_delete_message_text));
		confirmDialog.show(getFragmentManager(), "confirmDeleteDialog");
	}

	/** {@inheritDoc} */
	@Override
	public void onConfirmDeleteNegativeClick(DialogFragment dialog) {
		dialog.dismiss();
	}

	/** {@inheritDoc} */
	@Override
	public void onConfirmDeletePositiveClick(DialogFragment dialog) {
		dialog.dismiss();

		// The last two rows are read before the delete, while the removed message can still be
		// compared; for 5 messages the call passes 3 and 2. If the second row has this message's
		// id, the first becomes the conversation's new last text, send date and status.
		int totalCount = dataManager.getMessageCount(convId);
		List<Message> lastMessages = dataManager.getMessages(convId, totalCount -2, 2);
		
		List<Long> ids = new ArrayList<Long>(1);
		ids.add(msgId);
		dataManager.deleteMessages(ids);

		if (lastMessages.size() == 2 && lastMessages.get(1).getId() == msgId) {
			//So it was the last message, update the conversation table values
			Message m = lastMessages.get(0);
			
			Conversation c = dataManager.findConversation(convId);
			c.setLastText(m.getText());
			c.setLastSendDate(m.getSendDate());
			c.setLastStatus(m.getStatus());
			
			dataManager.updateConversation(c);
		}
		
		// The event carries the conversation id so subscribers know which conversation changed.
		DataChangedEvent event = new DataChangedEvent(); 
		event.setConversationId(convId);
		eventBus.post(event);
		finish();
	}

	// Any status other than delivered or failed reads as sent.
	private String getStatusString(int status) {
		String statStr;
		if (status == C.dao.msgstatus.DELIVERED) {
			statStr = getString(R.string.view_msg_status_delivered);
		} else if (status == C.dao.msgstatus.FAILED) {
			statStr = getString(R.string.view_msg_status_failed);
		} else {
			statStr = getString(R.string.view_msg_status_sent);
		}
		return statStr;
	}

	private String getErrorReason(int errorCode) {
		// A code the message helper has no text for, null or empty, falls back to the general
		// error string.
		String reason = msg.getStatusUpdateErrorMessage(errorCode);
		if (TextUtils.isEmpty(reason)) {
			reason = getString(R.string.view_msg_general_error);
		}
		return reason;
	}
	
	/**
	 * When a contact name is present it becomes the bold title and the number the subtitle;
	 * without a name the bolded number is the only title.
	 */
	private void setMyTitle(final String phoneString, final String contactName) {
		SpannableString name = null;
		SpannableString phone = null;
		
		if (!TextUtils.isEmpty(phoneString)) {
			phone = new SpannableString(phoneString);
		}
		
		if (!TextUtils.isEmpty(contactName)) {
			name = new SpannableString(contactName);
			name.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE); 
		} else {
			phone.setSpan(new StyleSpan(Typeface.BOLD), 0, phone.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE); 
		}
		
		if (!TextUtils.isEmpty(name)) {
			getSupportActionBar().setTitle(name);
			getSupportActionBar().setSubtitle(phone);
		} else {
			getSupportActionBar().setTitle(phone);
		}
		
	}
}
