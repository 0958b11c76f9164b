/*
 * Opens the compose screen from MainActivity's menu, fills in the number and text, and clicks
 * send, then checks the outcome in DataManager and Prefs. Field errors stop a send before any
 * request is made. Server replies end either with the screen finishing and the message stored, or
 * with an alert while the draft is kept under the sendmsg.text preference.
 */
package com.elritor.cuba.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.elritor.cuba.C;
import com.elritor.cuba.DataManager;
import com.elritor.cuba.Prefs;
import com.elritor.cuba.R;
import com.elritor.cuba.TestSupport;
import com.elritor.dao.Conversation;
import com.elritor.dao.Message;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/**
 * Composing and sending an SMS from the main screen, against the stub server.
 */
public class SendMessageTest extends TestSupport {
	private StubServer server;
	private Prefs prefs;

	@Before
	public void startServer() throws Exception {
		server = stubServer();
		prefs = get(Prefs.class);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Shared by all tests. It sends right away, so callers only check the result.
	 */
	private SendMessageActivity compose(String phone, String text) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_new_message);
		SendMessageActivity screen = Robolectric.buildActivity(SendMessageActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) screen.findViewById(R.id.phone_number)).setText(phone);
		((EditText) screen.findViewById(R.id.text)).setText(text);
		screen.findViewById(R.id.send_button).performClick();
		return screen;
	}

	@Test
	public void aSentMessageIsStoredUnderItsConversation() throws Exception {
		signIn("alice", "secret1");
		// The typed '+1 (202) 555-0177' is stored as the digits 12025550177, and that is the key
		// used to find the conversation below.
		SendMessageActivity screen = compose("+1 (202) 555-0177", "Hello Bob");
		// The status view shows while the send is under way.
		assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.send_message_status).getVisibility());
		waitUntilFinishing(screen);

		Conversation conversation = get(DataManager.class).findConversation("12025550177");
		assertEquals("12025550100", conversation.getInbox());
		Message message = get(DataManager.class).getMessages(conversation.getId()).get(0);
		assertEquals("Hello Bob", message.getText());
		// The id the server gives a sent message begins with mt.
		assertTrue(message.getMessageId().startsWith("mt"));
		// A successful send clears the draft.
		assertNull(prefs.getStringPreference("sendmsg.text"));
		assertEquals("4.90", prefs.getStringPreference(C.prefs.REAL_CREDITS));
	}

	@Test
	public void fieldErrorsAreShownWithoutARequest() {
		// '12345' is refused as a phone number.
		SendMessageActivity screen = compose("12345", "Hello");
		EditText phone = (EditText) screen.findViewById(R.id.phone_number);
		assertEquals(screen.getString(R.string.error_incorrect_phone), phone.getError().toString());

		phone.setText("12025550177");
		((EditText) screen.findViewById(R.id.text)).setText("");
		screen.findViewById(R.id.send_button).performClick();
		EditText text = (EditText) screen.findViewById(R.id.text);
		assertEquals(screen.getString(R.string.error_field_required), text.getError().toString());
		// The status view stays hidden, since no send started.
		assertEquals(android.view.View.GONE, screen.findViewById(R.id.send_message_status).getVisibility());
	}

	@Test
	public void aServerErrorShowsItsAlertAndKeepsTheDraft() throws Exception {
		// Sending as bob makes the server reply with error 212.
		signIn("bob", "secret2");
		SendMessageActivity screen = compose("12025550177", "No credits left");
		assertEquals(screen.getString(R.string.error_212), waitForAlert());
		assertFalse(screen.isFinishing());
		assertEquals("No credits left", prefs.getStringPreference("sendmsg.text"));
	}
}
