/*
 * Drives ServiceRequestRunnable against a local HttpServer and records what reaches the server and
 * which callbacks fire. Each test queues status and body answers, then calls run() directly. It
 * compares the recorded request lines and the ordered event list, which mixes CallbackInterface
 * calls with the CommContext failure reports. The cases cover form posts, cancelling, 202 retries,
 * error statuses, timeouts and a missing network.
 */
package com.beltetor.sdk.comm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceRequestRunnableTest {
	private HttpServer server;
	/** Status and body of each answer, in order; the last one repeats. */
	private final LinkedList<Object[]> answers = new LinkedList<Object[]>();
	/**
	 * Synchronized because the server's handler adds to it from the HttpServer's own thread.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> events = new ArrayList<String>();
	private Context context;
	private String url;

	/**
	 * Records the failure reports as events in place of the logging that CommContext does.
	 */
	private final CommContext commContext = new CommContext() {
		@Override
		public void makeNetworkFailureCallbacks() {
			events.add("networkFailure");
		}

		@Override
		public void makeServiceFailureCallbacks(RequestResult requestResult) {
			events.add("serviceFailure " + requestResult);
		}
	};

	private final CallbackInterface callbacks = new CallbackInterface() {
		public void serviceRequestSucceeded(String result, String requestId, CommContext c) {
			events.add("succeeded " + result);
		}

		public void serviceRequestFailed(Exception failure, String requestId, CommContext c) {
			events.add("failed " + failure.getClass().getSimpleName());
		}

		public void serviceRequestRetry(Exception failure, String requestId, CommContext c, int retryCount) {
			events.add("retry " + retryCount + " " + failure.getClass().getSimpleName());
		}
	};

	@Before
	public void setUp() throws IOException {
		context = RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port, which is read back for url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Each request is recorded as method, X-Device header, Content-Type and body, so
				// one string checks all four.
				requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Device") + " "
						+ exchange.getRequestHeaders().getFirst("Content-Type") + " " + read(exchange.getRequestBody()));
				// Takes answers off the front while more than one is left; the last one then
				// answers every later request.
				Object[] answer = answers.size() > 1 ? answers.removeFirst() : answers.getFirst();
				byte[] body = ((String) answer[1]).getBytes("UTF-8");
				// A length of -1 tells HttpServer there is no body, as for the empty 202 answer.
				exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/purchase";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Runs the request synchronously with an X-Device header of phone, so the assertions can
	 * follow right after.
	 */
	private void run(String method, Map<String, String> post, ServiceProxyBase proxy) {
		new ServiceRequestRunnable(url, method, post, Collections.singletonMap("X-Device", "phone"), "req1", false,
				commContext, proxy, callbacks).run();
	}

	@Test
	public void postSendsFormAndReportsTheBody() {
		answers.add(new Object[] { 200, "{\"status\":\"ok\"}" });
		run("POST", Collections.singletonMap("name", "Pièce d'or"), new ServiceProxyBase(context));
		// The form is URL-encoded in UTF-8: è becomes %C3%A8, the space becomes + and the
		// apostrophe becomes %27.
		assertEquals("[POST phone application/x-www-form-urlencoded; charset=UTF-8 name=Pi%C3%A8ce+d%27or]", requests.toString());
		assertEquals("[succeeded {\"status\":\"ok\"}]", events.toString());
	}

	@Test
	public void aRequestCancelledBeforeItRunsIsNotSent() {
		answers.add(new Object[] { 200, "ok" });
		ServiceRequestRunnable request = new ServiceRequestRunnable(url, "GET", null, null, "req1", false, commContext,
				new ServiceProxyBase(context), callbacks);
		// Cancelled before run, the request never reaches the server and ends with a failed
		// callback.
		request.cancelRequest();
		request.run();
		assertEquals(0, requests.size());
		assertEquals("[failed RequestCancelledException]", events.toString());
	}

	@Test
	public void retriesOn202() {
		answers.add(new Object[] { 202, "" });
		answers.add(new Object[] { 200, "done" });
		run("GET", null, new ServiceProxyBase(context));
		assertEquals(2, requests.size());
		// The 202 is reported as retry number 0, and the second request gets the 200 answer.
		assertEquals("[retry 0 Retry202Exception, succeeded done]", events.toString());
	}

	@Test
	public void errorStatusFailsWithoutRetry() {
		answers.add(new Object[] { 500, "server down" });
		run("GET", null, new ServiceProxyBase(context));
		assertEquals(1, requests.size());
		// A 500 fails at once, and the CommContext also gets the result, printed as [500] followed
		// by the body.
		assertEquals("[failed ServicesException, serviceFailure [500] server down]", events.toString());

		// a blacklisted or unsupported answer fails without the service failure callbacks
		events.clear();
		// Only the 500 answer is left, so replacing index 0 changes the answer that every later
		// request gets.
		answers.set(0, new Object[] { 403, "{\"status\":\"blacklisted\"}" });
		run("GET", null, new ServiceProxyBase(context));
		assertEquals("[failed ServicesException]", events.toString());
	}

	@Test
	public void timeoutsAreNotRetried() {
		run("GET", null, new ServiceProxyBase(context) {
			@Override
			public String makeBlockingWebRequestForJson(CommContext c, String u, String m, Map<String, String> p,
					Map<String, String> h, int ct, int rt, String id, boolean s) throws IOException {
				// Throws before any request is made, so the server sees nothing.
				throw new SocketTimeoutException("read timed out");
			}
		});
		// The timeout fails without a retry and is reported to the CommContext as a network
		// failure.
		assertEquals("[failed SocketTimeoutException, networkFailure]", events.toString());
	}

	@Test
	public void noNetworkIsRetried() {
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo network = cm.getActiveNetworkInfo();
		// Robolectric's shadow removes the active network; the original is kept in network so it
		// can be put back.
		shadowOf(cm).setActiveNetworkInfo(null);
		answers.add(new Object[] { 200, "ok" });
		new ServiceRequestRunnable(url, "GET", null, null, "req1", false, commContext, new ServiceProxyBase(context), new CallbackInterface() {
			public void serviceRequestSucceeded(String result, String requestId, CommContext c) {
				callbacks.serviceRequestSucceeded(result, requestId, c);
			}

			public void serviceRequestFailed(Exception failure, String requestId, CommContext c) {
				callbacks.serviceRequestFailed(failure, requestId, c);
			}

			public void serviceRequestRetry(Exception failure, String requestId, CommContext c, int retryCount) {
				callbacks.serviceRequestRetry(failure, requestId, c, retryCount);
				// Restoring the network inside the retry callback lets the next attempt find one
				// and succeed.
				shadowOf(cm).setActiveNetworkInfo(network);
			}
		}).run();
		assertEquals("[retry 0 NetworkUnavailableException, succeeded ok]", events.toString());
	}

	/**
	 * Reads the stream to its end in 1024-byte chunks and decodes the bytes as UTF-8.
	 */
	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = in.read(buffer)) != -1) {
			body.write(buffer, 0, count);
		}
		return body.toString("UTF-8");
	}
}
