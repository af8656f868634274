/*
 * Handles the install-referrer broadcast by handing the same intent to three tracking receivers in
 * turn. It then passes the URL-encoded referrer extra to IMAdTracker.
 */
package com.welsavik.the.board.slash.sh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.inmobi.adtracker.androidsdk.IMAdTracker;
import com.garsalor.s2s.RefferalBroadcast;
import com.sponsorpay.sdk.android.advertiser.InstallReferrerReceiver;
import com.melnovio.tracking.environment.TMInstallBroadcastReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyReciever extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
 
	   // Any other action is ignored.
	   if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) 
		  {
			  // Each receiver is created fresh and gets the original context and intent.
			  RefferalBroadcast receiver = new RefferalBroadcast();
			  receiver.onReceive(context, intent);
			  
			  InstallReferrerReceiver spInstallReferrerReceiver = new InstallReferrerReceiver(); 
			  spInstallReferrerReceiver.onReceive(context,intent);
			  
			  TMInstallBroadcastReceiver tmInstallBroadcastReceiver = new TMInstallBroadcastReceiver();
			  tmInstallBroadcastReceiver.onReceive(context, intent);
			  
			  
			  String referrer = intent.getExtras().getString("referrer");
			  try {
			  	// The referrer is form-encoded as UTF-8 before it is stored.
			  	String encodedReferrerString = URLEncoder.encode(referrer, "utf-8");
			  	IMAdTracker.getInstance().setReferrer(context.getApplicationContext(), encodedReferrerString);
			  } catch (UnsupportedEncodingException e) {
				  // A failed encoding is only logged, and the referrer is not set.
				  Log.e("IMAdTrackerExternalReferrer", "Exception setting referrer" + e);
			  }  
		  }
	}
}
