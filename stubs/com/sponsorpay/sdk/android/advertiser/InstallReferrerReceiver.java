// Stand-in for SponsorPay's install referrer receiver (com.sponsorpay.sdk.android.advertiser):
// it logs the referrer it receives.
package com.sponsorpay.sdk.android.advertiser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("SponsorPay", "referrer " + intent.getStringExtra("referrer"));
	}
}
