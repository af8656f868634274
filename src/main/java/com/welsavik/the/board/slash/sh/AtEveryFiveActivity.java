/*
 * Decides when to show an interstitial ad. call(Activity) keeps a static counter and shows the ad
 * on the third call, then the sixth, and so on, resetting the counter each time. call() first
 * counts a "firstLevel" value in the "ads" preferences up to 4 and shows the ad on every later
 * call. It uses the last activity passed in, or StrtActivity.context if none was given. Both paths
 * skip the ad without an internet connection.
 */
package com.welsavik.the.board.slash.sh;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.admediation.mopub.AdmediationInterstitial;

public class AtEveryFiveActivity {
public SharedPreferences sp;
public static int count =0;
public static Activity act ;
	public AtEveryFiveActivity() {
		
	}
public static void call(Activity activity)
{
	act = activity;
	if(count>1)
	{
		count=0;
		
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.d("TAG","YO YO I am called");
							
				AdmediationInterstitial obj = new AdmediationInterstitial();
				 if(StrtActivity.checkInternetConnection(act)){
				 obj.showInterstitial(act);
				 }
						
				 }


		});
		
	}
	else
		count++;
}
public static void call()

	{
		try
		{
		if(act==null)
			act=StrtActivity.context;
		// Stored values 0 to 3 are only incremented, so the first four calls show nothing and the
		// fifth and later calls show the ad.
		if (act.getSharedPreferences("ads", 0).getInt( "firstLevel", 0) < 4) {
			int level = act.getSharedPreferences("ads", 0).getInt("firstLevel",
					0);
			level = level + 1;
			
			act.getSharedPreferences("ads", 0).edit()
					.putInt("firstLevel", level).commit();
		} else {
			act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.d("TAG","YO YO I am called");
								
					AdmediationInterstitial obj = new AdmediationInterstitial();
					 if(StrtActivity.checkInternetConnection(act)){
					 obj.showInterstitial(act);
					 }
							
					 }


			});
			
		}
		} catch(Exception e){
			// Any exception on this path is logged and swallowed.
			Log.d("mopub","exception caught");
		}
	}

}
