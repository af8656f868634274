/*
 * Stand-in for Tapgage's TapgageConnector (Tapgage publisher library, com.tapgage.publisherlibrary);
 * no network. With an app key and a slot key it shows an interstitial over the activity.
 */
package com.tapgage.publisherlibrary;

import android.app.Activity;
import android.app.AlertDialog;

public class TapgageConnector {

	private final String appKey;
	private final String slotKey;

	public TapgageConnector(String appKey, String slotKey) {
		this.appKey = appKey;
		this.slotKey = slotKey;
	}

	public void showInterstitial(Activity activity) {
		if (appKey != null && slotKey != null)
			new AlertDialog.Builder(activity).setMessage("Tapgage ad").show();
	}
}
