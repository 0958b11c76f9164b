/*
 * The compose form, backed by the injected AbstractSendMessageActivity, which keeps the draft
 * phone and text, checks input and sends. onCreateView fills the fields from the draft, or from a
 * reply's "phone" and "name" extras, and caps the text length; send hands the typed values to the
 * logic object. The send's start and its reply come as bus events: the start swaps the form for
 * the host's progress view, and the "sd" reply shows an error or closes the screen. onPause writes
 * the fields back to the draft until a send succeeds, and onDestroy stops the logic object.
 */
package com.elritor.cuba.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elritor.cuba.C;
import com.elritor.cuba.Msg;
import com.elritor.cuba.R;
import com.elritor.cuba.activity.AbstractSendMessageActivity;
import com.elritor.cuba.event.ServerRequestEvent;
import com.elritor.cuba.event.ServerResponseEvent;

import javax.inject.Inject;

/**
 * The compose form: the number (typed or picked from the contacts), the text and the send button.
 * The draft lives in the logic class, so it outlives the screen until the message is sent.
 */
public class SendMessageFragment extends EventEnabledFragment {
	/**
	 * Request code that lets onActivityResult recognise the contact picker's result.
	 */
	private static final int PICK_CONTACT = 1;

	@Inject AbstractSendMessageActivity abstractActivity;
	@Inject Msg msg;

	private EditText phoneView;
	private EditText textView;
	/**
	 * Set once the server accepts the message, so onPause stops writing the fields back to the
	 * draft.
	 */
	private boolean sent = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_send_message, container, false);
		phoneView = (EditText) view.findViewById(R.id.phone_number);
		textView = (EditText) view.findViewById(R.id.text);

		abstractActivity.init();
		abstractActivity.setHelpContext(C.help.SEND_MESSAGE);
		Bundle extras = getActivity().getIntent().getExtras();
		// The extras overwrite the draft's phone and recipient only when "phone" is present; the
		// fields below read the draft either way.
		if (extras != null && extras.containsKey("phone")) {
			abstractActivity.setPhone(extras.getString("phone"));
			abstractActivity.setRecipientName(extras.getString("name"));
		}
		phoneView.setText(abstractActivity.getPhone());
		textView.setText(abstractActivity.getText());
		int maxLength = abstractActivity.getMaxMessageLength();
		// Zero or less leaves the text unlimited; a length of 160, say, lets at most 160
		// characters be typed.
		if (maxLength > 0) {
			textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}

		view.findViewById(R.id.pick_contact).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
			}
		});
		view.findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_CONTACT && resultCode == Activity.RESULT_OK) {
			// A null result leaves the number already in the field.
			String phone = abstractActivity.handleSelectedContact(data);
			if (phone != null) {
				phoneView.setText(phone);
			}
		}
	}

	private void send() {
		phoneView.setError(null);
		textView.setError(null);
		// False means rejected input; the failed field id names a view in this fragment's layout,
		// which gets the error text and focus.
		if (!abstractActivity.sendMessage(phoneView.getText().toString(), textView.getText().toString())) {
			TextView failed = (TextView) getView().findViewById(abstractActivity.getFailedFieldId());
			failed.setError(getString(abstractActivity.getErrorId()));
			failed.requestFocus();
		}
	}

	/**
	 * A send has started: the progress shows in place of the form.
	 */
	public void onEventMainThread(ServerRequestEvent event) {
		// Only sends touch the form; other requests on the bus are ignored.
		if ("sd".equals(event.getOperation())) {
			BaseActivity activity = (BaseActivity) getActivity();
			BaseActivity.hideSoftKeyboard(activity);
			activity.statusMessageView.setText(R.string.send_progress_sending);
			activity.showProgress(true);
		}
	}

	/**
	 * The "sd" reply: an error shows its alert and keeps the draft; a sent message closes the
	 * screen.
	 */
	public void onEventMainThread(ServerResponseEvent event) {
		// Cancellations pass whatever the operation, replies only for "sd"; both hide the
		// progress, but only a real reply is read.
		if (!event.isCancelled() && !"sd".equals(event.getOperation())) {
			return;
		}
		((BaseActivity) getActivity()).showProgress(false);
		if (event.isCancelled()) {
			return;
		}
		Bundle result = event.getResponse();
		if (C.response.status.ERROR.equals(result.getString(C.response.STATUS))) {
			msg.showErrorAlert(getActivity(), result.getInt(C.response.ERROR_CODE), null);
		} else {
			sent = true;
			// sent is set before finish, so the onPause that follows doesn't put the sent text
			// back into the draft.
			getActivity().finish();
		}
	}

	/**
	 * The fields go back into the draft, unless the message was sent.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (!sent) {
			abstractActivity.setPhone(phoneView.getText().toString());
			abstractActivity.setText(textView.getText().toString());
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with init in onCreateView.
		abstractActivity.stop();
		super.onDestroy();
	}
}
