/*
 * Builds a two-button dialog whose buttons report back to the host activity. Each button passes
 * this fragment, so a host with several dialogs can tell which one answered. setMessage is to be
 * called before the dialog is created; the text is held only in a field, not in arguments or saved
 * state.
 */
package com.elritor.cuba.activity.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elritor.cuba.R;

/**
 * Asks to confirm a delete; the answer goes to the activity, which must implement
 * ConfirmDeleteDialogListener.
 */
public class ConfirmDeleteDialogFragment extends DialogFragment {

	public interface ConfirmDeleteDialogListener {
		void onConfirmDeletePositiveClick(DialogFragment dialog);

		void onConfirmDeleteNegativeClick(DialogFragment dialog);
	}

	private String message;

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The cast throws ClassCastException when the host does not implement the listener
		// interface.
		final ConfirmDeleteDialogListener listener = (ConfirmDeleteDialogListener) getActivity();
		return new AlertDialog.Builder(getActivity())
				.setMessage(message)
				.setPositiveButton(R.string.delete_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onConfirmDeletePositiveClick(ConfirmDeleteDialogFragment.this);
					}
				})
				.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onConfirmDeleteNegativeClick(ConfirmDeleteDialogFragment.this);
					}
				})
				.create();
	}
}
