/*
 * Posts install data to a tracking endpoint off the main thread. onStartCommand hands the intent
 * to a new thread, where sendData reads the "referrer" extra and calls sendDataToServer. That
 * method builds the parameter map from Utilities: a hashed IMEI, the package name, and MD5 and
 * SHA-1 hex of the Android ID. It then calls post up to five times with growing delays. post
 * form-encodes the map and returns true only for HTTP 200 with a JSON "status" of "success".
 * sendData calls stopSelf when it finishes.
 */
package com.garsalor.s2s;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * This is a service class ,which sends install data to our server.
 */
public class NetworkService extends Service {

	private static final String URL = "http://tracker.installs.example/install";
	private static final String KEY_UDID_MD5 = "udid_md5";
	private static final String KEY_UDID_SHA1 = "udid_sha1";
	private static final String KEY_PACKAGE_NAME = "package_name";
	private static final String KEY_IMEI = "imei";
	/**
	 * Same text as KEY_REFERRER_STRING: this one names the posted field, the other reads the
	 * intent extra.
	 */
	public static final String KEY_REFERRER = "referrer";
	private static final String KEY_REFERRER_STRING = "referrer";
	private static final int MAX_ATTEMPTS = 5;
	/**
	 * Base number used in backoff
	 */
	private static final int BACKOFF_MILLI_SECONDS = 2000;

	private final static Random random = new Random();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * run method for executing service in background thread
	 */
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {

		// onStartCommand runs on the main thread, and the blocking HTTP calls and sleeps must not.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("s2s", "sending data to server");
				sendData(intent);
			}
		}).start();
		// START_STICKY lets the system recreate the service after it is killed, and onStartCommand
		// may then get a null intent, which sendData skips.
		return START_STICKY;
	}

	/***
	 * This method post data to the server.Related keys are described in the
	 * method.
	 */
	@SuppressWarnings("deprecation")
	private static boolean sendDataToServer(Context context, String referralString) {

		boolean retVal = false;

		Map<String, String> params = new HashMap<String, String>();
		params.put(KEY_IMEI, Utilities.getIMEI(context));
		params.put(KEY_PACKAGE_NAME, context.getPackageName());

		// The referrer field is left out entirely when it is null or empty.
		if (referralString != null && !referralString.equals("")) {
			params.put(KEY_REFERRER, referralString);
		}

		params.put(KEY_UDID_MD5, Utilities.getAndroidId(context, Utilities.PREF_MD5));

		params.put(KEY_UDID_SHA1, Utilities.getAndroidId(context, Utilities.PREF_SHA1));

		// The first delay is 2000 ms plus 0–999 ms of jitter from the shared Random.
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);

		// Only an IOException leads to a sleep and doubling. Starting from 2500 ms, the waits are
		// 2500, 5000, 10000 and 20000 ms, with none after the fifth attempt. A false result or any
		// other exception moves on at once.
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {

			Log.d("s2s", "Attempt #" + i + " to register");

			try {
				Log.i("s2s", "server_registering" + i + " of " + MAX_ATTEMPTS);
				retVal = post(context, URL, params);
				if (retVal) {
					Log.i("s2s", "Registration succeeded");
					return true;
				}
			} catch (IOException e) {

				Log.e("s2s", "Failed to register on attempt " + i, e);

				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Log.d("s2s", "Sleeping for " + backoff + " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					Log.d("s2s", "Thread interrupted: abort remaining retries!");
					// Restores the interrupt flag that catching InterruptedException cleared.
					Thread.currentThread().interrupt();
					return retVal;
				}
				// increase backoff exponentially
				backoff *= 2;
			} catch (Exception e) {
				Log.d("s2s", "exception " + e.getMessage());
			}
		}
		Log.i("s2s", "server_register_error:" + MAX_ATTEMPTS);
		// Reached only after five attempts without success, so this returns false.
		return retVal;
	}

	/**
	 * Issue a POST request to the server.
	 * 
	 * @param endpoint
	 *            POST address.
	 * @param params
	 *            request parameters.
	 * 
	 * @throws IOException
	 *             propagated from POST.
	 */
	private static boolean post(Context context,
			String endpoint, Map<String, String> params) throws IOException {
		URL url = null;
		try {
			url = new URL(endpoint);
		} catch (MalformedURLException e) {
			Log.i("s2s", "invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			// Keys are sent unencoded. Values are UTF-8 URL-encoded, and String.valueOf turns a
			// null value into "null", so a failed getIMEI is sent as "imei=null".
			bodyBuilder.append(param.getKey()).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}

		}

		String body = bodyBuilder.toString();

		// After encoding, the body contains only ASCII, so the byte count matches the text.
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The fixed length must equal the bytes written below; it lets the body stream without
			// buffering.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();

			// handle the response
			int status = conn.getResponseCode();

			// A non-200 status becomes an IOException, which sendDataToServer treats as retryable.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("Post failed with error code " + status);
			} else {
				// read content

				InputStream in = conn.getInputStream();
				if (in != null) {
					StringBuilder builder = new StringBuilder();
					try {
						BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
						String line;
						while ((line = reader.readLine()) != null) {
							builder.append(line);
						}
					} finally {
						in.close();
					}

					String response = builder.toString();

					JSONObject jsonObject = new JSONObject(response);

					// getString throws when "status" is missing; the Throwable catch turns that
					// into an IOException, so it is retried.
					String postStatus = jsonObject.getString("status");

					Log.i("s2s", "response :" + "" + response);
					if (postStatus.equals("success")) {

						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
		} catch (Throwable e) {
			Log.i("s2s", "Error in posting :" + e.getMessage());
			// Any Throwable, including the non-200 IOException above, is rethrown as a new
			// IOException with the same message.
			throw new IOException("Error in posting :" + e.getMessage());
		} finally {
			if (conn != null) {
				// Runs on every path, so the connection is released even after a failure.
				conn.disconnect();
			}
		}
	}

	/**
	 * This functions fetchs the analytical data and sends to server in
	 * background thread
	 */
	private void sendData(Intent intent) {
		Log.i("s2s", "S2S doInBackground()");

		Context context = getApplicationContext();

		if (Utilities.checkInternetConnection(context)) {
			Log.i("s2s", "Internet connection available");
			// A null intent from a sticky restart, or missing extras, sends nothing, but stopSelf
			// below still runs.
			if (intent != null) {
				Bundle extra = intent.getExtras();
				if (extra != null) {
					String referrerString = extra.getString(KEY_REFERRER_STRING);
					Log.i("s2s", "Refferer String : " + referrerString);
					sendDataToServer(context, referrerString);

				}
			}

		}
		stopSelf();
	}

}
