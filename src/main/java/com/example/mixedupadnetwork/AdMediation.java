/*
 * Static helpers that load Google AdMob banners and interstitials. Each one uses an ad unit id
 * read from the application's manifest meta-data and is gated by an enable flag kept in
 * SharedPreferences. The same preferences file, named by TAG, holds the time in seconds of the
 * last interstitial. It also holds the id and time of the last custom-network interstitial, which
 * the custom event classes compare so they do not show the same network twice in a row. Two static
 * fields carry state between calls: a flag that cancelInterstitial clears to suppress a pending
 * interstitial, and a back-button ad that cacheBackInterstitial must load before
 * showBackInterstitial can display it.
 */
package com.example.mixedupadnetwork;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

public class AdMediation {
	static final String TAG="Admediation";
	public static final int VERSION = 3;
	
	/**
	 * One flag shared by every pending showInterstitial request. Each call sets it,
	 * cancelInterstitial clears it, and it is read only when an ad arrives.
	 */
	private static boolean shouldShowInterstitial = false;
	/**
	 * Ad preloaded by cacheBackInterstitial. It is set to null when interstitials are disabled or
	 * the load fails, so that showBackInterstitial skips it.
	 */
	private static InterstitialAd backInterstitial=null;
	
	/**
	 * All six keys live in the one private preferences file named by TAG, and the time values are
	 * stored as whole seconds.
	 */
	private static final String KEY_ENABLE_BANNER = "enable_banner";
	private static final String KEY_ENABLE_INTERSTITIAL = "enable_interstitial";	
	private static final String KEY_LAST_BANNER = "last_banner_network";
	private static final String KEY_CUSTOM_INTERSTITIAL = "custom_interstitial_network";
	private static final String KEY_CUSTOM_INTERSTITIAL_TIME = "custom_interstitial_network_time";
	private static final String KEY_LAST_INTERSTITIAL_TIME = "last_interstitial_time";
	
	
	/**
	 * Display an interstitial ad
	 * @param activity activity to display from
	 */	
	public static void showInterstitial(final Activity activity){
		Log.i(TAG,"[showInterstitial] from activity:"+activity);		
		
		if(!getInterstitialStatus(activity)){
			Log.i(TAG,"[showInterstitial] ads disabled");
			return;
		}
		
		// A missing key or meta-data block gives null, which String.valueOf turns into the text
		// "null"; that is why the check below compares strings.
		String interstitialKey = String.valueOf(getMetadataApplicationId(activity,"admediation.interstitial.key"));
		if(interstitialKey.equals("null")){
			Log.e(TAG,"No interstitial id in the manifest.xml");
			return;
		}
		
		// Set before loading so that a cancelInterstitial call made while the ad is still loading
		// takes effect.
		shouldShowInterstitial = true;
		
		// A new ad object is made on each call. An earlier request that is still loading is not
		// stopped, and it will also show if the flag is still set when it arrives.
		final InterstitialAd interstitial = new InterstitialAd(activity, interstitialKey);		
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onDismissScreen(Ad ad) {
			}
			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
				Log.i(TAG,"[onFailedToReceiveAd] arg0:"+ad+" error:"+error);								
			}
			@Override
			public void onLeaveApplication(Ad ad) {
			}
			@Override
			public void onPresentScreen(Ad ad) {				
			}
			@Override
			public void onReceiveAd(Ad ad) {
				Log.i(TAG,"[onReceiveAd] arg0:"+ad+" type:"+String.valueOf(ad.getClass()));
				// The flag is checked when the ad arrives, not when it is requested: calling
				// showInterstitial and then cancelInterstitial before the load finishes stops the
				// loading instead of showing the ad.
				if(shouldShowInterstitial){
					// Saved before show, because the custom event classes compare this time with
					// their own last display time.
					saveLastInterstitialTime(activity);
					interstitial.show();
				}else{
					Log.e(TAG,"[onReceiveAd] interstiatial cancelled by app");
					interstitial.stopLoading();
				}					
			}
		});
        AdRequest request = new AdRequest();	 
        interstitial.loadAd(request);	        
	}
	
	/**
	 * Affects only ads not yet received, and stays in force until the next showInterstitial call
	 * sets the flag again.
	 */
	public static void cancelInterstitial(){
		shouldShowInterstitial=false;
	}
	
	/**
	 * Display a banner
	 * @param activity
	 * @param adLayout
	 */
	public static void showBanner(final Activity activity,final RelativeLayout adLayout){
		Log.i(TAG,"[showBanner] from activity:"+activity);
		
		// Cleared before the status check, so calling this with banners disabled removes any
		// banner already shown.
		if(adLayout.getChildCount()>0)
			adLayout.removeAllViews();
		
		if(!getBannerStatus(activity)){
			Log.i(TAG,"[showBanner] ads disabled");
			return;
		}
		
		String bannerKey = String.valueOf(getMetadataApplicationId(activity,"admediation.banner.key"));
		if(bannerKey.equals("null")){
			Log.e(TAG,"No banner mediation id in the manifest.xml");
			return;
		}		
		
		AdView adView = new AdView(activity, AdSize.BANNER,bannerKey);
		adView.setAdListener(new AdListener() {
			public void onReceiveAd(Ad ad) {
				Log.i(TAG,"[onReceiveAd] arg0:"+ad+" type:"+String.valueOf(ad.getClass()));
			}
			public void onPresentScreen(Ad ad) {
				Log.i(TAG,"[onPresentScreen] arg0:"+ad);
			}
			public void onLeaveApplication(Ad ad) {
				Log.i(TAG,"[onLeaveApplication] arg0:"+ad);
				
			}
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
				Log.i(TAG,"[onFailedToReceiveAd] arg0:"+ad);
			}
			public void onDismissScreen(Ad ad) {
				Log.i(TAG,"[onDismissScreen] arg0:"+ad);
			}
		});
	    // The view is added straight after the load starts, so the layout holds it while the ad is
	    // still loading.
	    adView.loadAd(new AdRequest());
	    adLayout.addView(adView);
	}
	
	/**
	 * Prepares an advert to show on the back button press event
	 * @param activity 
	 */
	public static void cacheBackInterstitial(final Activity activity){
		Log.i(TAG,"[cacheBackInterstitial] from activity:"+activity);		
		
		if(!getInterstitialStatus(activity)){
			Log.i(TAG,"[cacheBackInterstitial] ads disabled");
			// Cleared so that a previously cached ad is not shown after interstitials are
			// disabled.
			backInterstitial = null; 
			return;
		}
		
		String interstitialKey = String.valueOf(getMetadataApplicationId(activity,"admediation.interstitial.key"));
		if(interstitialKey.equals("null")){
			Log.e(TAG,"No interstitial id in the manifest.xml");
			return;
		}
		
		backInterstitial = new InterstitialAd(activity, interstitialKey);		
		backInterstitial.setAdListener(new AdListener() {
			@Override
			public void onDismissScreen(Ad ad) {
			}
			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
				Log.i(TAG,"[onFailedToReceiveAd] arg0:"+ad+" error:"+error);
				backInterstitial=null;
			}
			@Override
			public void onLeaveApplication(Ad ad) {
			}
			@Override
			public void onPresentScreen(Ad ad) {				
			}
			@Override
			public void onReceiveAd(Ad ad) {
				Log.i(TAG,"[onReceiveAd] arg0:"+ad+" type:"+String.valueOf(ad.getClass()));					
			}
		});
        // ApplovinCustomEventInterstitial declines any request whose keywords include this value.
        AdRequest request = new AdRequest();
        request.addKeyword("back");			//so that we can filter out back adverts during mediation
        backInterstitial.loadAd(request);	        
	}
	
	/**
	 * Displays the interstitial that has been cached
	 * @param ctx
	 */
	public static void showBackInterstitial(Context ctx){
		// isReady is false while the ad is still loading; in that case nothing is shown and no new
		// load is started.
		if(backInterstitial==null || !backInterstitial.isReady()){			
			Log.i(TAG,"[showBackInterstitial] not showing. Null or not ready");
			return;
		}
		Log.i(TAG,"[showBackInterstitial] showing");

		saveLastInterstitialTime(ctx);		
		backInterstitial.show();
	}
	
	/**
	 * Manually enables / disables banners from appearing
	 * @param isEnabled
	 */
	public static void setBannerStatus(Context ctx, boolean isEnabled){
		// Mode 0 is MODE_PRIVATE, and commit writes synchronously before returning.
		SharedPreferences pref = ctx.getSharedPreferences(TAG, 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(KEY_ENABLE_BANNER, isEnabled);
		edit.commit();
	}	
	/**
	 * Defaults to true, so banners stay on until setBannerStatus(ctx, false) is called;
	 * getInterstitialStatus follows the same rule.
	 */
	static boolean getBannerStatus(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences(TAG, 0);
		return pref.getBoolean(KEY_ENABLE_BANNER, true);
	}	
	
	/**
	 * Manually enables / disables interstitials from appearing
	 * @param isEnabled
	 */
	public static void setInterstitialStatus(Context ctx, boolean isEnabled){
		SharedPreferences pref = ctx.getSharedPreferences(TAG, 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(KEY_ENABLE_INTERSTITIAL, isEnabled);
		edit.commit();
	}
	static boolean getInterstitialStatus(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences(TAG, 0);
		return pref.getBoolean(KEY_ENABLE_INTERSTITIAL, true);
	}

	/**
	 * static method to get meta-data values (such as ad ids) from the manifest.xml 
	 * @param context
	 * @param key meta-data key
	 */
	static Object getMetadataApplicationId(Context context, String key) {
	    try {
	        ApplicationInfo ai = context
	                .getPackageManager()
	                .getApplicationInfo(
	                           context.getPackageName(),
	                           PackageManager.GET_META_DATA);
	        if (ai.metaData != null) {
	            return ai.metaData.get(key);
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	        return null;
	    }
	    return null;
	}
	
	
	//get / set methods for mediation methods
	static void saveLastBanner(Context ctx, String bannerType){
		SharedPreferences pref = ctx.getSharedPreferences(TAG, 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(KEY_LAST_BANNER, bannerType);
		edit.commit();		
	}		
	/**
	 * Gets the last banner ad that was presented
	 * @param ctx context
	 */
	static String getLastBanner(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences(TAG, 0);		
		return pref.getString(KEY_LAST_BANNER, "");
	}

	
	/**
	 * Network id and time are written in one commit so they describe the same display. The time is
	 * currentTimeMillis divided by 1000, in whole seconds.
	 */
	static void saveLastCustomInterstitialWithTime(Context ctx, String interstitialType){
		Log.d(TAG,"[saveLastCustomInterstitialTime] interstitial:"+interstitialType+
				" time:"+System.currentTimeMillis()/1000);		
		
		SharedPreferences pref = ctx.getSharedPreferences(TAG, 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(KEY_CUSTOM_INTERSTITIAL, interstitialType);
		edit.putLong(KEY_CUSTOM_INTERSTITIAL_TIME, System.currentTimeMillis()/1000);
		edit.commit();		
	}	
	/**
	 * Get the last non-admob network that showed a full screen advert
	 * @param ctx context
	 * @return "Admediation_AFI" / "Admediation_API" / "Admediation_VGI"
	 */
	static String getLastCustomInterstitial(Context ctx){		
		SharedPreferences pref = ctx.getSharedPreferences(TAG, 0);		
		String lastAd = pref.getString(KEY_CUSTOM_INTERSTITIAL, "");
		Log.d(TAG,"[getLastCustomInterstitial] lastAd:"+lastAd);	
		return lastAd;
	}
	/**
	 * Gets the time in seconds that the last custom advert was displayed
	 * @param ctx
	 */
	static Long getLastCustomInterstitialTime(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences(TAG, 0);		
		// 0 when no custom interstitial has been recorded.
		long lastTime = pref.getLong(KEY_CUSTOM_INTERSTITIAL_TIME, 0);
		Log.d(TAG,"[getLastCustomInterstitialTime] lastTime:"+lastTime);	
		return lastTime;		
	}
	
	
	/**
	 * Custom events decline when this time is less than five seconds after their own last display.
	 * With a custom display saved at 1000, a value of 1003 gives 1003 < 1005 and a decline, while
	 * 1010 lets the request through.
	 */
	static void saveLastInterstitialTime(Context ctx){
		Log.d(TAG,"[saveLastInterstitialTime] time:"+System.currentTimeMillis()/1000);
		
		SharedPreferences pref = ctx.getSharedPreferences(TAG, 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putLong(KEY_LAST_INTERSTITIAL_TIME, System.currentTimeMillis()/1000);
		edit.commit();		
	}
	/**
	 * Gets the time in seconds that the last interstitial was displayed
	 * @param ctx
	 */
	static Long getLastInterstitialTime(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences(TAG, 0);		
		long lastTime = pref.getLong(KEY_LAST_INTERSTITIAL_TIME, 0);
		Log.d(TAG,"[getLastInterstitialTime] lastTime:"+lastTime);	
		return lastTime;		
	}	
}
