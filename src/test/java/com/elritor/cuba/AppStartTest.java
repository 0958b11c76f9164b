package com.elritor.cuba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.elritor.cuba.activity.ui.LoginActivity;
import com.elritor.cuba.activity.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts, TheApp's graph injects MainActivity, and with no one signed in the user is
 * sent to sign in. Also the README's start command: it prints what the screen shows.
 */
public class AppStartTest extends TestSupport {

	@Test
	public void startsTheAppAndMainActivity() {
		TheApp app = (TheApp) RuntimeEnvironment.getApplication();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		ListView list = (ListView) main.findViewById(android.R.id.list);
		TextView empty = (TextView) main.findViewById(android.R.id.empty);
		assertEquals(0, list.getCount());
		assertEquals(main.getString(R.string.no_conversations), empty.getText().toString());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		System.out.println("Started " + app.getClass().getSimpleName() + ", then " + main.getClass().getSimpleName()
				+ " titled \"" + main.getSupportActionBar().getTitle() + "\": " + list.getCount() + " conversations, \""
				+ empty.getText() + "\"; not signed in, so it opened " + LoginActivity.class.getSimpleName());
	}
}
