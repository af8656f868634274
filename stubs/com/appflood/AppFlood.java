/*
 * Stand-in for AppFlood's AppFlood (AppFlood SDK, com.appflood); no network. Once initialised with
 * an app key it shows a full-screen ad over the activity and tells its event delegate
 * of a click (the ad's button) and of the close.
 */
package com.appflood;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONObject;

public class AppFlood {

	public interface AFEventDelegate {
		void onClose(JSONObject data);
		void onClick(JSONObject data);
	}

	private static String appKey;
	private static AFEventDelegate delegate;

	/**
	 * Only the app key is kept here; the AppFlood SDK also uses the secret key.
	 */
	public static void initialize(Context context, String appKey, String secretKey, int adType) {
		AppFlood.appKey = appKey;
	}

	public static void setEventDelegate(AFEventDelegate delegate) {
		AppFlood.delegate = delegate;
	}

	public static void showFullScreen(Activity activity) {
		if (appKey == null)
			return;
		final AFEventDelegate listener = delegate;
		new AlertDialog.Builder(activity).setMessage("AppFlood ad")
				.setPositiveButton("Install", (d, which) -> {
					if (listener != null)
						listener.onClick(new JSONObject());
				})
				.setOnDismissListener(d -> {
					if (listener != null)
						listener.onClose(new JSONObject());
				}).show();
	}
}
