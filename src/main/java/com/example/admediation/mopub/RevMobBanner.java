/*
 * MoPub custom-event banner backed by RevMob. loadBanner reads the RevMob app id from the
 * "RevMobKey" manifest meta-data, starts RevMob with the activity and creates a banner whose
 * events go to revMobAdsListener. That listener forwards received, not-received and clicked events
 * to the MoPub listener stored by loadBanner, and passes the banner view on success. A
 * non-Activity context fails at once with INTERNAL_ERROR.
 */
package com.example.admediation.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;

import java.util.Map;

public class RevMobBanner extends CustomEventBanner {

	private final String TAG = "Mopub_ProjectRevMob_Banner";
	com.revmob.ads.banner.RevMobBanner banner;
	RevMob revmob;
	Activity currentActivity;
	private CustomEventBannerListener mBannerListener;
	/**
	 * Static, so the app id is shared by every instance and overwritten by each load.
	 */
	private static String REVMOB_APPID;

	@Override
	public void loadBanner(Context context, CustomEventBannerListener bannerListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras) {
		mBannerListener = bannerListener;
		Log.i(TAG, getMetaInfoKey.getStringMetaData(context, "RevMobKey"));
		// The key is read three times here (two logs and this assignment), and each read is a
		// fresh manifest lookup.
		REVMOB_APPID = getMetaInfoKey.getStringMetaData(context, "RevMobKey");
		Log.i(TAG, getMetaInfoKey.getStringMetaData(context, "RevMobKey"));
		if (context instanceof Activity) {
			currentActivity = (Activity) context;
			
			Log.d(TAG,"Reqeust received for new BANNER.");

			revmob = RevMob.start(currentActivity, REVMOB_APPID);
			// The banner field set here is what onRevMobAdReceived later hands to MoPub;
			// revMobAdsListener is already set, because field initialisers run in the constructor
			// before any method call.
			banner = revmob.createBanner(currentActivity, revMobAdsListener);
		} else {
			// RevMob banners need an Activity
			mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
		}

	}
	
	public RevMobBanner(){
		
	}

	RevMobAdsListener revMobAdsListener = new RevMobAdsListener() {

		public void onRevMobAdReceived() {
			Log.d(TAG,"In RevMob_AdReceived");
			// MoPub receives the banner view only when RevMob reports an ad.
			mBannerListener.onBannerLoaded(banner);
		}

		public void onRevMobAdNotReceived(String message) {
			Log.d(TAG,"RevMob banner ad failed to load.");
			// A null error code is passed; the RevMob message is only logged through the fixed
			// text above.
			mBannerListener.onBannerFailed(null);
		}

		public void onRevMobAdDismiss() {
			Log.d(TAG,"In RevMob_AdReceived");
		}

		public void onRevMobAdClicked() {
			Log.d(TAG,"In RevMob_AdReceived");
			// Clicks are forwarded to MoPub; the dismiss and displayed callbacks only log.
			mBannerListener.onBannerClicked();
		}

		public void onRevMobAdDisplayed() {
			Log.d(TAG,"In RevMob_AdReceived");
		}
	};

	@Override
	protected void onInvalidate() {
		
	}

}
