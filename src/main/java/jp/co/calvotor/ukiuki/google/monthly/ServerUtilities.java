package jp.co.calvotor.ukiuki.google.monthly;

import android.content.Context;
import android.util.Base64;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the game server about the device's GCM registration id (HTTP POST with Basic
 * authentication). Runs on the GCM service's worker thread.
 */
public final class ServerUtilities implements GeneralPurposeConstant {

	private static final int MAX_ATTEMPTS = 3;
	private static final long BACKOFF_MILLIS = 2000;

	private ServerUtilities() {
	}

	/**
	 * Registers the id on the server, trying up to MAX_ATTEMPTS times.
	 */
	public static void register(Context context, String regId) {
		String url = CommonUtilities.getServerUrl(context) + "register";
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			try {
				post(url, regId);
				GCMRegistrar.setRegisteredOnServer(context, true);
				return;
			} catch (IOException e) {
				if (i == MAX_ATTEMPTS) {
					return;
				}
				try {
					Thread.sleep(BACKOFF_MILLIS * i);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/**
	 * Removes the id from the server.
	 */
	public static void unregister(Context context, String regId) {
		try {
			post(CommonUtilities.getServerUrl(context) + "unregister", regId);
			GCMRegistrar.setRegisteredOnServer(context, false);
		} catch (IOException e) {
			// isRegisteredOnServer stays true: the server still holds the id.
		}
	}

	private static void post(String endpoint, String regId) throws IOException {
		byte[] body = ("regId=" + URLEncoder.encode(regId, "UTF-8")
				+ "&gameCode=" + gameCode + "&platformCode=" + platformCode).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setFixedLengthStreamingMode(body.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.setRequestProperty("Authorization", "Basic "
					+ Base64.encodeToString((BASIC_ID + ":" + BASIC_PASS).getBytes("UTF-8"), Base64.NO_WRAP));
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			conn.disconnect();
		}
	}
}
