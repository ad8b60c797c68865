package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's GCMBaseIntentService (Google's push service is not rebuilt).
 * Hands the REGISTRATION and RECEIVE intents it is given to the app's callbacks, as the app's
 * GCMIntentService expects.
 */
public abstract class GCMBaseIntentService extends IntentService {

	public static final String TAG = "GCMBaseIntentService";

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + senderIds[0]);
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected void onDeletedMessages(Context context, int total) {
	}

	/**
	 * @return true to leave the error for a later try (the app registers again on its next start,
	 *         as no id is stored), false to hand it to onError
	 */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (ACTION_REGISTRATION.equals(action)) {
			String regId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			if (regId != null) {
				GCMRegistrar.setRegistrationId(context, regId);
				onRegistered(context, regId);
			} else if (intent.getStringExtra("unregistered") != null) {
				String oldId = GCMRegistrar.getRegistrationId(context);
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, oldId);
			} else if (error != null && !onRecoverableError(context, error)) {
				onError(context, error);
			}
		} else if (ACTION_RECEIVE.equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				String total = intent.getStringExtra("total_deleted");
				if (total != null) {
					onDeletedMessages(context, Integer.parseInt(total));
				}
			} else {
				onMessage(context, intent);
			}
		}
	}
}
