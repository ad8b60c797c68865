package jp.co.calvotor.ukiuki.google.monthly;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Google Subscriptions member status (MEMBER_TRIAL, MEMBER_MONTHLY, MEMBER_EXPIRATION).
 */
public class GoogleStateRecord implements GeneralPurposeConstant {

	private static final String PREFS = "GoogleStateRecord";
	private static final String KEY_STATUS = "status";

	private final SharedPreferences prefs;

	public GoogleStateRecord(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * @return true while the monthly subscription is on
	 */
	public boolean getResumeMember() {
		return getStatus() == MEMBER_MONTHLY;
	}

	public int getStatus() {
		return prefs.getInt(KEY_STATUS, MEMBER_TRIAL);
	}

	public void setStatus(int status) {
		prefs.edit().putInt(KEY_STATUS, status).commit();
	}
}
