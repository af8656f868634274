/*
 * Reads string values from the application's manifest meta-data, which the ad classes use to find
 * their ad ids and keys. getMeta fetches the meta-data bundle through the PackageManager and
 * returns null when none is set or the lookup fails. getStringMetaData returns null in that case,
 * or when the key is absent.
 */
package com.example.admediation.mopub;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class getMetaInfoKey {

	private static final String TAG = "Mopub_LetangGet_Key";

	/**
	 * Each call queries the PackageManager again; nothing is cached.
	 */
	private static Bundle getMeta(Context ctx) {
		Bundle aBundle = null;
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			aBundle = ai.metaData;
			if (aBundle == null) {
				Log.i(TAG, "Meta data not set in " + "manifest.xml. See doc");
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.i(TAG, "Error fetching layout ids " + e.getMessage());
		} catch (Exception e) {
			Log.i(TAG, "Error fetching layout ids " + e.getMessage());
		}
		return aBundle;
	}

	public static String getStringMetaData(Context ctx, String key) {
		Bundle bnd = getMeta(ctx);
		// Bundle.getString gives null both for a missing key and for a value that is not a String.
		return (bnd == null) ? null : bnd.getString(key);
	}

}
