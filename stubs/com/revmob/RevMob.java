/*
 * Stand-in for RevMob's RevMob (RevMob SDK, com.revmob); no network. A session started with an app
 * id has ads; the ads' listeners hear of it on the main looper, as from a server.
 */
package com.revmob;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.revmob.ads.banner.RevMobBanner;
import com.revmob.ads.fullscreen.RevMobFullscreen;

public class RevMob {

	private final String appId;

	private RevMob(String appId) {
		this.appId = appId;
	}

	public static RevMob start(Activity activity, String appId) {
		return new RevMob(appId);
	}

	public RevMobBanner createBanner(Activity activity, RevMobAdsListener listener) {
		answer(listener);
		return new RevMobBanner(activity, listener);
	}

	public RevMobFullscreen createFullscreen(Activity activity, RevMobAdsListener listener) {
		answer(listener);
		return new RevMobFullscreen();
	}

	public void showFullscreen(Activity activity) {
		if (appId != null)
			new AlertDialog.Builder(activity).setMessage("RevMob ad").show();
	}

	private void answer(final RevMobAdsListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (appId != null)
				listener.onRevMobAdReceived();
			else
				listener.onRevMobAdNotReceived("No app id");
		});
	}
}
