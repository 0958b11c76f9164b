package com.elritor.cuba.activity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.elritor.cuba.Msg;
import com.elritor.cuba.Prefs;
import com.elritor.cuba.R;
import com.elritor.cuba.TheApp;
import com.elritor.cuba.event.ServerMessageEvent;
import com.elritor.cuba.event.ServerResponseEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * Base of the app's screens: injected through TheApp, registered with the event bus while shown,
 * with the progress views, the help menu and the popup for server notices.
 */
public class BaseActivity extends ActionBarActivity {
	@Inject protected Prefs prefs;
	@Inject protected Msg msg;
	@Inject protected EventBus eventBus;

	protected View formView;
	protected View statusView;
	protected TextView statusMessageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TheApp) getApplication()).getObjectGraph().inject(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initProgressSupport();
	}

	/**
	 * Sets the progress views from the screen's layout; screens without them leave them null.
	 */
	protected void initProgressSupport() {
	}

	/**
	 * Shows the progress status in place of the form, or the form again.
	 */
	protected void showProgress(final boolean show) {
		if (statusView != null) {
			statusView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		if (formView != null) {
			formView.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	protected void setDefaultTitle(String title) {
		getSupportActionBar().setTitle(title);
	}

	public static void hideSoftKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		eventBus.register(this);
	}

	@Override
	protected void onStop() {
		eventBus.unregister(this);
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.action_help, Menu.CATEGORY_SECONDARY, R.string.action_help);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_help) {
			startActivity(new Intent(this, FAQActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Server replies: each screen handles the operations it started.
	 */
	public void onEventMainThread(ServerResponseEvent event) {
	}

	public void onEventMainThread(ServerMessageEvent event) {
		showServerMessage(event.getTitle(), event.getText(), event.getNotifId());
	}

	/**
	 * Shows a server notice; its notification goes, as the user has now seen it.
	 */
	protected void showServerMessage(String title, String text, int notifId) {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifId);
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(text)
				.setPositiveButton(R.string.alert_ok_button, null)
				.show();
	}
}
