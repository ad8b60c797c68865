/*
 * Drives the app's push path against a local HTTP listener bound to the host and port of the
 * server_url setting, which records each request as path and body in posts. Each step hands an
 * intent straight to GCMIntentService through deliver, then polls posts or the notification
 * manager. Order matters: the launch's registration must post first, since the unregistration post
 * is checked against it with only the path changed.
 */
package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import jp.co.calvotor.ukiuki.google.monthly.GCMIntentService;
import jp.co.calvotor.ukiuki.google.monthly.GoogleSubscriptions;
import jp.co.calvotor.ukiuki.google.monthly.R;
import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

/**
 * J23: the app's start registers for push; the id reaches the game server (a listener at the
 * server_url setting). A message shows its notification, whose tap runs the subscription check;
 * deleted messages are counted in a notification; unregistering reaches the server too.
 */
public class PushTest extends PlayHarness {

	/**
	 * Filled on the server's handler thread while the test thread polls its size, hence a
	 * thread-safe list.
	 */
	private final List<String> posts = new CopyOnWriteArrayList<String>();

	@Test
	public void registrationMessagesAndUnregistration() throws Exception {
		URI url = URI.create(main.getString(R.string.server_url));
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			posts.add(exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
			// A length of -1 sends the 200 with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			// The service intent the launch started carries the registration, so exactly one post
			// is expected.
			deliver(shadowOf(main.getApplication()).getNextStartedService());
			waitFor("the registration", 10000, () -> posts.size() == 1);
			String regId = GCMRegistrar.getRegistrationId(main);
			// The id's colons arrive form-encoded as %3A, and the trailing & shows more fields
			// follow.
			assertTrue(posts.get(0).startsWith("/register regId=" + regId.replace(":", "%3A") + "&"));

			Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
			message.putExtra("title", "News");
			message.putExtra("message", "Stage 8 is out");
			deliver(message);
			waitFor("the notification", 10000, () -> notification() != null);
			Notification n = notification();
			assertEquals("News:Stage 8 is out", n.tickerText.toString());
			assertEquals("News", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals("Stage 8 is out", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			// Fires the tap's pending intent; the next started activity must be the subscription
			// check.
			n.contentIntent.send();
			assertEquals(GoogleSubscriptions.class.getName(),
					shadowOf(main.getApplication()).peekNextStartedActivity().getComponent().getClassName());
			followToMain();
			assertEquals(false, Main.memberState); // checked: unpaid

			Intent deleted = new Intent("com.google.android.c2dm.intent.RECEIVE");
			deleted.putExtra("message_type", "deleted_messages");
			deleted.putExtra("total_deleted", "3");
			deliver(deleted);
			// Formatted with the same count, 3, that the message carried.
			String text = main.getString(R.string.gcm_deleted, 3);
			// Waits until notification slot 0, the one the message used, shows the deleted count.
			waitFor("the deleted count", 10000,
					() -> text.equals(notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString()));

			Intent unregistered = new Intent("com.google.android.c2dm.intent.REGISTRATION");
			unregistered.putExtra("unregistered", main.getPackageName());
			deliver(unregistered);
			waitFor("the unregistration", 10000, () -> posts.size() == 2);
			// Unregistration must post exactly the registration's body, only to /unregister.
			assertEquals(posts.get(0).replace("/register", "/unregister"), posts.get(1));
		} finally {
			// Stops at once, without waiting for open exchanges, so the port is freed.
			server.stop(0);
		}
	}

	/** Runs the app's GCM service on the intent, as the GCM stand-in delivers it. */
	private void deliver(Intent intent) throws InterruptedException {
		intent.setClassName(main, GCMIntentService.class.getName());
		// Runs the service's start on this thread with flags 0 and start id 1.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	private Notification notification() {
		// Null until a notification is posted under id 0, which is what the waits poll for.
		return shadowOf((NotificationManager) main.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0);
	}
}
