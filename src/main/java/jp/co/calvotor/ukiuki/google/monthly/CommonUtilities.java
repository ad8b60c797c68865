package jp.co.calvotor.ukiuki.google.monthly;

import android.content.Context;

/**
 * GCM settings shared by the app.
 */
public final class CommonUtilities {

	/** GCM sender ids (Google API project numbers), by GCMIntentService.checkMode: 0 Google. */
	public static final String[] SENDER_ID = { "YOUR_SENDER_ID" };

	private CommonUtilities() {
	}

	/**
	 * The game server's address, ending in "/" (setting server_url).
	 */
	static String getServerUrl(Context context) {
		return context.getString(R.string.server_url);
	}
}
