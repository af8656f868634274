// Stand-in for the SponsorPay SDK (com.sponsorpay.sdk.android): no network; it logs the start.
package com.sponsorpay.sdk.android;

import android.content.Context;
import android.util.Log;

public class SponsorPay {
	public static void start(String appId, String userId, String securityToken, Context context) {
		Log.i("SponsorPay", "start " + appId);
	}
}
