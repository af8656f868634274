/*
 * Stand-in for MoPub's CustomEventBanner (MoPub Android SDK, com.mopub.mobileads): the base of a
 * banner adapter that MoPubView creates by class name and drives. Members as the adapters use them.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventBanner {

	public interface CustomEventBannerListener {
		void onBannerLoaded(View bannerView);
		void onBannerFailed(MoPubErrorCode errorCode);
		void onBannerClicked();
	}

	protected abstract void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras);

	protected abstract void onInvalidate();
}
