/*
 * Runs on a worker thread for each push intent and hands the payload to the GcmMessageHandler
 * chosen by its type. When a handler exists and reports success, its event goes to the EventBus
 * and its text becomes a system notification, but only once a server id is stored in preferences.
 * Preferences also decide whether update messages notify, what a tap opens and whether a sound
 * plays. The wake lock from GcmBroadcastReceiver is released in every case.
 */
package com.elritor.cuba.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.elritor.cuba.Prefs;
import com.elritor.cuba.R;
import com.elritor.cuba.TheApp;
import com.elritor.cuba.activity.ui.MainActivity;
import com.elritor.cuba.activity.ui.MessageListActivity;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class GcmNotificationService extends IntentService {

  @Inject EventBus eventBus;
  @Inject protected Prefs prefs;

  public static final String MSG_TYPE_KEY = "type";
  public static final String MSG_ID_KEY = "msgid";
  public static final String TITLE_KEY = "title";
  public static final String ERROR_CODE_KEY = "errorCode";
  public static final String STATUS_KEY = "status";
  public static final String TEXT_KEY = "text";
  public static final String NOTIF_TYPE_KEY = "notiftype";
  public static final String CREDITS_KEY = "credits";
  public static final String SENDER_KEY = "sender";
  public static final String INBOX_KEY = "inbox";
  public static final String COUNTRY_KEY = "country";
  public static final String PRICE_KEY = "price";
  public static final String EXP_DATE_KEY = "expdate";
  
  private NotificationManager mNotificationManager;
  private TheApp app;

  public GcmNotificationService() {
    super("GcmNotificationService");
  }

  @Override public void onCreate() {
    super.onCreate();
    // Handlers built later use this app for their own injection, and onCreate runs before
    // onHandleIntent.
    app = (TheApp) getApplication();
    app.getObjectGraph().inject(this);
  }

  @Override protected void onHandleIntent(Intent intent) {
    GcmMessageHandler handler = null;
    try{
      Bundle extras = intent.getExtras();
      GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

      String messageType = gcm.getMessageType(intent);

      // Empty bundles and other GCM types, such as deleted or send-error, are ignored.
      if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
        Log.i("gcm", "Received: " + extras.toString());
        handler = GcmMessageHandler.getInstance(extras, app);
        
        if(handler == null){
        	Log.w("gcm", "No handler for received message");
        	return;
        }
        
        // On false, no event is posted and no notification is shown.
        if(!handler.processMessage(extras)){
        	Log.w("gcm", "Failed to process received message, doing nothing.");
        	return;
        }
        Thread.sleep(30);

        // Without a stored server id, the handler's data changes stay in place, but no event is
        // posted and nothing is shown.
        String uniqId = prefs.getStringPreference("pref_server_id");
        if(TextUtils.isEmpty(uniqId))
        	return;
        
        if(handler.getAppEvent() != null)
        	eventBus.post(handler.getAppEvent());

        showNotification(handler, extras.getString(MSG_TYPE_KEY));
      }
    } catch (Exception e) {
    	// Any failure, including one from a handler, is only logged, and only when it carries a
    	// message.
    	if(e != null && !TextUtils.isEmpty(e.getMessage()))
    		Log.e("gcm", e.getMessage());
    } finally {
      // Release the power lock
      GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
  }

  /**
   * Posts under the handler's own id, so handlers with different ids do not replace each other's
   * notifications.
   */
  private void showNotification(GcmMessageHandler handler, String msgType){
	  if("update".equals(msgType) && !prefs.getBooleanPreference("pref_msg_update_notif")){
		  return;
	  }
		  
	  String msg = handler.getNotifMessage();
	  // A handler that leaves notifMessage null or empty gets no notification, though its event
	  // has already been posted.
	  if(TextUtils.isEmpty(msg))
		  return;

	  // Get a reference to the NotificationManager:
	  mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

	  int notifId = handler.getNotificationId();
	  NotificationCompat.Builder mBuilder =
			  new NotificationCompat.Builder(this)
	  .setSmallIcon(R.drawable.globe)
	  .setContentTitle(getString(R.string.notif_title))
	  .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
	  .setContentText(msg);

	  // Opens a conversation only when the handler asks for it and sending is allowed. Otherwise
	  // popup handlers open MainActivity with the text, and the rest get no tap action.
	  if(handler.shouldStartMessageListActivity() && prefs.getBooleanPreference("pref_can_send_message")){
		  Intent resultIntent = new Intent(this, MessageListActivity.class);
		  resultIntent.putExtra("id", handler.getConversationId());
		  resultIntent.putExtra("notif", true);
		  // Using notifId as the request code keeps each PendingIntent distinct, so one
		  // notification's extras are not reused for another.
		  PendingIntent contentIntent = PendingIntent.getActivity(this, notifId, resultIntent, 0);

		  mBuilder.setContentIntent(contentIntent);
		  // Removes any notification already shown under this id before the new one is posted.
		  mNotificationManager.cancel(notifId);
	  }else if(handler.shouldShowPopupMessage()){	        	
		  Intent intent = new Intent(this, MainActivity.class);

		  intent.putExtra("notifmsg", handler.getNotifMessage());
		  intent.putExtra("notiftitle", handler.getTitle());
		  intent.putExtra("notifid", notifId);

		  PendingIntent contentIntent = PendingIntent.getActivity(this, notifId, intent, 0);
		  mBuilder.setContentIntent(contentIntent);
	  } 

	  // Sound is on by default; message and update notifications follow their own preferences
	  boolean playSound = true;
	  if("mo".equals(msgType)){
		  playSound = prefs.getBooleanPreference("pref_incoming_msg_sound");
	  }else if("update".equals(msgType)){
		  playSound = prefs.getBooleanPreference("pref_msg_update_sound");
	  }

	  if(playSound){
		  Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		  mBuilder.setSound(alarmSound);
	  }

	  Notification noti = mBuilder.build();
	  // Auto-cancel dismisses the notification once the user taps it.
	  noti.flags |= Notification.FLAG_AUTO_CANCEL;
	  mNotificationManager.notify(notifId, noti);
  }

}
