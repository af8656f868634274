package com.garsalor.google;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

/**
 * This class provides static utility methods.
 */
public class Utils {
	public static final String TAG = "ireferrer";

	/**
	 * Checks the internet connection of android devices
	 * 
	 * @param context
	 *            context
	 * @return boolean status
	 */

	public static boolean checkInternetConnection(Context context) {
		// True only when an active network is both available and connected. The result is logged
		// either way.
		boolean status = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if ((connectivityManager.getActiveNetworkInfo() != null) && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
			Log.i(TAG, "Internet is available");
			status = true;
		} else {
			Log.i(TAG, "Internet is not available");
			status = false;
		}
		return status;
	}

}
