/*
 * AdMob custom event that serves AppLovin interstitials. A request is declined for back-button ads
 * or for a repeat of this network; otherwise the AppLovin ad service is asked for the next
 * interstitial, and only its success or failure is passed to the listener. showInterstitial then
 * shows an AppLovin interstitial through the SDK with the activity stored by the request and
 * records the display time.
 */
package com.example.mixedupadnetwork;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Set;

public class ApplovinCustomEventInterstitial implements CustomEventInterstitial {

	private static final String TAG = "Admediation_API";
	private Activity activity = null;

	@Override
	public void requestInterstitialAd (final CustomEventInterstitialListener listener, 
			Activity activity, String label, String serverParameter,
			MediationAdRequest mediationAdRequest, Object customEventExtra) {						
		
		Log.i(TAG,"[requestInterstitialAd] APPLOVIN Label:"+label+" serverParameter:"+serverParameter+" customExtra:"
				+(mediationAdRequest != null ? mediationAdRequest.getKeywords() : null));
		this.activity = activity;
		
		// Requests tagged "back" by AdMediation.cacheBackInterstitial are always declined, so
		// AppLovin never fills the back-button ad.
		if(mediationAdRequest != null){
			Set<String> keywords = mediationAdRequest.getKeywords();
			if(keywords != null)
				if(keywords.contains("back")){
					Log.i(TAG,"[requestInterstitialAd] not showing applovin on back");
					listener.onFailedToReceiveAd();
					return;
				}
		}
		
		// Same five-second repeat rule as the other custom interstitials, applied only when
		// AppLovin was the last custom network.
		if(AdMediation.getLastCustomInterstitial(activity).equals(TAG)){
			Log.i(TAG,"[requestInterstitialAd] last custom was:"+TAG);
			if(AdMediation.getLastInterstitialTime(activity) < (AdMediation.getLastCustomInterstitialTime(activity)+5)){
				Log.i(TAG,"[requestInterstitialAd] not displaying "+TAG+" again");
				listener.onFailedToReceiveAd();
				return;
			}
		}
		
		final AppLovinSdk sdk = AppLovinSdk.getInstance(activity);		
		sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
			@Override
			public void failedToReceiveAd(int errorCode) {
				Log.i(TAG,"[failedToReceiveAd] errorCode:"+errorCode+" failing now");				
				listener.onFailedToReceiveAd();
			}
			@Override
			public void adReceived(AppLovinAd ad) {
				Log.i(TAG,"[adReceived] ad:"+ad+" receiving now");
				// The loaded ad object is not kept; showInterstitial asks the SDK to show an ad
				// with only the SDK instance and the activity.
				listener.onReceivedAd();
			}
		});
	}	
	
	@Override
	public void destroy() {
		Log.i(TAG,"[destroy]");		
	}
	
	@Override
	public void showInterstitial() {
		Log.i(TAG,"[showInterstitial]");		
		
		if(activity != null){				
			AppLovinSdk sdkInstance = AppLovinSdk.getInstance(activity);			 
			AppLovinInterstitialAd.show(sdkInstance, activity);
			AdMediation.saveLastCustomInterstitialWithTime(activity,TAG);
		}				
	}
	

}
