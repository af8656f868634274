/*
 * AdMob custom event that serves full-screen AppFlood ads. A request checks the repeat rule and
 * the manifest keys, initialises AppFlood, forwards its close and click events to the mediation
 * listener, and reports success. showInterstitial later displays the ad using the activity stored
 * by that request.
 */
package com.example.mixedupadnetwork;

import android.app.Activity;
import android.util.Log;

import com.appflood.AppFlood;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import org.json.JSONObject;

public class AppFloodCustomEventInterstitial implements CustomEventInterstitial {

	private static final String TAG = "Admediation_AFI";
	/**
	 * Set by each request and needed by showInterstitial; until a request has run it stays null
	 * and showing does nothing.
	 */
	private Activity activity = null;

	@Override
	public void requestInterstitialAd (final CustomEventInterstitialListener listener, Activity activity, String label,
			String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {						
		
		Log.i(TAG,"[requestInterstitialAd] APPFLOOD Label:"+label+" serverParameter:"+serverParameter);
		this.activity = activity;
		
		// Declines only when AppFlood was also the last custom network and no interstitial was
		// recorded at least five seconds after it.
		if(AdMediation.getLastCustomInterstitial(activity).equals(TAG)){
			Log.i(TAG,"[requestInterstitialAd] last custom was:"+TAG);
			if(AdMediation.getLastInterstitialTime(activity) < (AdMediation.getLastCustomInterstitialTime(activity)+5)){
				Log.i(TAG,"[requestInterstitialAd] not displaying "+TAG+" again");
				listener.onFailedToReceiveAd();
				return;
			}
		}			
		
		String appKey = String.valueOf(AdMediation.getMetadataApplicationId(activity,"appflood.app.key"));
		String appSecret = String.valueOf(AdMediation.getMetadataApplicationId(activity,"appflood.app.secret"));
		if(appKey.equals("null") || appSecret.equals("null")){
			Log.e(TAG,"Incorrect appflood ids in the manifest.xml");
			listener.onFailedToReceiveAd();
			return;
		}
		
		AppFlood.initialize(activity, appKey, appSecret, 4);
		AppFlood.setEventDelegate(new AppFlood.AFEventDelegate() {			
			public void onClose(JSONObject data) {
				listener.onDismissScreen();				
			}			
			public void onClick(JSONObject data) {
				listener.onLeaveApplication();
			}
		});
				
		// Success is reported right after initialisation, without waiting for AppFlood to load an
		// ad.
		listener.onReceivedAd();
	}
	
	@Override
	public void destroy() {
		Log.i(TAG,"[destroy]");		
	}
	
	@Override
	public void showInterstitial() {
		Log.i(TAG,"[showInterstitial]");		
		
		if(activity != null){				
			AppFlood.showFullScreen(activity);		
			AdMediation.saveLastCustomInterstitialWithTime(activity,TAG);
		}				
	}
	

}
