package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

/**
 * STAND-IN for the Google Cloud Messaging client of Google Play services, which no registry serves.
 * It holds only the members the app calls: register hands out a new registration id for the
 * sender (project) id, without any push service behind it; getMessageType reads a received push
 * intent as the real client's contract describes.
 */
public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static final String RECEIVE_ACTION = "com.google.android.c2dm.intent.RECEIVE";

	private GoogleCloudMessaging() {
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].length() == 0) {
			throw new IOException("INVALID_SENDER");
		}
		return senderIds[0] + ":" + UUID.randomUUID();
	}

	/**
	 * The "message_type" extra of a received push, or MESSAGE_TYPE_MESSAGE for a data message that
	 * carries none; null for an intent that is not a received push.
	 */
	public String getMessageType(Intent intent) {
		if (intent == null || !RECEIVE_ACTION.equals(intent.getAction())) {
			return null;
		}
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
