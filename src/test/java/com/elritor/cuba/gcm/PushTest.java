/*
 * Drives push messages from end to end. push broadcasts a GCM receive intent, lets the receiver
 * start GcmNotificationService, runs the service's onHandleIntent on a separate thread, and idles
 * the main looper so posted work such as list refreshes and dialogs runs. Each test starts with a
 * server id stored and MainActivity resumed. It then checks stored messages and inboxes, the
 * credit preference, notifications and alert dialogs. Text extras are sent as hex of their UTF-8
 * bytes.
 */
package com.elritor.cuba.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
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
import com.elritor.cuba.TheApp;
import com.elritor.cuba.activity.ui.MainActivity;
import com.elritor.cuba.activity.ui.MessageListActivity;
import com.elritor.dao.Conversation;
import com.elritor.dao.Message;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Push messages go receiver, service, handler, database and prefs, event and
 * notification, with the main screen open.
 */
public class PushTest extends TestSupport {
	private TheApp app;
	private Prefs prefs;
	/**
	 * Kept so a test can pause and stop the main screen and see how pushes behave with no screen
	 * open.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void openMainScreen() {
		app = app();
		prefs = get(Prefs.class);
		// Without a stored server id, pushes show nothing, as the last test checks.
		prefs.setPreference(C.prefs.SERVER_ID, "dev1");
		prefs.setPreference(C.prefs.CAN_SEND_MESSAGE, true);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/**
	 * Writes two lowercase hex digits per UTF-8 byte, so 'Hi' becomes '4869', and a character
	 * outside ASCII takes several pairs.
	 */
	private static String hex(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : text.getBytes("UTF-8")) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/**
	 * Broadcasts the push and runs the service it starts on a thread of its own, as the system does.
	 */
	private void push(String... extras) throws Exception {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// Extras alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on
		// the missing value.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(intent);
		// Runs the receiver, which starts the service; the started intent is then read from the
		// application's shadow.
		shadowOf(Looper.getMainLooper()).idle();
		final Intent started = shadowOf(app).getNextStartedService();
		final GcmNotificationService service = Robolectric.buildService(GcmNotificationService.class, started).create().get();
		Thread worker = new Thread() {
			@Override
			public void run() {
				// join waits for this thread, so the handler's database writes are done before the
				// checks.
				service.onHandleIntent(started);
			}
		};
		worker.start();
		worker.join();
		// Runs what the handler posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void anIncomingSmsIsStoredListedAndNotified() throws Exception {
		push("type", "mo", "sender", "12025550199", "text", hex("Hi, it's Ann"), "msgid", "mo1", "inbox", "12025550100");

		Conversation conversation = get(DataManager.class).findConversation("12025550199");
		Message message = get(DataManager.class).findMessage("mo1");
		assertEquals("Hi, it's Ann", message.getText());
		assertEquals("12025550100", message.getInbox());
		// The conversation counts one new message.
		assertEquals(Integer.valueOf(1), conversation.getNewMsgCount());
		assertEquals(1, ((ListView) main.findViewById(android.R.id.list)).getCount());

		Notification notification = notifications().get(0);
		// The notification text is the sender, a colon and the decoded text.
		assertEquals("12025550199: Hi, it's Ann", shadowOf(notification).getContentText().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals((long) conversation.getId(), open.getLongExtra("id", -1));

		// the next one shows in the open conversation
		shadowOf((ListView) main.findViewById(android.R.id.list)).performItemClick(0);
		MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		push("type", "mo", "sender", "12025550199", "text", hex("See you at 5"), "msgid", "mo2", "inbox", "12025550100");
		ListView rows = (ListView) screen.findViewById(android.R.id.list);
		// The open conversation now lists both messages, with the new one last.
		assertEquals(2, rows.getCount());
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("See you at 5", ((TextView) row.findViewById(R.id.bubble_text)).getText().toString());
	}

	@Test
	public void deliveryReportsUpdateTheMessage() throws Exception {
		DataManager data = get(DataManager.class);
		Conversation conversation = new Conversation();
		conversation.setContactId("447700900111");
		conversation.setContactPhoneString("447700900111");
		for (String id : new String[] { "mt1", "mt2" }) {
			Message message = new Message();
			message.setMessageId(id);
			message.setDestination("447700900111");
			message.setIsMe(true);
			message.setSendDate(new Date());
			data.addMessage(conversation, message);
		}

		// A status update for mt1 only; mt2 keeps its status.
		push("type", "update", "msgid", "mt1", "status", "2");
		assertEquals("2", query("SELECT status FROM messages WHERE message_id = ?", "mt1"));
		assertEquals(main.getString(R.string.msg_update_notification).replace("%s", "447700900111") + " "
				+ main.getString(R.string.msg_status_delivered), shadowOf(notifications().get(0)).getContentText().toString());

		push("type", "update", "msgid", "mt2", "status", "3", "errorCode", "119");
		assertEquals("119", query("SELECT error_code FROM messages WHERE message_id = ?", "mt2"));
		// The conversation's last_status follows the update of mt2, its newest message.
		assertEquals("3", query("SELECT last_status FROM conversations WHERE contact_id = ?", "447700900111"));
		// A failed status adds the error reason after the status text.
		assertTrue(shadowOf(notifications().get(0)).getContentText().toString()
				.endsWith(main.getString(R.string.msg_status_failed) + ": " + main.getString(R.string.msg_error_119)));
	}

	@Test
	public void serverNoticesShowTheirPopup() throws Exception {
		// The starting figure, which the notices below change.
		prefs.setPreference(C.prefs.REAL_CREDITS, "1.50");
		String[][] notices = {
				{ "notiftype", "credits", "credits", "10.00" },
				{ "notiftype", "bonus", "credits", "2.25", "title", hex("Bonus") },
				{ "notiftype", "inboxupd", "inbox", "12025550122", "country", "US", "price", "2.00", "expdate", "1893456000000" },
				{ "notiftype", "inboxwarn" },
				{ "notiftype", "inboxexp", "inbox", "12025550122" },
				{ "notiftype", "cur" } };
		// Each notice is sent as a server push whose popup text names the notice type. For
		// example, { notiftype, inboxwarn } becomes type, server, text, hex('Notice inboxwarn'),
		// notiftype, inboxwarn.
		for (String[] notice : notices) {
			String[] extras = new String[notice.length + 4];
			extras[0] = "type";
			extras[1] = "server";
			extras[2] = "text";
			extras[3] = hex("Notice " + notice[1]);
			System.arraycopy(notice, 0, extras, 4, notice.length);
			push(extras);

			AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Notice " + notice[1], shadowOf(popup).getMessage().toString());
			// Dismissed so that in the next round the latest dialog is the new popup.
			popup.dismiss();
			if (notice[1].equals("inboxupd")) {
				// inboxupd adds this inbox; the later inboxexp removes it again, as the check
				// after the loop shows.
				assertNotNull(get(DataManager.class).findInbox("12025550122"));
			}
		}
		// The last popup, for the cur notice, carries the you_have_got_message title.
		assertEquals(main.getString(R.string.you_have_got_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// 12.25 matches 10.00 from the credits notice plus 2.25 from the bonus, not 1.50 plus
		// both.
		assertEquals("12.25", prefs.getStringPreference(C.prefs.REAL_CREDITS));
		assertNull(get(DataManager.class).findInbox("12025550122"));
		// each popup cleared its notification
		assertTrue(notifications().isEmpty());

		// with no screen open the notification stays, and opens the main screen with the popup
		controller.pause().stop();
		push("type", "server", "notiftype", "inboxwarn", "text", hex("Renew soon"));
		// The notification's intent builds a new MainActivity, which shows the notice as a popup
		// when it opens.
		Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		Robolectric.buildActivity(MainActivity.class, open).setup();
		assertEquals(main.getString(R.string.inbox_exp_warning_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("Renew soon", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void unknownPushesAndSignedOutDevicesShowNothing() throws Exception {
		// An unknown type is ignored even with a server id stored.
		push("type", "other", "text", hex("x"));
		// Without a server id, even a known notice shows nothing.
		prefs.removePreference(C.prefs.SERVER_ID);
		push("type", "server", "notiftype", "inboxwarn", "text", hex("x"));
		assertTrue(notifications().isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
