/*
 * Screen logic for composing and sending one SMS through the server. The draft phone and text
 * persist in prefs under the "sendmsg." keys, and the recipient's name, thumbnail and contact id
 * come from handleSelectedContact. sendMessage validates the input, saves the draft, adds message
 * fields to the bundle from initRequestBundle and starts a SendMessageTask. The sendMessageTask
 * field allows one send at a time; it is cleared when the task finishes or is cancelled. On an
 * "ok" reply the task stores the conversation and message through DataManager and clears the
 * draft, and every reply goes on to onServerResult.
 */
package com.elritor.cuba.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.Log;

import com.elritor.cuba.C;
import com.elritor.cuba.DataManager;
import com.elritor.cuba.R;
import com.elritor.cuba.Util;
import com.elritor.cuba.connect.NetworkAdapter;
import com.elritor.cuba.event.ServerRequestEvent;
import com.elritor.dao.Conversation;
import com.elritor.dao.Message;

import java.util.Date;

import javax.inject.Inject;

public class AbstractSendMessageActivity extends DefaultAbstractActivity  {

	private static final String PHONE_VALUE_PREF_KEY = "sendmsg.phone";
	private static final String TEXT_VALUE_PREF_KEY = "sendmsg.text";

	@Inject
	NetworkAdapter adapter;

	@Inject
	DataManager dataManager;

	@Inject
	Context appContext;

	/**
	 * Both stay -1 until a validation fails. A later successful validate does not reset them, so
	 * they keep the last failure.
	 */
	private int failedFieldId = -1;
	private int errorId = -1;

	/**
	 * These three are filled from the contacts picker, read by the background task and cleared
	 * after a successful send.
	 */
	private String recipientName;
	private String thumbnailUri;
	private String contactUri;

	public AbstractSendMessageActivity() {
		super();
	}

	public String getPhone() {
		return prefs.getStringPreference(PHONE_VALUE_PREF_KEY);
	}

	public void setPhone(final String ph) {
		prefs.setPreference(PHONE_VALUE_PREF_KEY, ph);
	}

	public void clearPhone() {
		prefs.removePreference(PHONE_VALUE_PREF_KEY);
	}

	public String getText() {
		return prefs.getStringPreference(TEXT_VALUE_PREF_KEY);
	}

	public void setText(final String txt) {
		prefs.setPreference(TEXT_VALUE_PREF_KEY, txt);
	}

	public void clearText() {
		prefs.removePreference(TEXT_VALUE_PREF_KEY);
	}

	public int getMaxMessageLength() {
		return prefs.getIntPreference("pref_max_msg_length");
	}

	public String getRecipientName() {
		return recipientName;
	}

	public void setRecipientName(final String name) {
		this.recipientName = name;
	}

	public int getFailedFieldId() {
		return failedFieldId;
	}

	public int getErrorId() {
		return errorId;
	}

	public boolean hasConversations() {
		return this.dataManager.hasConversations(); 
	}

	@Override
	public void stop() {
		// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, and onCancelled
		// clears the field. The inherited call is cancelled afterwards.
		if (this.sendMessageTask != null) {
			this.sendMessageTask.cancel(true);
		}

		super.stop();
	}

	public void setHelpContext(final int contextId) {
		this.prefs.setPreference("pref_help_context", contextId);
	}

	/**
	 * Treats the last path segment of the picked contact's URI as the contact id and queries the
	 * Data table for that contact's mobile phone rows, using the first row found. Returns the
	 * number, or null when there is no mobile row or the query throws. The finally block always
	 * drops the stored draft phone and overwrites name and thumbnail, with null on failure.
	 * contactUri changes only on success, so it keeps any earlier value.
	 */
	public String handleSelectedContact(final Intent data) {
        	Cursor cursor = null;
        	String phone = null;
		String name = null;
		String thumbUri = null;

        	try {
                	Uri result = data.getData();
                	Log.v("common", "URI to selected contact [" + result.toString() + "]");

                	String id = result.getLastPathSegment();
		
        	        // The id is bound through the "?" placeholder, while the MIME type and the
        	        // mobile type are written into the selection as constants.
        	        cursor = appContext.getContentResolver().query(
                	      	 ContactsContract.Data.CONTENT_URI, new String[] { Phone.NUMBER, Phone.DISPLAY_NAME, Phone.PHOTO_THUMBNAIL_URI, Phone.TYPE},
                      		Phone.CONTACT_ID + "=? AND " + Phone.MIMETYPE + "='" + Phone.CONTENT_ITEM_TYPE + "' AND " + Phone.TYPE + "=" + Phone.TYPE_MOBILE, 
				new String[] {String.valueOf(id)}, null);

               		if (cursor.moveToFirst()) {
				contactUri = id;
                                phone = cursor.getString(0);
				name = cursor.getString(1);
				thumbUri = cursor.getString(2);
                                Log.v("common", "Got phone [" + phone + "], name [" + name + "], thumbnail URI [" + thumbUri + "]");
                                
                	}
        	} catch (final Exception ex) {
                	// The exception is logged and not rethrown, so the caller only sees a null
                	// phone.
                	Log.e("common", "Exception ", ex );
        	} finally {
                	if (cursor != null) {
				cursor.close();
			}

			prefs.removePreference(PHONE_VALUE_PREF_KEY);
			this.recipientName = name;
			this.thumbnailUri = thumbUri;
		}

		return phone;
	}

	/**
	 * Returns false only when validation fails, and then getFailedFieldId and getErrorId name the
	 * field and message. While a send is in flight it returns true without validating or sending
	 * anything.
	 */
	public boolean sendMessage(final String ph, final String txt) {
		boolean ok = true;

		if (this.sendMessageTask == null) {
			if (this.validate(ph, txt)) {
				prefs.setPreference(PHONE_VALUE_PREF_KEY, ph);
				prefs.setPreference(TEXT_VALUE_PREF_KEY, txt);

				final Bundle request = initRequestBundle(false);

				// The request carries the cleaned number, while prefs keep the phone exactly as
				// typed.
				request.putString("ds", Util.cleanPhoneNumber(ph));
				if (!TextUtils.isEmpty(this.recipientName)) {
					request.putString("rn", this.recipientName);
				}
				request.putString("t", txt);
				request.putString("ch", "sms");
			
				final String senderId = prefs.getStringPreference("pref_sender_id");
				if (!TextUtils.isEmpty(senderId)) {
					request.putString("si", senderId);
				}

				this.sendMessageTask = new SendMessageTask();
				this.sendMessageTask.execute(request);

				// The request event is posted after the task has been started.
				eventBus.post(new ServerRequestEvent("sd"));
			}
			else {
				ok = false;
			}
		}

		return ok;
	}

	/**
	 * Checks run in this order, and the first failure wins: empty phone, then phone length, then
	 * empty text. Example: phone "123" with empty text gives error_incorrect_phone on
	 * R.id.phone_number, and the text is never checked.
	 */
	boolean validate(final String phone, final String text) {
		boolean ok = false;

		if (TextUtils.isEmpty(phone)) {
			failedFieldId = R.id.phone_number;
			errorId = R.string.error_field_required;
		} else if (!validatePhoneNumber(phone)) {
			failedFieldId = R.id.phone_number;
			errorId = R.string.error_incorrect_phone;
		} else if (TextUtils.isEmpty(text)) {
			failedFieldId = R.id.text;
			errorId = R.string.error_field_required;
		} else {
			ok = true;
		}

		return ok;
	}

	/**
	 * Accepts the number when whatever Util.cleanPhoneNumber leaves is 7 to 15 characters long,
	 * bounds included. Ten characters pass, while six or sixteen fail.
	 */
	public boolean validatePhoneNumber(final String phone) {
		boolean ok = false;

		final String num = Util.cleanPhoneNumber(phone);
		if ((num.length() >= 7) && (num.length() <= 15)) {
			ok = true;
		}

		return ok;
	}

	/**
	 * Non-null only while a send is running; sendMessage uses it to refuse overlapping sends.
	 */
	private SendMessageTask sendMessageTask = null;	
	public class SendMessageTask extends AsyncTask<Bundle, Void, Bundle> {

        	private Conversation conversation;
        	private Message message;

                @Override
                protected Bundle doInBackground(final Bundle... params) {
			// Runs off the main thread. The records are built here from the request and the
			// activity's current recipient fields, then adapter.sendMessage blocks until the
			// server replies.
			final Bundle request = params[0];

			message = new Message();
			message.setDestination(request.getString("ds"));
			message.setText(request.getString("t"));

			conversation = new Conversation();
			conversation.setChannel(C.dao.channel.SMS);
			conversation.setContactPhoneString(request.getString("ds"));
			conversation.setThumbnailUri(thumbnailUri);
			conversation.setContactUri(contactUri);
			conversation.setContactName(recipientName);

			return adapter.sendMessage(request);
		}

		@Override
                protected void onPostExecute(final Bundle result) {
			// result is dereferenced without a check, so adapter.sendMessage has to return a
			// bundle.
			final String status = result.getString("st");

			// Only on "ok" is anything stored, using the contact id, inbox and message id the
			// server returned. On any other status the draft stays in prefs.
			if ("ok".equals(status)) {
				conversation.setContactId(result.getString("ci"));
				conversation.setInbox(result.getString("ibx"));
				
				message.setMessageId(result.getString("mtid"));
				message.setSendDate(new Date());
				message.setStatus(C.dao.msgstatus.SENT);
				message.setIsMe(true);
				message.setIsRead(false);

				dataManager.addMessage(conversation, message);

				clearPhone();
				clearText();
				recipientName = null;
				thumbnailUri = null;
				contactUri = null;

				prefs.updateStatus(result);

			}

			// Cleared before onServerResult posts its response event, so sendMessage accepts a new
			// request by the time listeners hear of this one.
			sendMessageTask = null;

			onServerResult(result);
                }

                @Override
                protected void onCancelled() {
                        // After a cancel nothing is stored and the draft is kept. onServerCancel
                        // still posts a response event.
                        sendMessageTask = null;

                        onServerCancel();
                }
        }

}
