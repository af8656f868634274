/*
 * Stand-in for AppBrain's AdService (AppBrain SDK, com.appbrain): shows an interstitial over the activity.
 */
package com.appbrain;

import android.app.Activity;
import android.app.AlertDialog;

public class AdService {

	AdService() {
	}

	public boolean showInterstitial(Activity activity) {
		new AlertDialog.Builder(activity).setMessage("AppBrain ad").show();
		return true;
	}
}
