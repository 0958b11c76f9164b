/*
 * Registers a new account: attemptRegister reads the three fields and hands them to the injected
 * AbstractLoginActivity, which checks them and sends the request, and either names a field to mark
 * or lets the progress view show. The server's answer arrives on the main thread as a
 * ServerResponseEvent. A reply for operation "r" hides the progress, then shows an error alert for
 * status "err" or returns to MainActivity.
 */
package com.elritor.cuba.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elritor.cuba.C;
import com.elritor.cuba.R;
import com.elritor.cuba.activity.AbstractLoginActivity;
import com.elritor.cuba.event.ServerResponseEvent;

import javax.inject.Inject;

/**
 * Registers a new account; once registered the user is signed in and back on the main screen.
 */
public class RegisterActivity extends BaseActivity {
	@Inject AbstractLoginActivity abstractActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		abstractActivity.init();
		prefs.setPreference(C.prefs.HELP_CONTEXT, C.help.REGISTER);
		setDefaultTitle(getString(R.string.title_activity_register));
		findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				attemptRegister();
			}
		});
	}

	@Override
	protected void onStop() {
		abstractActivity.stop();
		super.onStop();
	}

	/**
	 * Binds the progress fields to this layout's form, status panel and status text;
	 * attemptRegister writes its progress text into statusMessageView.
	 */
	@Override
	protected void initProgressSupport() {
		formView = findViewById(R.id.register_form);
		statusView = findViewById(R.id.register_status);
		statusMessageView = (TextView) findViewById(R.id.register_status_message);
	}

	public void attemptRegister() {
		// The id order fixes the value order, which is register's argument order below: username,
		// password, email.
		int[] fields = { R.id.username, R.id.password, R.id.email };
		String[] values = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			EditText field = (EditText) findViewById(fields[i]);
			// Errors from an earlier attempt are cleared first, so only the field rejected this
			// time shows one.
			field.setError(null);
			values[i] = field.getText().toString();
		}
		// False means the input was rejected; getFailedFieldId and getErrorId then name the field
		// to mark and its message.
		if (!abstractActivity.register(values[0], values[1], values[2])) {
			TextView focusView = (TextView) findViewById(abstractActivity.getFailedFieldId());
			focusView.setError(getString(abstractActivity.getErrorId()));
			focusView.requestFocus();
		} else {
			hideSoftKeyboard(this);
			statusMessageView.setText(R.string.register_progress);
			showProgress(true);
		}
	}

	@Override
	public void onEventMainThread(ServerResponseEvent event) {
		// A cancellation hides the progress whatever the operation; other replies count only for
		// operation "r".
		if (event.isCancelled()) {
			showProgress(false);
		} else if ("r".equals(event.getOperation())) {
			Bundle result = event.getResponse();
			showProgress(false);
			if ("err".equals(result.getString("st"))) {
				msg.showErrorAlert(this, result.getInt("ec"), null);
			} else {
				// CLEAR_TOP drops screens above an existing MainActivity, and finish removes this
				// one too.
				startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		}
	}
}
