/*
 * Stand-in for Vungle's VunglePub (Vungle SDK, com.vungle.sdk); no network. After init with an app
 * key a video is available; displayAdvert plays it over the activity it was initialised with and
 * tells the event listener when it starts and, on close, that it was watched and ended.
 */
package com.vungle.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class VunglePub {

	public interface EventListener {
		void onVungleView(double watchedSeconds, double videoLengthSeconds);
		void onVungleAdStart();
		void onVungleAdEnd();
	}

	private static final double VIDEO_SECONDS = 15;

	private static Context context;
	private static String appKey;
	private static boolean backButtonEnabled;
	private static EventListener eventListener;

	public static void init(Context context, String appKey) {
		VunglePub.context = context;
		VunglePub.appKey = appKey;
	}

	public static void setBackButtonEnabled(boolean enabled) {
		backButtonEnabled = enabled;
	}

	public static void setEventListener(EventListener listener) {
		eventListener = listener;
	}

	public static boolean isVideoAvailable(boolean debug) {
		return appKey != null && context instanceof Activity;
	}

	public static void displayAdvert() {
		if (!isVideoAvailable(false))
			return;
		final EventListener listener = eventListener;
		new AlertDialog.Builder(context).setMessage("Vungle video").setCancelable(backButtonEnabled)
				.setOnDismissListener(d -> {
					if (listener != null) {
						listener.onVungleView(VIDEO_SECONDS, VIDEO_SECONDS);
						listener.onVungleAdEnd();
					}
				}).show();
		if (listener != null)
			listener.onVungleAdStart();
	}
}
