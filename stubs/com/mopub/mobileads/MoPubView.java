/*
 * Stand-in for MoPub's MoPubView (MoPub Android SDK, com.mopub.mobileads): the banner host, a View;
 * no network. The custom event serving it is named by the application meta-data
 * "com.mopub.mobileads.CustomEventBanner" (a CustomEventBanner class with a no-argument
 * constructor), as MoPubInterstitial describes. loadAd() creates it and calls its loadBanner with
 * this host's listener; the banner view it delivers is shown inside this view. Reports reach the
 * app's listener posted to the main looper, never inside loadAd().
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

public class MoPubView extends FrameLayout {

	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);
		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
		void onBannerExpanded(MoPubView banner);
		void onBannerCollapsed(MoPubView banner);
		void onBannerClicked(MoPubView banner);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private BannerAdListener listener;
	private CustomEventBanner customEvent;

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		invalidateCustomEvent();
		final CustomEventBanner event = (CustomEventBanner) MoPubInterstitial.createCustomEvent(getContext(),
				"com.mopub.mobileads.CustomEventBanner");
		customEvent = event;
		if (event == null) {
			post(null, () -> listener.onBannerFailed(this, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR));
			return;
		}
		HashMap<String, String> serverExtras = new HashMap<String, String>();
		serverExtras.put("adUnitId", String.valueOf(adUnitId));
		try {
			event.loadBanner(getContext(), new CustomEventBanner.CustomEventBannerListener() {
				public void onBannerLoaded(final View bannerView) {
					if (event == customEvent) {
						removeAllViews();
						addView(bannerView);
					}
					post(event, () -> listener.onBannerLoaded(MoPubView.this));
				}

				public void onBannerFailed(MoPubErrorCode errorCode) {
					post(event, () -> listener.onBannerFailed(MoPubView.this, errorCode));
				}

				public void onBannerClicked() {
					post(event, () -> listener.onBannerClicked(MoPubView.this));
				}
			}, new HashMap<String, Object>(), serverExtras);
		} catch (RuntimeException e) {
			post(event, () -> listener.onBannerFailed(this, MoPubErrorCode.INTERNAL_ERROR));
		}
	}

	public void destroy() {
		invalidateCustomEvent();
		removeAllViews();
	}

	private void invalidateCustomEvent() {
		if (customEvent != null)
			customEvent.onInvalidate();
		customEvent = null;
	}

	private void post(final CustomEventBanner event, final Runnable report) {
		handler.post(() -> {
			if (event == customEvent && listener != null)
				report.run();
		});
	}
}
