/*
 * AdMob custom event that fills a banner slot with an AppLovin banner. It builds the view first
 * and asks the AppLovin ad service for the next banner ad. It then renders that ad into the view
 * and hands the view to the mediation listener, or reports failure.
 */
package com.example.mixedupadnetwork;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class ApplovinCustomEventBanner implements CustomEventBanner {
	
	static final String TAG = "Admediation_ALB";
	
	@Override
	public void requestBannerAd(final CustomEventBannerListener listener, Activity act, String label,
			String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {
		
		Log.i(TAG,"[requestInterstitialAd] APPLOVIN Label:"+label+" serverParameter:"+serverParameter);
		
		final AppLovinSdk sdk = AppLovinSdk.getInstance(act);
		final AppLovinAdView adView = new AppLovinAdView(sdk, AppLovinAdSize.BANNER, act);
				
		adView.setAdClickListener(new AppLovinAdClickListener(){
			@Override
			public void adClicked(AppLovinAd ad) {
				Log.i(TAG,"[adClicked] arg0:"+ad);
				// One AppLovin click is reported to AdMob as a click, a presented screen and
				// leaving the application, in that order.
				listener.onClick();
				listener.onPresentScreen();
				listener.onLeaveApplication();
			}
		});
		
		sdk.getAdService().loadNextAd(AppLovinAdSize.BANNER, new AppLovinAdLoadListener(){
			@Override
			public void failedToReceiveAd(int errorCode) {
				Log.i(TAG,"[failedToReceiveAd] errorCode:"+errorCode);				
				listener.onFailedToReceiveAd();
			}
			
			@Override
			public void adReceived(AppLovinAd ad) {
				Log.i(TAG,"[adReceived] ad:"+ad);
				// Rendered before the view is passed on, so the listener receives a view that
				// already shows the ad.
				adView.renderAd(ad);
				listener.onReceivedAd(adView);
			}
		});
	}
	
	@Override
	public void destroy() {
		Log.i(TAG,"[destroy]");		
	}
}
