/*
 * Static helpers shared across the game: banner setup, a single reusable centred toast, bitmap
 * loading that subsamples then scales, lazily cached fonts, text sizing that grows a paint until
 * text no longer fits, and network checks. Most helpers reach resources, assets or the display
 * through DefaultActivity.CONTEXT, which must be set before they are called. The bitmap loaders
 * all follow one path. createByWidth or createByHeght decodes a subsampled copy roughly no smaller
 * than needed, and createInMyFormat scales it to the exact size. The intermediate bitmap is then
 * recycled, and runGC occasionally requests a collection.
 */
package com.welsavik.the.board.slash.sh;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Random;

public class Utils {

	public static final int BLUE = 0;
	public static final int RED = 1;
	public static final int GREEN = 2;
	public static final int YELLOW = 3;	
	
	public static int SWAP_COUNT = 20;
	
	public static final int DIGIT_LEVEL_SIZE = 7;
	public static final int LEVELS = 99;
	
	/**
	 * Shared random generator for callers.
	 */
	public static Random r = new Random();

	private static final DisplayMetrics metrics = new DisplayMetrics();

	private static boolean metricInit = false;

	public static final String PUB_ID = "asdf";

	public static AdSize getPrefferedAdSize(Activity activity){

		return AdSize.BANNER;
	}

	/**
	 * Adds an AdMob banner to the activity's ad container.
	 * @param activity the activity holding the ad container
	 * @return the created banner, or null if none was added
	 */
	public static AdView initAdView(Activity activity){ 
		// The banner is built with AdmobWorkaroundActivity.THIS as its context, so nothing is
		// created until that exists.
		if (AdmobWorkaroundActivity.THIS == null)
			return null;

		AdView adView = null;
		LinearLayout layout=(LinearLayout) activity.findViewById(R.id.adView);  
		if (layout == null || AdmobWorkaroundActivity.THIS == null) {
			return null;
		}

		AdSize adSize = getPrefferedAdSize(activity);
		// Only the size notification is conditional; the banner is created and loaded whenever the
		// container exists.
		if (activity instanceof DefaultActivity && adSize != null)			
			((DefaultActivity) activity).setAddSize(adSize.getWidth(), adSize.getHeight());
			adView=new AdView(AdmobWorkaroundActivity.THIS,adSize,PUB_ID);	  
			layout.addView(adView);
			AdRequest request = new AdRequest();
			// Requests from the emulator and the listed device ids are marked as test requests.
			request.addTestDevice(AdRequest.TEST_EMULATOR);
			request.addTestDevice("826E3B77A45C5ED7CC7DA2209860B906");
			request.addTestDevice("6C9F40AB4E8E79BD75F66699C2A1DFA1");
			request.addTestDevice("B764372E144118E00DB46D9487296666");
			request.addTestDevice("511D898B6D4E82FFF0DBEE4B46F334BG");
			request.addTestDevice("AE29839233BEC5090EE576D9D1824DF6");
			request.addTestDevice("968C3FDCA1DAA019112CFFD379E2EC09");
			request.addTestDevice("5E8F0C3672303CA4F45EE3C88B64B453");

			adView.loadAd(request);
			return adView;  
	}

	
	private static Toast lastToast;
	private static TextView toastTextView;
	private static LinearLayout linetLAView;
	private static String pref;
	
	/**
	 * One TextView is created on the first call, from that activity, and reused for every later
	 * toast. The previous toast is cancelled so only the newest one shows.
	 */
	public static void showToast(Activity p,
			String text, int bkg, int length) {
		if (toastTextView == null) {
			toastTextView = new TextView(p);
			toastTextView.setBackgroundColor(p.getResources().getColor(R.color.facebook));
			toastTextView.setTextColor(Color.WHITE);				
			toastTextView.setPadding(10, 10, 10, 10);
			toastTextView.setGravity(Gravity.CENTER);
			toastTextView.setTextSize(40);			
		}
		
		toastTextView.setText(text);	
		
		
		if (lastToast != null)
			lastToast.cancel();
		
		Toast toastView = new Toast(p);
		toastView.setView(toastTextView);
		toastView.setDuration(length);
		toastView.setGravity(Gravity.CENTER, 0, 0);
		toastView.show();
		
		lastToast = toastView;		
	}
	
	public static void closeToast() {
		if (lastToast != null)
			lastToast.cancel();		
	}
	
	/**
	 * Scales to the given size with filtering, truncating w and h to whole pixels, and returns a
	 * bitmap distinct from bmp.
	 */
	private static Bitmap createInMyFormat(Bitmap bmp, float w, float h) {
		Bitmap res = Bitmap.createScaledBitmap(bmp, (int)w, (int)h, true);
		if (res == bmp) res = bmp.copy(bmp.getConfig(), true); // the callers recycle bmp
		return res;
	}
	
	
	/**
	 * Width is a fraction of the screen width, and height follows the decoded aspect ratio. For
	 * example, a 480 px screen at 0.5 with a decoded 300x150 image gives 240x120.
	 */
	public static Bitmap getScaledBitmap(float widthPercentage, int id) {
		Display display = DefaultActivity.CONTEXT.getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
	
		Bitmap bmp = createByWidth(widthPercentage, id, w);		
		int cwi = bmp.getWidth();
		float bw = w * widthPercentage, bh = bw / cwi * bmp.getHeight();		
		Bitmap res = createInMyFormat(bmp, bw, bh);
		bmp.recycle();	
		runGC();
		return res;
	}
	
	/**
	 * Same as the screen-based version but relative to the view's width, so the view must already
	 * be laid out.
	 */
	public static Bitmap getScaledBitmap(float widthPercentage, int id, View v) {
		
		int w = v.getWidth();
		
		Bitmap bmp = createByWidth(widthPercentage, id, w);		
		int cwi = bmp.getWidth();
		float bw = w * widthPercentage, bh = bw / cwi * bmp.getHeight();		
		Bitmap res = createInMyFormat(bmp, bw, bh);
		bmp.recycle();	
		runGC();
		return res;
	}
	
	/**
	 * Height is a fraction of the view height, and width keeps the aspect ratio; StarsView sizes
	 * its stars this way.
	 */
	public static Bitmap getScaledByHeightBitmap(float heightPercentage, int id, View v) {		
		int h = v.getHeight();
		Bitmap bmp = createByHeght(heightPercentage, id, h);
		int chi = bmp.getHeight();
		float bh = h * heightPercentage, bw = bh / chi * bmp.getWidth();
		Bitmap res = createInMyFormat(bmp, bw, bh);
		bmp.recycle();
		runGC();
		return res;
	}
	
	private static Bitmap createByHeght(float heightPercentage, int id,	int h) {
		// read only the bounds first to pick a subsampling factor
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		bmpFactoryOptions.inPurgeable = true;
		BitmapFactory.decodeResource(DefaultActivity.CONTEXT.getApplicationContext().getResources(), id,
				bmpFactoryOptions);			
		int fullHeight = bmpFactoryOptions.outHeight;
				
		bmpFactoryOptions = new BitmapFactory.Options();
		// inSampleSize is the truncated ratio of full height to target height. For example, 1000
		// px at a 300 px target gives 3, which the decoder rounds down to the power of two 2,
		// decoding 500 px. A ratio below 1 gives 0, which the decoder treats as 1.
		bmpFactoryOptions.inSampleSize = (int) (fullHeight / (h * heightPercentage));

		bmpFactoryOptions.inPurgeable = true;
		
		Bitmap bmp = BitmapFactory.decodeResource
				(DefaultActivity.CONTEXT.getApplicationContext().getResources(), id, bmpFactoryOptions);
		return bmp;
	}

	/**
	 * Width counterpart of createByHeght, deriving inSampleSize from the full width.
	 */
	private static Bitmap createByWidth(float widthPercentage, int id, int w) {
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		bmpFactoryOptions.inPurgeable = true;
		BitmapFactory.decodeResource(DefaultActivity.CONTEXT.getApplicationContext().getResources(), id,
				bmpFactoryOptions);			
		int fullWidth = bmpFactoryOptions.outWidth;
				
		bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inSampleSize = (int) (fullWidth / (w * widthPercentage));

		bmpFactoryOptions.inPurgeable = true;
		
		Bitmap bmp = BitmapFactory.decodeResource
				(DefaultActivity.CONTEXT.getApplicationContext().getResources(), id, bmpFactoryOptions);
		return bmp;
	}
	
	////////////////////////// Fonts
	private static Typeface ttFont,  tbFont, tiFont, c1Font;
	/**
	 * Each font is loaded from assets on first use and cached in a static field.
	 */
	public static Typeface getToolTipFont() {
		if (ttFont == null) ttFont = Typeface.createFromAsset(DefaultActivity.CONTEXT.getAssets(), "fonts/segoeprb.ttf");
		
		return ttFont;
	}
	
	public static Typeface getC1Font() {
		if (c1Font == null) c1Font = Typeface.createFromAsset(DefaultActivity.CONTEXT.getAssets(), "fonts/c1.otf");
		
		return c1Font;
	}
	
	public static Typeface getTBFont() {
		if (tbFont == null) tbFont = Typeface.createFromAsset(DefaultActivity.CONTEXT.getAssets(), "fonts/treb.ttf");
		
		return tbFont;
	}
	
	public static Typeface getTIFont() {
		if (tiFont == null) tiFont = Typeface.createFromAsset(DefaultActivity.CONTEXT.getAssets(), "fonts/trei.ttf");
		
		return tiFont;
	}
	
	private static int DISPLAY_WIDTH = -1;
	private static int DISPLAY_HEIGHT = -1;
	private static final float DEFAULT_DISPLAY_HEIGHT = 800;
	
	/**
	 * Scales a size given for an 800 px tall display to the real display height; for example, 1200
	 * px and 20 gives 30. The display size is read once and cached.
	 */
	public static float getTextSize(float dip) {
		if (DISPLAY_WIDTH < 0) {
			Display d = DefaultActivity.CONTEXT.getWindowManager().getDefaultDisplay();
			DISPLAY_WIDTH = d.getWidth();
			DISPLAY_HEIGHT = d.getHeight();
		}
		
		return DISPLAY_HEIGHT / DEFAULT_DISPLAY_HEIGHT * dip;
	}
	
	/**
	 * Decodes at screen height, then stretches to the full screen width and height without keeping
	 * the aspect ratio.
	 */
	public static Bitmap getScaledByHeightBitmap(int scalePercent, int id) {
		if (DISPLAY_WIDTH < 0) {
			Display d = DefaultActivity.CONTEXT.getWindowManager().getDefaultDisplay();
			DISPLAY_WIDTH = d.getWidth();
			DISPLAY_HEIGHT = d.getHeight();
		}
		
		Bitmap bmp = createByHeght(1f, id, DISPLAY_HEIGHT);
		Bitmap b2 = createInMyFormat(bmp, DISPLAY_WIDTH, DISPLAY_HEIGHT);
		bmp.recycle();	
		runGC();
		return b2;
	}
	
	public static Bitmap getScaledByWidthBitmap(float widthPercentage, int id, View v) {		
		int w = v.getWidth();
		Bitmap bmp = createByWidth(widthPercentage, id, w);	
		int cwi = bmp.getWidth();
		float bw = w * widthPercentage, bh = bw / cwi * bmp.getHeight();		
		Bitmap res = createInMyFormat(bmp, bw, bh);
		bmp.recycle();	
		runGC();
		return res;
	}
	
	/**
	 * Fills the view's exact width and height, stretching as needed.
	 */
	public static Bitmap getScaledBitmap(int id, View v) {
		Bitmap bmp = createByWidth(1f, id, v.getWidth());
		Bitmap b2 = createInMyFormat(bmp, v.getWidth(), v.getHeight());
		bmp.recycle();
		runGC();
		return b2;
	}
	
	/**
	 * Subsamples using the target width w, then scales to exactly w by h.
	 */
	public static Bitmap getScaledBitmap(int id, float w, float h) {
		Bitmap bmp = createByWidth(1f, id, (int)w);	
		Bitmap res = createInMyFormat(bmp, w, h);		
		bmp.recycle();
		runGC();
		return res;
	}
	
	/**
	 * Recycles a non-null bitmap, swallowing any error.
	 */
	public static void dbmp(Bitmap b) {
		if (b != null)
		try {
			b.recycle();
		} catch (Throwable t) {}
	}


	/**
	 * Grows the paint size from 3 in steps of one while every text fits the width and the next
	 * size stays below height. When a text overflows, it steps back one unit. For example, with
	 * width 100 and a widest text of 98 at size 20 and 103 at 21, it returns 20; with height 10 it
	 * stops at 9. The paint keeps the returned size. If right has the same length as txts, it
	 * receives each text's left offset for centring.
	 */
	public static float getTextSize(float width, float height, Paint p, String[] txts, float[] right) {
		float ts = 3;
		while (true) {
			boolean suitable = true;
			float ts1 = ts + 1;
			p.setTextSize(ts);
			for (int i = 0; i < txts.length; i++) {
				float tw = p.measureText(txts[i]);
				if (width < tw) {
					suitable = false;
					break;
				}
			}
			if (!suitable) p.setTextSize(--ts);
			if (!suitable || !(ts1 < height)) break;
			ts = ts1;			
		} 
		
		// fill in the horizontal offsets that center each text
		if (right != null && right.length == txts.length){
			for (int i = 0; i < right.length; i++) {
				float tw = p.measureText(txts[i]);
				right[i]  = (width - tw) / 2f;
			}
		}	
		
		return ts;
	}
	
	
	/**
	 * Single-string form of the search above, with the same stepping and limits.
	 */
	public static float getTextSize(float width, float height, Paint p, String txt) {
			float ts = 3;
			while (true) {
				boolean suitable = true;
				float ts1 = ts + 1;
				p.setTextSize(ts);				
					float tw = p.measureText(txt);
					if (width < tw) {
						suitable = false;
						p.setTextSize(--ts);
						break;
					}
			
				if (!suitable || !(ts1 < height)) break;
				ts = ts1;			
			} 
			
			return ts;
		}
	
	public static void myLog2(String text) {
	}
	
	private static int gcCounter=0;
	/**
	 * Requests System.gc on the 11th call, then on every 10th call after that.
	 */
	private static void runGC(){
		if( gcCounter>9 ){
			System.gc();
			gcCounter=0;
		}
		gcCounter++;
	}
	/**
	 * Returns true whenever an active network is reported, even if it is not connected, unlike
	 * StrtActivity.checkInternetConnection.
	 */
	public static boolean isNetworkAvailable() {
		
		ConnectivityManager connectivityManager = (ConnectivityManager) DefaultActivity.CONTEXT
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		
		return activeNetworkInfo != null;
		
		
	}	
}
