package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's EasyTracker (nothing is sent anywhere). Keeps the fields set
 * on it and records each hit, merged with those fields, in {@link #hits}.
 */
public class EasyTracker {

	private static EasyTracker instance;

	private final Map<String, String> fields = new HashMap<String, String>();
	/** Every hit sent, oldest first. */
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private int activities;
	private boolean sessionStart;

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/**
	 * The first started activity opens a session: the next hit carries "&amp;sc" = "start". Each
	 * start sends the activity's screen view, as the library's automatic activity tracking does.
	 */
	public synchronized void activityStart(Activity activity) {
		if (activities++ == 0) {
			sessionStart = true;
		}
		Map<String, String> view = MapBuilder.createAppView().build();
		view.put("&cd", activity.getClass().getCanonicalName());
		send(view);
	}

	public synchronized void activityStop(Activity activity) {
		if (activities > 0) {
			activities--;
		}
	}

	public synchronized void set(String key, String value) {
		fields.put(key, value);
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(fields);
		hit.putAll(params);
		if (sessionStart) {
			hit.put("&sc", "start");
			sessionStart = false;
		}
		hits.add(hit);
	}
}
