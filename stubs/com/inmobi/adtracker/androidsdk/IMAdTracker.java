// Stand-in for the InMobi ad tracker SDK (com.inmobi.adtracker.androidsdk): no network; it logs
// the app id it is started with and the install referrer it is handed.
package com.inmobi.adtracker.androidsdk;

import android.content.Context;
import android.util.Log;

public class IMAdTracker {
	private static final String TAG = "IMAdTracker";
	private static final IMAdTracker INSTANCE = new IMAdTracker();

	public static IMAdTracker getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String appId) {
		Log.i(TAG, "init " + appId);
	}

	public void setReferrer(Context context, String referrer) {
		Log.i(TAG, "referrer " + referrer);
	}
}
