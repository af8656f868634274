/*
 * AdMob custom event that serves Vungle video ads. A request applies the repeat rule, initialises
 * Vungle with the manifest key, and reports success only if a video is available right away.
 * showInterstitial then displays the video and records the time.
 */
package com.example.mixedupadnetwork;

import android.app.Activity;
import android.util.Log;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.vungle.sdk.VunglePub;

public class VungleCustomEventInterstitial implements CustomEventInterstitial {

	private static final String TAG = "Admediation_VGI";
	private Activity activity = null;

	@Override
	public void requestInterstitialAd (final CustomEventInterstitialListener listener, Activity activity, String label,
			String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {						
		
		Log.i(TAG,"[requestInterstitialAd] VUNGLE Label:"+label+" serverParameter:"+serverParameter);
		
		// Checked before the activity is stored, so a declined request leaves in place the
		// activity from any earlier request.
		if(AdMediation.getLastCustomInterstitial(activity).equals(TAG)){
			Log.i(TAG,"[requestInterstitialAd] last custom was:"+TAG);
			if(AdMediation.getLastInterstitialTime(activity) < (AdMediation.getLastCustomInterstitialTime(activity)+5)){
				Log.i(TAG,"[requestInterstitialAd] not displaying "+TAG+" again");
				listener.onFailedToReceiveAd();
				return;
			}
		}	
		
		this.activity = activity;
		String appKey = String.valueOf(AdMediation.getMetadataApplicationId(activity,"vungle.app.key"));
		if(appKey.equals("null")){
			Log.e(TAG,"Incorrect vungle ids in the manifest.xml");
			listener.onFailedToReceiveAd();
			return;
		}
				
		VunglePub.init(activity, appKey);		 
		VunglePub.setBackButtonEnabled(true); 
				
		// The listener is answered only here, from what is available at this moment, and no load
		// is awaited.
		if (VunglePub.isVideoAvailable(true)) {
			Log.i(TAG,"[requestInterstitialAd] displaying advert");
			listener.onReceivedAd();			
		} else {
			Log.i(TAG,"[requestInterstitialAd] advert failed");
			listener.onFailedToReceiveAd();
		}
	}
	
	@Override
	public void destroy() {
		Log.i(TAG,"[destroy]");		
	}
	
	@Override
	public void showInterstitial() {
		Log.i(TAG,"[showInterstitial]");		
		VunglePub.displayAdvert();
		AdMediation.saveLastCustomInterstitialWithTime(activity,TAG);
	}
}
