// Stand-in for the ironSource MobileCore SDK (com.ironsource.mobilcore): no network. The offerwall
// has no offers here: it closes at once and answers through its callback on the main thread.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileCore {
	private static final String TAG = "MobileCore";

	public enum LOG_TYPE {
		DEBUG, PRODUCTION
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType) {
		Log.i(TAG, "init " + devHash + " " + logType);
	}

	public static void showOfferWall(Activity activity, final CallbackResponse callback) {
		Log.i(TAG, "offerwall shown");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onConfirmation(CallbackResponse.TYPE.OFFERWALL_CLOSED);
			}
		});
	}
}
