/*
 * Handles the Play Store install-referrer broadcast. It splits the referrer string on "&", stores
 * the value of each recognised utm_ parameter in the private "referrer" preferences, commits them,
 * and then starts RefferalService. That service reads those same keys back and posts them, so the
 * preferences file name and key names must match on both sides.
 */
package com.garsalor.google;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * This Reciever is an entry point to our sdk.Anlytical parameters
 * which are appeneded at Google pay store url are extracted here.
 */
public class ReferralReceiver extends BroadcastReceiver {
	public static final String KEY_REFERRER = "referrer";
	private final static String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";

	private static String TAG = "ireferrer";

	@Override
	@SuppressLint({ "NewApi", "NewApi" })
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		Log.i(TAG, "Receiver catched with action" + action);
		// equalsIgnoreCase accepts the action in any letter case; other actions are only logged.
		if (action != null && action.equalsIgnoreCase(ACTION_INSTALL_REFERRER)) {
			String utm_source = "utm_source";
			String utm_medium = "utm_medium";
			String utm_term = "utm_term";
			String utm_content = "utm_content";
			String utm_campaign = "utm_campaign";

			String referrerString = intent.getExtras().getString(KEY_REFERRER);
			Log.i(TAG, "HEY application was installed through referal" + referrerString);
			String param[] = referrerString.split("&");

			SharedPreferences settings = ctx.getSharedPreferences("referrer", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// Each piece is tested with contains in the order source, medium, term, content,
			// campaign, and the first key found wins; a piece naming none is skipped. For example,
			// "utm_source=news&utm_campaign=spring" stores utm_source "news" and utm_campaign
			// "spring".
			for (String s : param) {
				if (s.contains(utm_source)) {

					editor.putString(utm_source, parse(s, utm_source));
				} else if (s.contains(utm_medium)) {
					editor.putString(utm_medium, parse(s, utm_medium));

				} else if (s.contains(utm_term)) {
					editor.putString(utm_term, parse(s, utm_term));

				} else if (s.contains(utm_content)) {
					editor.putString(utm_content, parse(s, utm_content));

				} else if (s.contains(utm_campaign)) {
					editor.putString(utm_campaign, parse(s, utm_campaign));

				}
			}
			// commit writes synchronously before the service is started, so the service reads the
			// new values.
			editor.commit();

			Intent mIntent = new Intent(ctx, RefferalService.class);
			ctx.startService(mIntent);
		}
	}

	/**
	 * parse the analytical params
	 */
	private String parse(String s, String tag) {

		String[] temp;
		/* delimiter */
		String delimiter = "=";
		/* given string will be split by the argument delimiter provided. */
		temp = s.split(delimiter, -1);
		// The -1 limit keeps trailing empty strings, so "utm_term=" yields "". A value containing
		// "=" keeps only the text after the last one, so "utm_content=a=b" gives "b".
		return temp[temp.length - 1];

	}
}
