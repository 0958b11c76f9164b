package com.elritor.cuba.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.elritor.cuba.C;
import com.elritor.cuba.R;
import com.elritor.cuba.event.DataChangedEvent;
import com.elritor.dao.Conversation;
import com.elritor.dao.Message;

/**
 * The messages of one conversation (its id under the "id" extra), with a delete mode in which
 * messages are checked and deleted. Deleting them all deletes the conversation and closes the
 * screen.
 */
public class MessageListActivity extends BaseActivity {
	private MessageListAdapter adapter;
	private boolean deleteMode = false;
	private boolean deleteEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs.setPreference(C.prefs.HELP_CONTEXT, C.help.MESSAGE_LIST);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(android.R.id.content, new MessagesListFragment()).commit();
		}
	}

	/**
	 * Called by the list fragment once its adapter is loaded.
	 */
	public void setAdapter(MessageListAdapter adapter) {
		this.adapter = adapter;
		Conversation conversation = adapter.getConversation();
		if (conversation != null) {
			setDefaultTitle(TextUtils.isEmpty(conversation.getContactName()) ? conversation.getContactPhoneString()
					: conversation.getContactName());
		}
	}

	/**
	 * Opens the message, unless the list is in delete mode, where rows are checked instead.
	 */
	public void handleListItemClick(ListView l, View v, int position, long id) {
		if (deleteMode) {
			return;
		}
		Message message = adapter.getMessage(position);
		Conversation conversation = adapter.getConversation();
		Intent intent = new Intent(this, ViewMessageActivity.class);
		intent.putExtra("contactName", conversation.getContactName());
		intent.putExtra("contactNumber", conversation.getContactPhoneString());
		intent.putExtra("text", message.getText());
		intent.putExtra("msgId", message.getId());
		intent.putExtra("convId", conversation.getId());
		// The only message left can't be deleted on its own
		intent.putExtra("isLast", adapter.getCount() == 1);
		intent.putExtra("isMe", message.getIsMe());
		intent.putExtra("status", message.getStatus());
		intent.putExtra("date", msg.formatTimeStampString(this, message.getSendDate().getTime()));
		if (message.getStatus() == C.dao.msgstatus.FAILED && message.getErrorCode() != null) {
			intent.putExtra("reason", (int) message.getErrorCode());
		}
		intent.putExtra("inbox", message.getInbox());
		startActivity(intent);
	}

	/**
	 * The adapter enables the delete action while some message is checked.
	 */
	public void enableDelete(boolean enabled) {
		deleteEnabled = enabled;
		supportInvalidateOptionsMenu();
	}

	/**
	 * A push or a delivery report changed this conversation: the rows are read again.
	 */
	public void onEventMainThread(DataChangedEvent event) {
		if (adapter != null && event.getConversationId() == adapter.getConversationId()) {
			adapter.load();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A message may have been deleted on its own screen
		if (adapter != null) {
			adapter.load();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStop() {
		if (adapter != null) {
			adapter.onStop();
		}
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.message_list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.delete_mode).setVisible(!deleteMode);
		menu.findItem(R.id.select_all).setVisible(deleteMode);
		menu.findItem(R.id.delete_selected).setVisible(deleteMode).setEnabled(deleteEnabled);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.delete_mode:
				setDeleteMode(true);
				return true;
			case R.id.select_all:
				adapter.setCheckAll(true);
				adapter.isSomethingChecked();
				adapter.notifyDataSetChanged();
				return true;
			case R.id.delete_selected:
				adapter.delete();
				if (adapter.isConversationDeleted()) {
					finish();
				} else {
					setDeleteMode(false);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		if (deleteMode) {
			setDeleteMode(false);
		} else {
			super.onBackPressed();
		}
	}

	private void setDeleteMode(boolean on) {
		deleteMode = on;
		adapter.setCheckAll(false);
		adapter.isSomethingChecked();
		adapter.setShowDelete(on);
		adapter.notifyDataSetChanged();
		supportInvalidateOptionsMenu();
	}
}
