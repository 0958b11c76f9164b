/*
 * Base for handlers that turn one push payload into local data changes plus what is needed to
 * notify the user. getInstance picks a subclass. The service then calls processMessage, which
 * fills notifMessage, title, eventObj and conversationId, and reads them back through the getters.
 * Each construction takes the next notification id from a counter kept in preferences.
 */
package com.elritor.cuba.gcm;

import android.os.Bundle;

import com.elritor.cuba.C;
import com.elritor.cuba.DataManager;
import com.elritor.cuba.Msg;
import com.elritor.cuba.Prefs;
import com.elritor.cuba.TheApp;

import javax.inject.Inject;

public abstract class GcmMessageHandler {

  @Inject protected DataManager dataManager;
  @Inject protected Prefs prefs;
  @Inject protected Msg msg;
  protected TheApp app;
  protected String notifMessage = null;
  protected String title = null;
  protected Object eventObj = null;
  protected long conversationId = -1;
  protected int notifId = C.NOTIFICATION_ID;

  GcmMessageHandler(TheApp app) {
    this.app = app;
    // Fills the @Inject fields from the app's graph; prefs is read on the next line, so this has
    // to come first.
    app.getObjectGraph().inject(this);
    int nId = prefs.getIntPreference("pref_last_notif_id");
    
    // A stored C.WRONG_INT or anything above 20000 restarts the sequence. For example, 20001
    // becomes 7778 after the increment.
    if(nId == C.WRONG_INT || nId > 20000) nId = C.NOTIFICATION_ID; //reset notification id
    
    // Incremented before it is stored, so the saved value is the id this handler uses and the next
    // handler gets one higher.
    nId++;
    
    notifId = nId;
    
    prefs.setPreference("pref_last_notif_id", notifId);
  }

  /**
   * The 'update' and 'mo' types pick message handlers; for 'server' the notiftype extra chooses
   * one of six subclasses. Any other value yields null, which the service logs and skips.
   */
  public static GcmMessageHandler getInstance(Bundle extras, TheApp app) {
    String msgType = extras.getString(GcmNotificationService.MSG_TYPE_KEY);
    GcmMessageHandler handler = null;
    if ("update".equals(msgType)) {
      handler = new GcmMTUpdateHandler(app);
    } else if ("mo".equals(msgType)) {
      handler = new GcmMOMessageHandler(app);     
    } else if ("server".equals(msgType)) {
      String notifType = extras.getString("notiftype");
      if(notifType.equals("inboxupd")) return new InboxUpdateHandler(app);
      if(notifType.equals("credits")) return new CreditsUpdateHandler(app);
      if(notifType.equals("inboxwarn")) return new InboxWarningHandler(app);
      if(notifType.equals("inboxexp")) return new InboxExpiredHandler(app);
      if(notifType.equals("cur")) return new ContactUsResponseHandler(app);
      if(notifType.equals("bonus")) return new BonusHandler(app);
    }
    
    return handler;
  }

  public Object getAppEvent() {
    return eventObj;
  }

  public abstract boolean processMessage(Bundle extras);

  public String getNotifMessage() {
    return notifMessage;
  }
  
  public String getTitle() {
    return title;
  }

  public boolean shouldStartMessageListActivity() {
    return false;
  }
  
  public boolean shouldShowPopupMessage() {
    return false;
  }

  public long getConversationId() {
    return conversationId;
  }
  
  public int getNotificationId() {
	return notifId;
}

}
