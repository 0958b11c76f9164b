/*
 * Starts from a signed-out MainActivity and follows the screen it starts into LoginActivity, and
 * for registration on into RegisterActivity. It then types into the fields and presses buttons by
 * their label. Success is judged by what ends up in Prefs and DataManager and by what the stub
 * server recorded, such as each user's push id. Failure is judged by the alert text, by the screen
 * staying open, and by no server id being stored. A fresh stub server is started before every test
 * and stopped after it.
 */
package com.elritor.cuba.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elritor.cuba.C;
import com.elritor.cuba.DataManager;
import com.elritor.cuba.Prefs;
import com.elritor.cuba.R;
import com.elritor.cuba.TestSupport;
import com.elritor.cuba.Util;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/**
 * Signing in and registering, from the app's start, against the stub server.
 */
public class LoginTest extends TestSupport {
	/**
	 * Stub server for the current test; pushId reads the push id it recorded for a user.
	 */
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = stubServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * With no server id stored, MainActivity starts the login screen, and that started intent is
	 * used to build LoginActivity.
	 */
	private LoginActivity openLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void signInStoresTheAccountAndRegistersForPush() throws Exception {
		LoginActivity login = openLogin();
		type(login, R.id.username, "alice");
		type(login, R.id.password, "secret1");
		press(login, R.string.action_sign_in);
		// The checks below run only after the login screen has finished.
		waitUntilFinishing(login);

		Prefs prefs = get(Prefs.class);
		assertNotNull(prefs.getStringPreference(C.prefs.SERVER_ID));
		assertEquals("alice", prefs.getStringPreference(C.prefs.USERNAME));
		assertEquals("5.00", prefs.getStringPreference(C.prefs.REAL_CREDITS));
		DataManager data = get(DataManager.class);
		// alice's account has inboxes in two countries, one of them 12025550100.
		assertEquals(2, data.getAllInboxCountries().size());
		assertNotNull(data.findInbox("12025550100"));
		assertTrue(prefs.getBooleanPreference(C.prefs.HAS_INBOXES));
		assertNotNull(server.pushId("alice"));
		// The push id stored on the device is the same one the server received for alice.
		assertEquals(prefs.getStringPreference(C.prefs.GCM_REGISTER_ID), server.pushId("alice"));
		// registered for this version, so the next sign-in does not register again
		assertEquals(Util.getAppVersion(), prefs.getIntPreference(C.prefs.GCM_REGISTERED_VERSION));
	}

	@Test
	public void aWrongPasswordShowsTheServersError() throws Exception {
		LoginActivity login = openLogin();
		type(login, R.id.username, "alice");
		type(login, R.id.password, "wrong");
		press(login, R.string.action_sign_in);
		assertEquals(login.getString(R.string.error_421), waitForAlert());
		assertFalse(login.isFinishing());
		assertNull(get(Prefs.class).getStringPreference(C.prefs.SERVER_ID));
	}

	@Test
	public void anEmptyFieldIsMarkedWithoutARequest() {
		LoginActivity login = openLogin();
		type(login, R.id.username, "alice");
		// The password field is left empty.
		press(login, R.string.action_sign_in);

		TextView password = (TextView) login.findViewById(R.id.password);
		assertEquals(login.getString(R.string.error_field_required), password.getError().toString());
		// The form is still on screen, so the attempt stopped at the field check.
		assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
	}

	/**
	 * Goes from login to registration, fills in the form for the given user and submits it; each
	 * caller checks the outcome itself.
	 */
	private RegisterActivity openRegister(String user) {
		LoginActivity login = openLogin();
		press(login, R.string.action_register);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		type(register, R.id.username, user);
		type(register, R.id.password, "secret3");
		type(register, R.id.email, user + "@mail.example");
		press(register, R.string.title_activity_register);
		return register;
	}

	@Test
	public void registrationSignsTheNewUserIn() throws Exception {
		RegisterActivity register = openRegister("carol");
		waitUntilFinishing(register);

		// A finished registration returns to the main screen as a signed-in user.
		Intent back = shadowOf(register).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("carol", get(Prefs.class).getStringPreference(C.prefs.USERNAME));
		assertNotNull(server.pushId("carol"));
	}

	@Test
	public void aTakenNameIsRefused() throws Exception {
		// alice already exists on the stub server, so registering that name ends in the 422 error
		// text.
		RegisterActivity register = openRegister("alice");
		assertEquals(register.getString(R.string.error_422), waitForAlert());
		assertFalse(register.isFinishing());
		assertNull(get(Prefs.class).getStringPreference(C.prefs.SERVER_ID));
	}
}
