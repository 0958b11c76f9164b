/*
 * Tests DataManager, taken from the injected graph, against a real SQLite file, and the upgrade of
 * old files. The helpers build unsaved entities. The first two tests check how addMessage counts
 * new messages and which message isLastMessage reports. The last test writes old-version tables by
 * hand, closes the file, and lets a graph built from DaoModule open it, then reads and writes
 * through it. query reads from the file itself to see what was stored.
 */
package com.elritor.cuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elritor.cuba.dao.DaoModule;
import com.elritor.dao.Conversation;
import com.elritor.dao.Message;

import dagger.ObjectGraph;

import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * The store every job uses: DataManager's rules on a real database, and the upgrade of an
 * old database through DaoModule.
 */
public class DatabaseTest extends TestSupport {

	private static Message message(String text, boolean isMe) {
		Message message = new Message();
		message.setText(text);
		message.setIsMe(isMe);
		message.setSendDate(new Date());
		// Outgoing messages get status 0 and incoming ones 2; the hand-written old row below also
		// uses 2 for an incoming message.
		message.setStatus(isMe ? 0 : 2);
		return message;
	}

	private static Conversation conversation(String contactId) {
		Conversation conversation = new Conversation();
		conversation.setContactId(contactId);
		// Each call makes a new unsaved Conversation; the tests add several for "555" and expect
		// their messages in one conversation.
		conversation.setContactPhoneString(contactId);
		return conversation;
	}

	@Test
	public void onlyIncomingMessagesCountAsNew() {
		DataManager data = get(DataManager.class);
		data.addMessage(conversation("555"), message("one", false));
		data.addMessage(conversation("555"), message("two", true));
		data.addMessage(conversation("555"), message("three", false));
		data.addMessage(conversation("777"), message("other", true));

		// "555" got two incoming messages and one outgoing, so its count is 2; "777" got only an
		// outgoing one, and its count stays null rather than 0.
		assertEquals(Integer.valueOf(2), data.findConversation("555").getNewMsgCount());
		assertNull(data.findConversation("777").getNewMsgCount());
	}

	@Test
	public void onlyTheNewestMessageIsTheLast() {
		DataManager data = get(DataManager.class);
		data.addMessage(conversation("555"), message("one", false));
		data.addMessage(conversation("555"), message("two", true));
		long conversationId = data.findConversation("555").getId();
		List<Message> messages = data.getMessages(conversationId);

		// With two messages added in turn, only the one at index 1 of getMessages counts as the
		// last.
		assertFalse(data.isLastMessage(messages.get(0).getId(), conversationId));
		assertTrue(data.isLastMessage(messages.get(1).getId(), conversationId));
	}

	/**
	 * A version 1 database (no new-message count, no message inbox) and a version 2 one come up
	 * to version 3 with their rows.
	 */
	@Test
	public void olderDatabasesAreUpgradedKeepingRows() {
		// One pass per old version: 1 without new_msg_count, 2 with it.
		for (int version = 1; version <= 2; version++) {
			TheApp app = app();
			// Deleting first means each pass starts from an empty file, not from the tables the
			// previous pass upgraded.
			app.deleteDatabase("clickdb");
			SQLiteDatabase db = app.openOrCreateDatabase("clickdb", 0, null);
			db.execSQL("CREATE TABLE conversations (_id INTEGER PRIMARY KEY, contact_id TEXT, contact_name TEXT,"
					+ " contact_phone_string TEXT, contact_uri TEXT, thumbnail_uri TEXT, channel INTEGER, inbox TEXT,"
					+ " last_text TEXT, last_send_date INTEGER, last_status INTEGER"
					+ (version == 2 ? ", new_msg_count INTEGER)" : ")"));
			db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY, conversation_id INTEGER NOT NULL, message_id TEXT,"
					+ " destination TEXT, text TEXT, send_date INTEGER, status INTEGER NOT NULL, error_code INTEGER,"
					+ " is_me INTEGER NOT NULL, is_read INTEGER NOT NULL)");
			db.execSQL("CREATE TABLE inboxes (_id INTEGER PRIMARY KEY, number TEXT, country_abbrev TEXT, price TEXT, expiration_date INTEGER)");
			db.execSQL("CREATE TABLE inbox_countries (_id INTEGER PRIMARY KEY, abbrev TEXT, name TEXT, price TEXT)");
			// One conversation holding one message, which the upgrade must keep.
			db.execSQL("INSERT INTO conversations (_id, contact_id, last_text) VALUES (1, '555', 'old')");
			db.execSQL("INSERT INTO messages (_id, conversation_id, text, status, is_me, is_read) VALUES (1, 1, 'old', 2, 0, 1)");
			// setVersion and close leave the file marked as that old version for the next open.
			db.setVersion(version);
			db.close();

			// The upgrade happens here, when a graph built from DaoModule alone provides a
			// DataManager on the old file.
			DataManager data = ObjectGraph.create(new DaoModule(app)).get(DataManager.class);

			Conversation conversation = data.findConversation("555");
			assertEquals("old", conversation.getLastText());
			Message message = data.getMessages(conversation.getId()).get(0);
			assertEquals("old", message.getText());
			// Neither old messages table has an inbox column, so the old row comes up with none.
			assertNull(message.getInbox());
			Message added = message("new", false);
			added.setInbox("+12025550100");
			data.addMessage(conversation("555"), added);
			assertEquals(2, data.getMessageCount(conversation.getId()));
			// Read with query to prove the inbox reached the new column in the file.
			assertEquals("+12025550100", query("SELECT inbox FROM messages WHERE text = 'new'"));

			SQLiteDatabase upgraded = app.openOrCreateDatabase("clickdb", 0, null);
			// The upgraded file must report version 3.
			assertEquals(3, upgraded.getVersion());
			upgraded.close();
		}
	}
}
