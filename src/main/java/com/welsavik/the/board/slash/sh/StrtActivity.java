/*
 * Launch activity that initialises the analytics, ad and tracking SDKs in onCreate, then
 * alternates behaviour on each onStart using the "activityCallTime" preference as a toggle.
 * onCreate sets the toggle to 1, so the first onStart records an app load, flips it to 2 and opens
 * LoadingActivity. The next onStart resets it to 1, clears "firstTime" and shows the rate dialog.
 * The static startCount pairs with this: onStop ends the analytics session and finishes the
 * activity only on even counts, which is after the user has come back from LoadingActivity.
 */
package com.welsavik.the.board.slash.sh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.example.admediation.mopub.AdmediationInterstitial;
import com.flurry.android.FlurryAgent;
import com.inmobi.adtracker.androidsdk.IMAdTracker;
import com.ironsource.mobilcore.MobileCore;
import com.mopub.mobileads.MoPubConversionTracker;
import com.sponsorpay.sdk.android.SponsorPay;
import com.tapjoy.TapjoyConnect;
import com.melnovio.tracking.api.TMUniversalTracking;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StrtActivity extends Activity {
	
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	static Activity context;
	// counts onStart calls; the flurry session ends on even counts
	static int startCount = 0;
	/**
	 * Preferences file "ads". isFirstTime reads it, so onCreate or onStart must have set it before
	 * that call.
	 */
	static SharedPreferences sp;
	AdmediationInterstitial interstitial;
	SharedPreferences removeads;
	boolean value = false;
	boolean valuePause = false;
	TMUniversalTracking tracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = TMUniversalTracking.getTracker();
		tracker.initialise(this);
		AtEveryFiveActivity.act=this;
		context = this;
		AppLovinSdk.initializeSdk(this);
		FlurryAgent.onStartSession(getApplicationContext(),
				"YOUR_FLURRY_API_KEY");
		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH",
				MobileCore.LOG_TYPE.DEBUG);
		sp = getSharedPreferences("ads", Context.MODE_PRIVATE);
		// Resetting the toggle to 1 on every create makes the first onStart of a new instance take
		// the LoadingActivity branch.
		sp.edit().putInt("activityCallTime", 1).commit();
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
				"YOUR_TAPJOY_APP_ID",
				"YOUR_TAPJOY_SECRET_KEY");
		IMAdTracker.getInstance().init(getApplicationContext(), "YOUR_INMOBI_APP_ID");
		new MoPubConversionTracker().reportAppOpen(this);
		 interstitial = new AdmediationInterstitial();
		 getkeyHash();
	}

	@Override
	protected void onStart() {
		super.onStart();
		startCount++;
		sp = getSharedPreferences("ads", Context.MODE_PRIVATE);

		// Trace: create sets 1, so the first start (count 1) opens LoadingActivity, and the stop
		// at count 1 keeps the activity. Returning starts it again (count 2) with value 2, which
		// takes the else branch, and the following stop at count 2 finishes it.
		if (sp.getInt("activityCallTime", 1) == 1) {
			tracker.trackAppload();
			sp.edit().putInt("activityCallTime", 2).commit();
			Log.d("tag",
					"" + sp.getInt("activityCallTime", -2));
			Intent intent = new Intent(StrtActivity.this, LoadingActivity.class);
			startActivity(intent);

		}

		else {
			sp.edit().putInt("activityCallTime", 1).commit();
			// After the first full cycle, isFirstTime returns false.
			sp.edit().putBoolean("firstTime", false).commit();
			RateMyApp.showRateDialogenew(StrtActivity.this);
		}
	}

	public static boolean isFirstTime() {
		return sp.getBoolean("firstTime", true);
	}

	@Override
	protected void onStop() {
		Log.i("tag", "onstop Called" + startCount);
		super.onStop();
		// The interstitial is torn down on every stop, not only when the activity finishes.
		interstitial.onDestroy();
		// startCount is static, so its parity carries across instances within the same process.
		if (startCount % 2 == 0) {

			FlurryAgent.onEndSession(getApplicationContext());
			finish();
			Log.i("tag", "flurry session ended" + startCount);
		}

	}

	/**
	 * Returns true only when an active network exists and reports itself both available and
	 * connected. Any exception yields false.
	 */
	public static boolean checkInternetConnection(Context context) {
		try {
			// check internet connection
			ConnectivityManager conMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMgr.getActiveNetworkInfo() != null
					&& conMgr.getActiveNetworkInfo().isAvailable()
					&& conMgr.getActiveNetworkInfo().isConnected()) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		valuePause = true;
	}
	
	@Override
	protected void onDestroy() {
		Log.d("TAG", "In OnDestroy");
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
		    SponsorPay.start("YOUR_SPONSORPAY_APP_ID", null, null, getApplicationContext());
		} catch (RuntimeException e) {
		    Log.d("sponser", "" + e.getLocalizedMessage());
		}

	}

	
	
	/**
	 * Returns the Settings.Secure ANDROID_ID, or null if the lookup throws. The id is also written
	 * to the log.
	 */
	public static String getAndroidId(Context context)// get the Android id
	{
		String android_id=null;

		try
		{
			TelephonyManager manager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			Log.i("test", "android id : "+android_id);

		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
		return android_id;
	}
	
	/**
	 * Logs, at error level, the Base64 of a SHA-1 digest of each signing certificate of this
	 * package. Lookup failures are silently ignored.
	 */
	private void getkeyHash() {
		  try {
		  PackageInfo info = getPackageManager().getPackageInfo(
		    getPackageName(),PackageManager.GET_SIGNATURES);
		  for (Signature signature : info.signatures) {
		   MessageDigest md = MessageDigest.getInstance("SHA");
		   md.update(signature.toByteArray());
		   Log.e("MY KEY HASH:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
		   }
		  } catch (PackageManager.NameNotFoundException e) {

		  } catch (NoSuchAlgorithmException e) {

		  }
		  
		 }

}
