/*
 * Stand-in for MoPub's MoPubConversionTracker (MoPub Android SDK, com.mopub.mobileads). No network:
 * the app open is noted once per install in the app's preferences, where MoPub keeps it.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class MoPubConversionTracker {

	public void reportAppOpen(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("mopubSettings", Context.MODE_PRIVATE);
		String key = context.getPackageName() + " tracked";
		if (!prefs.getBoolean(key, false)) {
			Log.i("MoPub", "Conversion tracked for " + context.getPackageName());
			prefs.edit().putBoolean(key, true).commit();
		}
	}
}
