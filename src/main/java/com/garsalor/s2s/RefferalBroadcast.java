package com.garsalor.s2s;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * This Reciever is an entry point to our sdk.Anlytical parameters which are
 * appeneded at Google pay store url are extracted here.
 */
public class RefferalBroadcast extends BroadcastReceiver {

	private final static String REFFERER_INSTALL = "com.android.vending.INSTALL_REFERRER";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("s2s", "intent action : " + intent.getAction());

		// Assumes the broadcast carries a non-null action.
		if (intent.getAction().equals(REFFERER_INSTALL)) {

			// Forwards the same intent with its referrer extra, retargeted at the service.
			intent.setClass(context, NetworkService.class);
			context.startService(intent);

		} else {
			Log.i("s2s", "Unknown Action : " + intent.getAction());
		}
	}

}
