package com.elritor.cuba;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elritor.cuba.activity.ui.LoginActivity;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * Base of the tests: the app, the stub server on loopback, and waiting for server replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

	/**
	 * Each test starts with a new default event bus, which no screen of an earlier test is on.
	 */
	@Before
	public void newEventBus() throws Exception {
		Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
		defaultBus.setAccessible(true);
		defaultBus.set(null, null);
	}

	public static TheApp app() {
		return (TheApp) RuntimeEnvironment.getApplication();
	}

	public static <T> T get(Class<T> type) {
		return app().getObjectGraph().get(type);
	}

	public static StubServer stubServer() throws IOException {
		return StubServer.start(Paths.get("stubs/server/stub-data.properties"));
	}

	/**
	 * Runs the main looper until the condition holds, as replies from background threads arrive
	 * there.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	public static void waitUntilFinishing(final Activity screen) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	/**
	 * Waits for an alert and returns its message.
	 */
	public static String waitForAlert() throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Signs in on the sign-in screen, so prefs, inboxes and countries come from the server.
	 */
	public static void signIn(String user, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		press(login, R.string.action_sign_in);
		waitUntilFinishing(login);
	}

	/**
	 * Presses the shown button with the given text, as the user does.
	 */
	public static void press(Activity screen, int textId) {
		String text = screen.getString(textId);
		ArrayList<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
				view.performClick();
				return;
			}
		}
		fail("no button " + text);
	}

	/**
	 * Reads a value from the database itself, not from the entities greenDAO keeps in memory.
	 */
	public static String query(String sql, String... args) {
		SQLiteDatabase db = app().openOrCreateDatabase("clickdb", 0, null);
		try (Cursor cursor = db.rawQuery(sql, args)) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			db.close();
		}
	}
}
