/*
 * Handles GCM callbacks. Registration and unregistration are passed to ServerUtilities, and
 * incoming or deleted messages become status-bar notifications that open GoogleSubscriptions when
 * tapped. Both notification paths post under id 0, so a new notification replaces the one this
 * service showed before. The sender id is picked from CommonUtilities.SENDER_ID by checkMode,
 * which always returns 0.
 */
package jp.co.calvotor.ukiuki.google.monthly;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

    @SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";

    @SuppressWarnings("deprecation")
	public GCMIntentService() {
        // Only a static method can be called inside the super call, and checkMode's fixed 0
        // selects the first SENDER_ID entry.
        super(CommonUtilities.SENDER_ID[checkMode()]);
    }
    
    static int iIcon = R.drawable.ic_launcher;
    static int pIcon = R.drawable.picon;

    @Override
    protected void onRegistered(Context context, String registrationId) {
        ServerUtilities.register(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        ServerUtilities.unregister(context, registrationId);

    }
  
	@Override
	protected void onMessage(Context context, Intent intent) {
		// Title and body come from the push's "title" and "message" extras; the ticker text joins
		// them as title, ":" and message.
		Bundle extras = intent.getExtras();
		String message = extras.getString("message");
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(
				iIcon,
				extras.getString("title"),
				System.currentTimeMillis());
		notification.icon = iIcon;

		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		Intent notificationIntent = new Intent(context, GoogleSubscriptions.class);
		// NEW_TASK is needed to start an activity from a service context, and CLEAR_TOP removes
		// activities above an existing GoogleSubscriptions instance.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 and flags 0 make every notification share the same PendingIntent.
		PendingIntent pi = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.setLatestEventInfo(
				context,
				extras.getString("title"),
				message,
				pi);
		notification.tickerText = extras.getString("title") + ":" + message;		
		notificationManager.notify(0,notification);
	}

    @Override
    protected void onDeletedMessages(Context context, int total) {
        // total is the number of messages the server dropped, formatted into the gcm_deleted
        // string.
        String message = getString(R.string.gcm_deleted, total);
        generateNotification(context, message);
    }

    @Override
    public void onError(Context context, String errorId) {
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    private static void generateNotification(Context context, String message) {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)
               context.getSystemService(Context.NOTIFICATION_SERVICE);
       Notification notification = new Notification(pIcon, message, when);
       notification.icon = iIcon;

       notification.flags |= Notification.FLAG_AUTO_CANCEL;
       // The app name serves as the title, since a deleted-messages notice carries no title of its
       // own.
       String title = context.getString(R.string.app_name);
       Intent notificationIntent = new Intent(context, GoogleSubscriptions.class);
       notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
       PendingIntent intent =
               PendingIntent.getActivity(context, 0, notificationIntent, 0);
      notification.setLatestEventInfo(context, title, message, intent);
       notificationManager.notify(0, notification);

   	}
    
 	/**
	 * アプリ動作環境判別
	 * @return 0:Google
	 */
	private static int checkMode(){
		return 0;
	}
	
}
