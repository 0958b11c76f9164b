package com.elritor.cuba.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.elritor.cuba.C;
import com.elritor.cuba.R;

/**
 * The launcher screen: the list of conversations, and the way to every other screen. Until the user
 * has signed in it sends them to the sign-in screen.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(android.R.id.content, new ConversationsListFragment()).commit();
		}
		if (TextUtils.isEmpty(prefs.getStringPreference(C.prefs.SERVER_ID))) {
			startActivity(new Intent(this, LoginActivity.class));
		}
		// Started from a server notice's notification
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("notifmsg")) {
			showServerMessage(extras.getString("notiftitle"), extras.getString("notifmsg"), extras.getInt("notifid"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		prefs.setPreference(C.prefs.HELP_CONTEXT, C.help.MAIN);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Extending a rent is offered only while the user has inboxes.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.action_extend_rent).setVisible(prefs.getBooleanPreference(C.prefs.HAS_INBOXES));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Class<?> screen;
		switch (item.getItemId()) {
			case R.id.action_new_message:
				screen = SendMessageActivity.class;
				break;
			case R.id.action_rent_inbox:
				screen = RentInboxActivity.class;
				break;
			case R.id.action_extend_rent:
				screen = ExtendRentActivity.class;
				break;
			case R.id.action_buy_credits:
				screen = BuyCreditsActivity.class;
				break;
			case R.id.action_account:
				screen = AccountStatusActivity.class;
				break;
			case R.id.action_settings:
				screen = PrivateSettingsActivity.class;
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		startActivity(new Intent(this, screen));
		return true;
	}
}
