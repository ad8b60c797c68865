/*
 * Runs ServerUtilities against a local JDK HttpServer bound to the host and port of the server_url
 * string resource. The handler logs each request as its method, path, Authorization header and
 * body into requests, then answers with the current status and no body. Tests change status to
 * make the server refuse, and they check both the logged lines and the registered-on-server flag
 * kept by GCMRegistrar.
 */
package jp.co.calvotor.ukiuki.google.monthly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ServerUtilities against a listener at the server_url setting (this machine). */
@RunWith(RobolectricTestRunner.class)
public class ServerUtilitiesTest implements GeneralPurposeConstant {

	private HttpServer server;
	/**
	 * Filled from the server's handler thread, so each addition locks on the list.
	 */
	private final List<String> requests = new ArrayList<String>();
	private int status = 200;
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		URI url = URI.create(context.getString(R.string.server_url));
		server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			in.transferTo(body);
			synchronized (requests) {
				requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
						+ exchange.getRequestHeaders().getFirst("Authorization") + " " + body.toString("UTF-8"));
			}
			// A length of -1 sends no body, so the client sees only the status code.
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void registerAndUnregisterPostTheIdWithCodesAndBasicAuth() {
		// The header the client is expected to send: Basic followed by the Base64 of BASIC_ID, a
		// colon and BASIC_PASS.
		String auth = "Basic " + Base64.getEncoder().encodeToString((BASIC_ID + ":" + BASIC_PASS).getBytes());
		ServerUtilities.register(context, "id 1");
		assertTrue(GCMRegistrar.isRegisteredOnServer(context));
		ServerUtilities.unregister(context, "id 1");
		assertFalse(GCMRegistrar.isRegisteredOnServer(context));
		// Both calls send the same form body; the space in the id is form-encoded as '+'.
		assertEquals(List.of(
				"POST /register " + auth + " regId=id+1&gameCode=0014&platformCode=03",
				"POST /unregister " + auth + " regId=id+1&gameCode=0014&platformCode=03"), requests);
	}

	@Test
	public void refusedUnregisterKeepsTheServerFlag() {
		// The flag is set first, so the test shows that a 401 answer to unregister leaves it set.
		GCMRegistrar.setRegisteredOnServer(context, true);
		status = 401;
		ServerUtilities.unregister(context, "id 1");
		assertTrue(GCMRegistrar.isRegisteredOnServer(context));
	}
}
