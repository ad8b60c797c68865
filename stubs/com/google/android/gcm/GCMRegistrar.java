package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the GCM client library's GCMRegistrar. There is no Google server: register() makes
 * a registration id here and delivers it to the app's GCMIntentService as the server's
 * REGISTRATION answer would be. The id and the "registered on the game server" flag are kept in
 * SharedPreferences.
 */
public final class GCMRegistrar {

	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";
	private static final String KEY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = serviceIntent(context);
		intent.putExtra("registration_id", senderIds[0] + ":" + UUID.randomUUID());
		context.startService(intent);
	}

	/** @return the stored registration id, "" when there is none */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(KEY_REG_ID, regId).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(KEY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(KEY_ON_SERVER, flag).commit();
	}

	/** Nothing to release: the stand-in registers no receivers of its own. */
	public static void onDestroy(Context context) {
	}

	private static Intent serviceIntent(Context context) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		return intent;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
