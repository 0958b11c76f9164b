/*
 * Hosts the compose screen: the form container gets a SendMessageFragment, and the progress fields
 * point at that container and its status panel.
 */
package com.elritor.cuba.activity.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.elritor.cuba.R;

/**
 * The screen that holds the compose form, with the progress shown while a message is sent.
 */
public class SendMessageActivityBase extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_message);
		setDefaultTitle(getString(R.string.title_activity_send_message));
		// After a recreation the fragment manager restores the fragment itself, and adding again
		// would stack a second form.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.send_message_form, new SendMessageFragment()).commit();
		}
	}

	@Override
	protected void initProgressSupport() {
		formView = findViewById(R.id.send_message_form);
		statusView = findViewById(R.id.send_message_status);
		statusMessageView = (TextView) findViewById(R.id.send_message_status_message);
	}
}
