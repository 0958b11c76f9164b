package com.elritor.cuba;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;

import java.text.DateFormat;

/**
 * The texts shown to the user for server error codes and message delivery errors.
 */
public class Msg {

	private final Application app;

	public Msg(Application app) {
		this.app = app;
	}

	/**
	 * Shows an alert with the text for a C.error code; an unknown code gets a general text.
	 */
	public void showErrorAlert(Activity activity, int errorCode, DialogInterface.OnClickListener listener) {
		int textId = getStringId("error_" + errorCode);
		new AlertDialog.Builder(activity)
				.setTitle(R.string.error_title)
				.setMessage(textId != 0 ? textId : R.string.error_unknown)
				.setPositiveButton(R.string.alert_ok_button, listener)
				.show();
	}

	/**
	 * The text for a C.dao.msgerrorcode, or "" for any other code.
	 */
	public String getStatusUpdateErrorMessage(int errorCode) {
		int textId = getStringId("msg_error_" + errorCode);
		return textId != 0 ? app.getString(textId) : "";
	}

	/**
	 * The time for a moment of today, else the date.
	 */
	public String formatTimeStampString(Context context, long when) {
		return DateUtils.formatSameDayTime(when, System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT).toString();
	}

	private int getStringId(String name) {
		return app.getResources().getIdentifier(name, "string", app.getPackageName());
	}
}
