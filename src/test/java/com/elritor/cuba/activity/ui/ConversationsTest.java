/*
 * Seeds the database with two contacts, one of them holding two messages, then drives
 * MainActivity, MessageListActivity and ViewMessageActivity under Robolectric and checks both what
 * the screens show and what is stored. Every test starts from the same three messages added in
 * fillDatabase. Because conversationId is set by the last add, it points at the 447700900000
 * conversation. MessageListActivity is opened straight from an intent carrying that id, the same
 * extra the main list's item click is shown to pass, so later tests skip the main screen.
 */
package com.elritor.cuba.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elritor.cuba.C;
import com.elritor.cuba.DataManager;
import com.elritor.cuba.Prefs;
import com.elritor.cuba.R;
import com.elritor.cuba.TestSupport;
import com.elritor.dao.Conversation;
import com.elritor.dao.Message;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The conversation list, a conversation's messages with delete mode, and one message.
 */
public class ConversationsTest extends TestSupport {
	/**
	 * Shared DataManager; add writes through it, and the tests read message counts and
	 * conversations back from it.
	 */
	private DataManager data;
	/**
	 * Conversation id of the most recent add. After fillDatabase it belongs to the second contact,
	 * whose messages are 'Hi there' and then 'Are you there?'.
	 */
	private long conversationId;

	/**
	 * Builds a new Conversation on each call and leaves matching it to an existing one to
	 * addMessage. The two adds for 447700900000 end up in a single conversation, which is why the
	 * main list counts two rows, not three.
	 */
	private void add(String contact, String text, boolean isMe, int status) {
		Conversation conversation = new Conversation();
		conversation.setContactId(contact);
		conversation.setContactPhoneString(contact);
		Message message = new Message();
		message.setText(text);
		message.setIsMe(isMe);
		message.setStatus(status);
		message.setSendDate(new Date());
		// The message viewed later is expected to show an error reason, and this is the only place
		// an error code is set.
		if (status == C.dao.msgstatus.FAILED) {
			message.setErrorCode(C.dao.msgerrorcode.EXPIRED_MESSAGE_ERROR);
		}
		data.addMessage(conversation, message);
		// Read after addMessage, since that call is what fills in the message's conversation id.
		conversationId = message.getConversationId();
	}

	@Before
	public void fillDatabase() {
		get(Prefs.class).setPreference(C.prefs.SERVER_ID, "dev1");
		data = get(DataManager.class);
		add("12025550999", "Hello", false, 2);
		add("447700900000", "Hi there", false, 2);
		add("447700900000", "Are you there?", true, 3);
	}

	/**
	 * Opens the seeded conversation directly, using the same 'id' extra the main list passes on a
	 * click.
	 */
	private MessageListActivity openConversation() {
		Intent intent = new Intent().putExtra("id", conversationId);
		return Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
	}

	@Test
	public void theListShowsEachConversation() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(android.R.id.list);
		assertEquals(2, list.getCount());
		// Row 1 is the second contact; its second line begins with its newest message, 'Are you
		// there?'.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("447700900000 (1)", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertTrue(((TextView) row.findViewById(android.R.id.text2)).getText().toString().startsWith("Are you there? - "));

		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(conversationId, next.getLongExtra("id", -1));
	}

	@Test
	public void aConversationShowsItsMessagesAndDeletesThem() {
		MessageListActivity screen = openConversation();
		assertEquals("447700900000", screen.getSupportActionBar().getTitle());
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		assertEquals(2, list.getCount());
		// Rows follow the order of the adds: the received 'Hi there' first, then the own 'Are you
		// there?', each with its own row layout.
		assertEquals(R.id.msg_rcvd_row, list.getAdapter().getView(0, null, list).getId());
		View failedRow = list.getAdapter().getView(1, null, list);
		assertEquals(R.id.msg_sent_row, failedRow.getId());
		assertEquals(View.VISIBLE, failedRow.findViewById(R.id.delivery_status).getVisibility());

		// delete mode: check the first message and delete it
		shadowOf(screen).clickMenuItem(R.id.delete_mode);
		View firstRow = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, firstRow.findViewById(R.id.check_row).getVisibility());
		// Delete mode shows a check box on each row; clicking it selects that message for
		// delete_selected.
		firstRow.findViewById(R.id.check_row).performClick();
		shadowOf(screen).clickMenuItem(R.id.delete_selected);
		assertEquals(1, data.getMessageCount(conversationId));
		// One message is left, so the screen stays open.
		assertFalse(screen.isFinishing());

		// every message: the conversation goes and the screen closes
		shadowOf(screen).clickMenuItem(R.id.delete_mode);
		shadowOf(screen).clickMenuItem(R.id.select_all);
		shadowOf(screen).clickMenuItem(R.id.delete_selected);
		// Deleting the last message removes the conversation itself, and the screen finishes
		// because nothing is left to show.
		assertNull(data.findConversation(conversationId));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aMessageIsDeletedAndRepliedToFromItsScreen() {
		MessageListActivity conversation = openConversation();
		// Item 1 is the own message 'Are you there?', the newer of the two.
		shadowOf((ListView) conversation.findViewById(android.R.id.list)).performItemClick(1);
		Intent intent = shadowOf(conversation).getNextStartedActivity();
		// one of two messages: it may be deleted on its own
		assertFalse(intent.getBooleanExtra("isLast", true));
		ViewMessageActivity screen = Robolectric.buildActivity(ViewMessageActivity.class, intent).setup().get();
		assertEquals(screen.getString(R.string.msg_error_119),
				((TextView) screen.findViewById(R.id.view_message_reason)).getText().toString());

		shadowOf(screen).clickMenuItem(R.id.reply);
		Intent reply = shadowOf(screen).getNextStartedActivity();
		assertEquals(SendMessageActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("447700900000", reply.getStringExtra("phone"));

		shadowOf(screen).clickMenuItem(R.id.delete_bucket);
		// Idling runs the queued main-thread work, so the confirmation dialog exists before its
		// button is clicked. The second idle lets the deletion and the finish run.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, data.getMessageCount(conversationId));
		// the newest message went, so the conversation shows the one before
		assertEquals("Hi there", query("SELECT last_text FROM conversations WHERE _id = ?", Long.toString(conversationId)));
		assertTrue(screen.isFinishing());
	}
}
