/*
 * Registers the install with a remote endpoint. Each time it starts, it checks connectivity and
 * then sends a form POST with an MD5-hex device identifier, the package name and the five utm_
 * values the referral receiver stored. A JSON reply whose "success" is true cancels the retry
 * alarm. Any other reply, an exception or a missing network schedules a repeating alarm that
 * restarts this same service, so attempts continue until one succeeds. IntentService calls
 * onHandleIntent on a worker thread, which lets the blocking HTTP call run inline.
 */
package com.garsalor.google;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RefferalService extends IntentService {

	final String URL = "http://api2.registration.example/smartpush/register";

	public RefferalService() {
		super("ireferrer");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Log.i("ireferrer", "Message sending started");

		// Without a network nothing is sent and the alarm retries later.
		if (checkInternetConnection()) {
			registerOnServer();
		} else {
			setAlarm();
		}
	}

	public void registerOnServer() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		SharedPreferences settings = getSharedPreferences("referrer", Context.MODE_PRIVATE);

		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId may return null, a non-numeric string or zeros, and isValidIMEI rejects all
		// of these, so the Android ID is hashed instead.
		String imeinumber = telephony.getDeviceId();
		// Sent as the literal text "NULL" if MD5 is unavailable.
		String uuid = "NULL";
		try {
			MessageDigest mdEnc = MessageDigest.getInstance("MD5");
			if (!isValidIMEI(imeinumber)) {
				imeinumber = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
			}

			mdEnc.update(imeinumber.getBytes(), 0, imeinumber.length());
			// The 16-byte MD5 digest becomes 32 lowercase hex characters.
			uuid = asHex(mdEnc.digest());

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			Log.e("ireferrer", "Userid could not generated. Setting NULL");
		}

		nameValuePairs.add(new BasicNameValuePair("imei", uuid));
		nameValuePairs.add(new BasicNameValuePair("package_name", getPackageName()));
		// Keys the receiver never stored are sent as the literal string "NULL".
		nameValuePairs.add(new BasicNameValuePair("utm_source", settings.getString("utm_source", "NULL")));
		nameValuePairs.add(new BasicNameValuePair("utm_medium", settings.getString("utm_medium", "NULL")));
		nameValuePairs.add(new BasicNameValuePair("utm_term", settings.getString("utm_term", "NULL")));
		nameValuePairs.add(new BasicNameValuePair("utm_content", settings.getString("utm_content", "NULL")));
		nameValuePairs.add(new BasicNameValuePair("utm_campaign", settings.getString("utm_campaign", "NULL")));

		for (int i = 0; i < nameValuePairs.size(); i++) {
			Log.i("ireferrer", "Server parameters " + nameValuePairs.get(i));
		}

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			String res = EntityUtils.toString(response.getEntity());
			Log.i("ireferrer", "Server reponse:" + res);
			JSONObject s = new JSONObject(res);
			// getBoolean throws JSONException when "success" is absent or not a boolean; the catch
			// below then sets the alarm.
			if (s.getBoolean("success")) {
				cancelAlarm();
			} else {
				// If "error" is missing this throws too, and the catch still sets the alarm.
				Log.e("ireferrer", "server error " + s.getBoolean("error"));
				setAlarm();
			}

		} catch (Exception e) {
			e.printStackTrace();
			setAlarm();
		}

	}

	private boolean checkInternetConnection() {
		boolean flag = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// A network counts only if an active one exists and is both available and connected.
		if (!(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())) {
			flag = false;
		} else {
			flag = true;
		}
		if (flag) {
			Log.i("ireferrer", "Internet is available");
		}
		return flag;
	}

	/**
	 * Each byte becomes two characters, high nibble first. Masking with 0xF0 before the unsigned
	 * shift keeps a negative byte in range, so byte -1 (0xFF) becomes "ff".
	 */
	public String asHex(byte buf[]) {
		final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
		char[] chars = new char[2 * buf.length];
		for (int i = 0; i < buf.length; ++i) {
			chars[2 * i] = HEX_CHARS[(buf[i] & 0xF0) >>> 4];
			chars[2 * i + 1] = HEX_CHARS[buf[i] & 0x0F];
		}
		return new String(chars);
	}

	private boolean isValidIMEI(String string) {
		try {

			// Long.valueOf throws NumberFormatException for null, non-digit or over-long input,
			// which falls through to false.
			Long imei = Long.valueOf(string);
			// All-zero IDs such as "000000000000000" parse to 0 and are rejected.
			if (imei == 0) {
				return false;
			}
			return true;

		} catch (NumberFormatException e) {

		}

		return false;
	}

	private void setAlarm() {

		Log.i("ireferrer", "Setting alarm for registration");
		Intent messageIntent = new Intent(this, RefferalService.class);
		// setAlarm and cancelAlarm build the same intent with request code 0, so they address the
		// same alarm. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent.
		PendingIntent messagePendingIntent = PendingIntent.getService(this, 0, messageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager msgAlarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The first trigger is about 60000 ms from now and repeats about every 20000 ms. Inexact
		// timing lets the system shift both, and RTC_WAKEUP wakes the device.
		msgAlarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, 20000, messagePendingIntent);

	}

	private void cancelAlarm() {
		Log.i("ireferrer", "Cancelling alarm for registration");
		Intent messageIntent = new Intent(this, RefferalService.class);
		PendingIntent messagePendingIntent = PendingIntent.getService(this, 0, messageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager msgAlarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		msgAlarmMgr.cancel(messagePendingIntent);

	}
}
