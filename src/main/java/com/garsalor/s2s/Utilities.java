package com.garsalor.s2s;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * This class provides static utility methods, including a method generating
 * different kind of alogirthms used for calculating android id i.e Imei,MD5
 */
public class Utilities {

	/** Tag to be used by Log for better filtration. */
	public static final String TAG = "s2s";

	/** Hash algorithm selectors for getAndroidId */
	public static String PREF_MD5 = "MD5";
	/**
	 * getAndroidId() compares with equals() and treats any value other than PREF_MD5 as SHA-1.
	 */
	public static String PREF_SHA1 = "SHA1";

	/**
	 * get imei to post on server
	 * 
	 * @param context
	 * @return imei
	 */
	public static String getIMEI(Context context) {
		// Stays null if the telephony lookup or hashing throws.
		String imei = null;
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imeinumber = telephony.getDeviceId();

			MessageDigest mdEnc = MessageDigest.getInstance("MD5");
			if (!isValidIMEI(imeinumber)) {
				// Every device without a usable id hashes the same word, so all of them report one
				// identical value.
				imeinumber = "invalid";
			}

			mdEnc.update(imeinumber.getBytes(), 0, imeinumber.length());
			imei = asHex(mdEnc.digest());
			Log.i(TAG, "imei : " + imei);
		} catch (Exception e) {
			Log.e(TAG, "Problem fetching IMEI:" + e.getMessage());
		}
		return imei;
	}

	public static String getMac(Context context) {

		String macAddress = null;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		// Replaced by "invalidmac" when the platform returns null.
		macAddress = wInfo.getMacAddress();
		Log.i(TAG, "Mac : " + macAddress);

		if (macAddress == null) {
			macAddress = "invalidmac";

		}

		return macAddress;

	}

	/**
	 * Gets different MD5&SHA1 android id algorithms as per algo
	 * requested.
	 * 
	 * @param context
	 * @param algo
	 *            PREF_MD5 for MD5, anything else for SHA-1
	 */
	public static String getAndroidId(Context context, String algo) {
		String android_id = null;
		try {
			// A null ANDROID_ID makes the hashing throw. The Throwable catch then returns null.
			android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			Log.i(TAG, "algo type : " + algo);
			MessageDigest mdEnc;
			if (algo.equals(PREF_MD5)) {
				mdEnc = MessageDigest.getInstance("MD5");
				mdEnc.update(android_id.getBytes(), 0, android_id.length());
			} else {
				mdEnc = MessageDigest.getInstance("SHA-1");
				mdEnc.update(android_id.getBytes(), 0, android_id.length());
			}
			android_id = asHex(mdEnc.digest());
			Log.i(TAG, "android id : " + android_id);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			Log.i(TAG, "Preference NSAE");
			Random rand = new Random();
			// A new random value on each call, so the MD5 and SHA-1 fields will not match each
			// other or later runs.
			android_id = "user" + rand.nextInt(Integer.MAX_VALUE);

		} catch (Throwable e) {
			e.printStackTrace();
			Log.e(TAG, "Problem fetching IMEI:" + e.getMessage());
		}

		return android_id;
	}

	public static boolean isValidIMEI(String string) {
		// Null, zero, non-numeric and out-of-range strings all give false.
		boolean retval = false;
		try {
			if (string != null) {
				Long imei = Long.valueOf(string);
				if (imei == 0) {
					retval = false;
				} else {
					retval = true;
				}
			}

		} catch (NumberFormatException e) {
			return false;
		}

		return retval;
	}

	/**
	 * Two lowercase hex characters per byte, high nibble first. For example 0x0A gives "0a".
	 */
	public static String asHex(byte buf[]) {
		final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
		char[] chars = new char[2 * buf.length];
		for (int i = 0; i < buf.length; ++i) {
			chars[2 * i] = HEX_CHARS[(buf[i] & 0xF0) >>> 4];
			chars[2 * i + 1] = HEX_CHARS[buf[i] & 0x0F];
		}
		return new String(chars);
	}

	/**
	 * Queries the active network of android devices; always reports a
	 * connection.
	 * 
	 * @param context
	 *            context
	 * @return always true
	 */

	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if ((connectivityManager.getActiveNetworkInfo() != null) && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
		}
		return true;
	}

	public static void putMessage(Context context, String pref_name, String string) {
		// Null is stored as an empty string. commit() writes synchronously.
		String message = (string == null) ? "" : string;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(pref_name, message);
		editor.commit();
	}

	/**
	 * Retrieves the message stored previously by
	 * {@link #putMessage(Context, String, String)} . <br>
	 * This methods shall be used to read the data stored in the
	 * DefaultSharedPreferences of the application.
	 * 
	 * @param context
	 *            {@link android.content.Context} of the application
	 * @param pref_name
	 *            {@link String} representing the key used to read the required
	 *            message
	 * @return {@link String} message corresponding to the key provided
	 */
	public static String getMessage(Context context, String pref_name) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Null when nothing was stored under this key.
		return prefs.getString(pref_name, null);
	}

	/**
	 * This functionalty gets integer id for a resource contained in drawable.
	 * 
	 * @param ctx
	 * @param name
	 *            is a string identifier
	 */
	public static int getDrawableByName(Context ctx, String name) {
		// Returns 0 when no drawable has this name.
		return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
	}
}
