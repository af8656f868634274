/*
 * Stand-in for the legacy AdMob SDK's AdView (com.google.ads): the banner host, a View; no network.
 * The custom event serving it is named by the application meta-data
 * "com.google.ads.mediation.customevent.CustomEventBanner" (a CustomEventBanner class with a
 * no-argument constructor), as InterstitialAd describes. loadAd() creates it and calls
 * requestBannerAd with this host's listener; the banner view it delivers is shown inside this view.
 * Reports reach the app's AdListener (if any) posted to the main looper, never inside loadAd().
 */
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class AdView extends FrameLayout implements Ad {

	private final Activity activity;
	private final AdSize adSize;
	private final String adUnitId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private CustomEventBanner customEvent;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.activity = activity;
		this.adSize = adSize;
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		destroy();
		final CustomEventBanner event = (CustomEventBanner) InterstitialAd.createCustomEvent(activity,
				"com.google.ads.mediation.customevent.CustomEventBanner");
		customEvent = event;
		if (event == null) {
			post(null, () -> listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL));
			return;
		}
		event.requestBannerAd(new CustomEventBannerListener() {
			public void onReceivedAd(View view) {
				if (event == customEvent) {
					removeAllViews();
					addView(view);
				}
				post(event, () -> listener.onReceiveAd(AdView.this));
			}

			public void onFailedToReceiveAd() {
				post(event, () -> listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL));
			}

			/** A click is told to the app as onPresentScreen and onLeaveApplication. */
			public void onClick() {
			}

			public void onPresentScreen() {
				post(event, () -> listener.onPresentScreen(AdView.this));
			}

			public void onLeaveApplication() {
				post(event, () -> listener.onLeaveApplication(AdView.this));
			}
		}, activity, event.getClass().getName(), adUnitId, adSize, new MediationAdRequest(request.keywords), null);
	}

	public void destroy() {
		if (customEvent != null)
			customEvent.destroy();
		customEvent = null;
		removeAllViews();
	}

	private void post(final Object event, final Runnable report) {
		handler.post(() -> {
			if (event == customEvent && listener != null)
				report.run();
		});
	}
}
