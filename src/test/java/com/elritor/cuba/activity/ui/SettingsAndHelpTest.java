/*
 * Checks PrivateSettingsActivity's preference fragment and FAQActivity. Settings are reached from
 * MainActivity with a server id stored. Each preference's change listener is called directly, and
 * its return value, the stored value and the summary are read back, including after the activity
 * is recreated. Help is opened from RentInboxActivity's menu and is checked for the items shown
 * for that screen.
 */
package com.elritor.cuba.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elritor.cuba.C;
import com.elritor.cuba.Prefs;
import com.elritor.cuba.R;
import com.elritor.cuba.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings screen and the help for the screen the user is on.
 */
public class SettingsAndHelpTest extends TestSupport {

	@Test
	public void settingsShowTheStoredValuesAndCheckTheSenderId() {
		Prefs prefs = get(Prefs.class);
		prefs.setPreference(C.prefs.SERVER_ID, "dev1");
		prefs.setPreference(C.prefs.SENDER_ID, "OLD_ID");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		ActivityController<PrivateSettingsActivity> controller = Robolectric.buildActivity(PrivateSettingsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		// The fragment fills the activity's content frame.
		PreferenceFragment fragment = settings(controller);

		Preference senderId = fragment.findPreference(C.prefs.SENDER_ID);
		assertEquals("OLD_ID", senderId.getSummary());
		// 'ABCDEFGHIJK' has eleven letters and 'AB-12' contains a hyphen; each must be refused
		// with a new alert while OLD_ID stays stored.
		for (String refused : new String[] { "ABCDEFGHIJK", "AB-12" }) {
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			assertFalse(senderId.getOnPreferenceChangeListener().onPreferenceChange(senderId, refused));
			assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
			// The comparison is with the dialog that existed before the call, so an alert left
			// over from the previous round does not count.
			assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("OLD_ID", prefs.getStringPreference(C.prefs.SENDER_ID));
		}
		// 'NEW_ID_10c' has ten characters made of letters, digits and an underscore. It is
		// accepted, stored and shown as the summary.
		assertTrue(senderId.getOnPreferenceChangeListener().onPreferenceChange(senderId, "NEW_ID_10c"));
		assertEquals("NEW_ID_10c", prefs.getStringPreference(C.prefs.SENDER_ID));
		assertEquals("NEW_ID_10c", senderId.getSummary());

		Preference updates = fragment.findPreference(C.prefs.MSG_UPDATE_NOTIF);
		// Update notifications start out on.
		assertTrue(prefs.getBooleanPreference(C.prefs.MSG_UPDATE_NOTIF));
		updates.getOnPreferenceChangeListener().onPreferenceChange(updates, false);
		assertFalse(prefs.getBooleanPreference(C.prefs.MSG_UPDATE_NOTIF));

		// a configuration change builds the screen again
		controller.recreate();
		// The recreated activity has a new fragment, so it is looked up again through the
		// controller.
		assertEquals("NEW_ID_10c", settings(controller).findPreference(C.prefs.SENDER_ID).getSummary());
	}

	private static PreferenceFragment settings(ActivityController<PrivateSettingsActivity> controller) {
		// Looks the fragment up by the content frame id, through whichever activity the controller
		// holds at the time.
		return (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void helpListsTheItemsOfTheScreenItWasOpenedFrom() {
		RentInboxActivity screen = Robolectric.buildActivity(RentInboxActivity.class).setup().get();
		shadowOf(screen).clickMenuItem(R.id.action_help);
		FAQActivity help = Robolectric.buildActivity(FAQActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();

		LinearLayout items = (LinearLayout) help.findViewById(R.id.faq_layout);
		// Four children, with the titles at positions 0 and 2.
		assertEquals(4, items.getChildCount());
		assertEquals(help.getString(R.string.faq_rent_inbox_title), ((TextView) items.getChildAt(0)).getText().toString());
		assertEquals(help.getString(R.string.faq_public_title), ((TextView) items.getChildAt(2)).getText().toString());
	}
}
