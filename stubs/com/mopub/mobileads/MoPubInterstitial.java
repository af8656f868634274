/*
 * Stand-in for MoPub's MoPubInterstitial (MoPub Android SDK, com.mopub.mobileads); no network.
 * MoPub's server tells which custom event serves an ad unit. Here that setting is the application
 * meta-data "com.mopub.mobileads.CustomEventInterstitial" in AndroidManifest.xml, naming a
 * CustomEventInterstitial class with a no-argument constructor:
 *   <meta-data android:name="com.mopub.mobileads.CustomEventInterstitial"
 *       android:value="com.example.admediation.mopub.AppBrainInterstitial" />
 * load() creates it and calls its loadInterstitial with this host's listener; show() calls its
 * showInterstitial(); destroy() invalidates it. The adapter's reports reach the app's listener
 * posted to the main looper (never inside load()), and none after the adapter is replaced or destroyed.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class MoPubInterstitial {

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);
		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
		void onInterstitialShown(MoPubInterstitial interstitial);
		void onInterstitialClicked(MoPubInterstitial interstitial);
		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final Activity activity;
	private final String adUnitId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener listener;
	private CustomEventInterstitial customEvent;
	private boolean ready;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		invalidate();
		final CustomEventInterstitial event = (CustomEventInterstitial) createCustomEvent(activity,
				"com.mopub.mobileads.CustomEventInterstitial");
		customEvent = event;
		if (event == null) {
			post(null, () -> listener.onInterstitialFailed(this, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR));
			return;
		}
		HashMap<String, String> serverExtras = new HashMap<String, String>();
		serverExtras.put("adUnitId", String.valueOf(adUnitId));
		try {
			event.loadInterstitial(activity, new CustomEventInterstitial.CustomEventInterstitialListener() {
				public void onInterstitialLoaded() {
					ready = event == customEvent;
					post(event, () -> listener.onInterstitialLoaded(MoPubInterstitial.this));
				}

				public void onInterstitialFailed(MoPubErrorCode errorCode) {
					post(event, () -> listener.onInterstitialFailed(MoPubInterstitial.this, errorCode));
				}

				public void onInterstitialShown() {
					post(event, () -> listener.onInterstitialShown(MoPubInterstitial.this));
				}

				public void onInterstitialDismissed() {
					post(event, () -> listener.onInterstitialDismissed(MoPubInterstitial.this));
				}
			}, new HashMap<String, Object>(), serverExtras);
		} catch (RuntimeException e) {
			post(event, () -> listener.onInterstitialFailed(this, MoPubErrorCode.INTERNAL_ERROR));
		}
	}

	public boolean isReady() {
		return ready;
	}

	public boolean show() {
		if (!ready)
			return false;
		ready = false;
		customEvent.showInterstitial();
		return true;
	}

	public void destroy() {
		invalidate();
	}

	private void invalidate() {
		if (customEvent != null)
			customEvent.onInvalidate();
		customEvent = null;
		ready = false;
	}

	private void post(final CustomEventInterstitial event, final Runnable report) {
		handler.post(() -> {
			if (event == customEvent && listener != null)
				report.run();
		});
	}

	/** The custom event named by the application meta-data {@code setting}, or null. */
	static Object createCustomEvent(Context context, String setting) {
		try {
			String name = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(setting);
			return Class.forName(name).getConstructor().newInstance();
		} catch (Exception e) {
			return null;
		}
	}
}
