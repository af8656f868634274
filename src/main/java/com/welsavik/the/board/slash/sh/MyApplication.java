/*
 * Makes one RewardsReceiver, GetJarPage and Localization per process in onCreate and hands them
 * out through static getters that accept any Context. The GetJarPage is built around the rewards
 * receiver, so the receiver is created first.
 */
package com.welsavik.the.board.slash.sh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;

import com.beltetor.sdk.GetJarPage;
import com.beltetor.sdk.Localization;

public class MyApplication extends Application {

	private RewardsReceiver rewardsReceiver;
	private GetJarPage getJarPage;
	private Localization localization;

	@Override
	public void onCreate() {
		super.onCreate();
		rewardsReceiver = new RewardsReceiver(this);
		getJarPage = new GetJarPage(rewardsReceiver);
		localization = new Localization(this);
	}

	public static Localization getLocalization(Context context) {
		return get(context).localization;
	}

	public static GetJarPage getGetJarPage(Context context) {
		return get(context).getJarPage;
	}

	public static RewardsReceiver getRewardsReceiver(Context context) {
		return get(context).rewardsReceiver;
	}

	/**
	 * A new dialog on each call; the OK button has no listener, so it only dismisses.
	 */
	public static Dialog getUpgradeCompletedDialog(Activity activity) {
		return new AlertDialog.Builder(activity)
				.setTitle("Upgrade completed")
				.setMessage("Thank you! Your purchase is completed.")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

	/**
	 * The cast fails with ClassCastException unless the manifest names this class as the
	 * application.
	 */
	private static MyApplication get(Context context) {
		return (MyApplication) context.getApplicationContext();
	}
}
