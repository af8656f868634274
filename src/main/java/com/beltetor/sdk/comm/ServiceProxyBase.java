/*
 * Performs one blocking HTTP request: it first checks for a connected network, then opens a
 * connection with the given timeouts, method and headers, and writes URL-encoded form data for a
 * POST. The response code is then turned into either the body text or an exception. A 202 becomes
 * Retry202Exception, codes outside 200–299 become ServicesException with the error body, and a
 * missing network becomes NetworkUnavailableException. The connection is disconnected on every
 * path out of the try.
 */
package com.beltetor.sdk.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Makes the actual web request behind a {@link ServiceRequestRunnable}, blocking the calling thread.
 */
public class ServiceProxyBase {
	private Context _context;

	public ServiceProxyBase(Context context) {
		// The application context lives as long as the process, so keeping it does not keep a
		// passed-in activity alive.
		this._context = context.getApplicationContext();
	}

	/**
	 * Sends the request and returns the response body. A 202 answer raises {@link Retry202Exception}, a missing
	 * network {@link NetworkUnavailableException}, any other answer outside 2xx a {@link ServicesException}.
	 */
	public String makeBlockingWebRequestForJson(CommContext commContext, String urlStr, String method,
			Map<String, String> postData, Map<String, String> headerData, int connectTimeoutInMilliseconds,
			int readTimeoutInMilliseconds, String requestId, boolean suppressInternalCallbacks)
			throws ServicesException, IOException {
		ConnectivityManager connectivityManager = (ConnectivityManager) this._context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network; the request fails before any socket
		// is opened.
		if ((networkInfo == null) || (!networkInfo.isConnected())) {
			throw new NetworkUnavailableException(String.format("No network for request %1$s on CommContext %2$s", requestId, commContext));
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(urlStr).openConnection();
		try {
			connection.setConnectTimeout(connectTimeoutInMilliseconds);
			connection.setReadTimeout(readTimeoutInMilliseconds);
			connection.setRequestMethod(method);
			connection.setUseCaches(false);
			byte[] body = null;
			// Only a POST with data gets a body; a GET, or a POST with null postData, sends none
			// and leaves doOutput off.
			if ("POST".equals(method) && (postData != null)) {
				body = encodePostData(postData).getBytes("UTF-8");
				connection.setDoOutput(true);
				// Fixed-length mode needs the exact byte count, so the form is encoded to UTF-8
				// bytes first; counting characters would undercount multi-byte ones.
				connection.setFixedLengthStreamingMode(body.length);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			}
			// These headers are set after the form Content-Type, so a Content-Type entry in
			// headerData replaces it.
			if (headerData != null) {
				for (Map.Entry<String, String> header : headerData.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (body != null) {
				// All request properties must be set before getOutputStream, which connects, so
				// the body is written only after the headers.
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}

			int responseCode = connection.getResponseCode();
			Log.d("GetJar SDK", String.format("Request %1$s for CommContext %2$s answered %3$d", requestId, commContext, responseCode));
			// 202 lies inside the 2xx range, so it must be checked first; otherwise it would be
			// returned as a success.
			if (responseCode == HttpURLConnection.HTTP_ACCEPTED) {
				throw new Retry202Exception(String.format("Request %1$s was accepted but not completed", requestId));
			}
			if ((responseCode < 200) || (responseCode >= 300)) {
				// Error bodies come from getErrorStream; for example, a 404 gives a
				// ServicesException whose RequestResult prints as "[404]" followed by the body.
				RequestResult requestResult = new RequestResult(responseCode, readBody(connection.getErrorStream()));
				throw new ServicesException(String.format("Request %1$s failed with %2$d", requestId, responseCode), requestResult);
			}
			return readBody(connection.getInputStream());
		} finally {
			// Runs for a returned body and for each thrown exception alike.
			connection.disconnect();
		}
	}

	private static String encodePostData(Map<String, String> postData) throws IOException {
		StringBuilder encoded = new StringBuilder();
		// Joins key=value pairs with '&', each side URL-encoded in UTF-8, in the map's iteration
		// order; {a=1, b=x y} gives a=1&b=x+y.
		for (Map.Entry<String, String> entry : postData.entrySet()) {
			if (encoded.length() > 0) {
				encoded.append('&');
			}
			encoded.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			encoded.append('=');
			encoded.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return encoded.toString();
	}

	private static String readBody(InputStream in) throws IOException {
		// A null stream yields an empty body instead of an error.
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// Copies 4096-byte chunks until end of stream, then decodes all bytes at once, so a
			// multi-byte character split across chunks stays whole.
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			return body.toString("UTF-8");
		} finally {
			// The stream is closed even when reading fails.
			in.close();
		}
	}
}
