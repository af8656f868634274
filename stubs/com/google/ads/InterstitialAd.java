/*
 * Stand-in for the legacy AdMob SDK's InterstitialAd (com.google.ads); no network.
 * AdMob mediation names the custom event that serves an ad unit. Here that setting is the
 * application meta-data "com.google.ads.mediation.customevent.CustomEventInterstitial" in
 * AndroidManifest.xml, naming a CustomEventInterstitial class with a no-argument constructor:
 *   <meta-data android:name="com.google.ads.mediation.customevent.CustomEventInterstitial"
 *       android:value="com.example.mixedupadnetwork.VungleCustomEventInterstitial" />
 * loadAd() creates it and calls requestInterstitialAd with this host's listener and the request's
 * keywords; show() calls its showInterstitial() and tells onPresentScreen; stopLoading() destroys it.
 * Its reports reach the app's AdListener posted to the main looper (never inside loadAd()), and
 * none after it is replaced or destroyed.
 */
package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class InterstitialAd implements Ad {

	private static final String SETTING = "com.google.ads.mediation.customevent.CustomEventInterstitial";

	private final Activity activity;
	private final String adUnitId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private CustomEventInterstitial customEvent;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		stopLoading();
		final CustomEventInterstitial event = (CustomEventInterstitial) createCustomEvent(activity, SETTING);
		customEvent = event;
		if (event == null) {
			post(null, () -> listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL));
			return;
		}
		event.requestInterstitialAd(new CustomEventInterstitialListener() {
			public void onReceivedAd() {
				ready = event == customEvent;
				post(event, () -> listener.onReceiveAd(InterstitialAd.this));
			}

			public void onFailedToReceiveAd() {
				post(event, () -> listener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NO_FILL));
			}

			public void onDismissScreen() {
				post(event, () -> listener.onDismissScreen(InterstitialAd.this));
			}

			public void onLeaveApplication() {
				post(event, () -> listener.onLeaveApplication(InterstitialAd.this));
			}
		}, activity, event.getClass().getName(), adUnitId, new MediationAdRequest(request.keywords), null);
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (!ready)
			return;
		ready = false;
		customEvent.showInterstitial();
		post(customEvent, () -> listener.onPresentScreen(this));
	}

	public void stopLoading() {
		if (customEvent != null)
			customEvent.destroy();
		customEvent = null;
		ready = false;
	}

	private void post(final Object event, final Runnable report) {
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
