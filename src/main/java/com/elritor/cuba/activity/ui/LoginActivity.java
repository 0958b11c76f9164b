/*
 * Login screen that hands validation and the sign-in request to the injected abstractActivity
 * helper. attemptLogin either marks the field that the helper reports as failed, or shows the
 * progress display. The sign-in result arrives later through onEventMainThread. That handler hides
 * the progress display, then either closes the screen or shows an error alert and returns focus to
 * the password field.
 */
package com.elritor.cuba.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elritor.cuba.R;
import com.elritor.cuba.activity.AbstractLoginActivity;
import com.elritor.cuba.event.ServerResponseEvent;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity {
	@Inject AbstractLoginActivity abstractActivity;
	private EditText usernameView;
	private EditText passwordView;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init runs before getUsername is read. A non-empty name is prefilled, and in that case
        // focus moves to the password field.
        abstractActivity.init();
        setDefaultTitle(getString(R.string.title_activity_login));
        String username = abstractActivity.getUsername();
        usernameView = (EditText) findViewById(R.id.username);
        if (!TextUtils.isEmpty(username)) {
        	usernameView.setText(username);
        }
        passwordView = (EditText) findViewById(R.id.password);
        passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Both the custom login action id and IME_NULL, which is sent for the Enter key,
                // start a login. Returning true consumes the event.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        if (!TextUtils.isEmpty(username)) {
        	passwordView.requestFocus();
        }
    }
    
    @Override
    protected void onStop() {
        abstractActivity.stop();
        super.onStop();
    }

    /**
     * The link to registration, from the layout.
     */
    public void openRegister(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

	@Override
	protected void initProgressSupport() {
        formView = findViewById(R.id.login_form);
        statusView = findViewById(R.id.login_status);
        statusMessageView = (TextView) findViewById(R.id.login_status_message);
	}
        
    public void attemptLogin() {
    	usernameView.setError(null);
        passwordView.setError(null);
    	String username = usernameView.getText().toString();
    	String password = passwordView.getText().toString();
    	boolean result = abstractActivity.login(username, password);
    	if (!result) {
    		// When login returns false, the helper names the failing field and the message
    		// resource to show on it. If no such view is found, nothing is marked.
    		TextView focusView = (TextView) findViewById(abstractActivity.getFailedFieldId());
			if (focusView != null) {
				focusView.setError(getString(abstractActivity.getErrorId()));
				focusView.requestFocus();
			}
    	} else {
    		// On success the keyboard is hidden and the progress view shows the signing-in text
    		// while the request runs.
    		hideSoftKeyboard(this);
            statusMessageView.setText(R.string.login_progress_signing_in);
            invalidateOptionsMenu();
            showProgress(true);
    	}
    }

	@Override
	public void onEventMainThread(ServerResponseEvent event) {
		// Only responses to operations "l" and "s" are handled here. A cancelled one just hides
		// the progress display.
		if ("l".equals(event.getOperation()) || "s".equals(event.getOperation())) {
			if (event.isCancelled()) {
				showProgress(false);
			} else {
				Bundle result = event.getResponse();
				boolean success = true;
				String st = result.getString("st");
				// A status of "err" shows an alert for the error code stored under "ec" and keeps
				// the screen open. Any other status, including a missing one, counts as success
				// and finishes the activity.
				if ("err".equals(st)) {
					success = false;
					msg.showErrorAlert(this, result.getInt("ec"), null);
				}
				showProgress(false);
				if (success) {
					finish();
				} else {
					passwordView.requestFocus();
				}
			}
		}
	}	
}
