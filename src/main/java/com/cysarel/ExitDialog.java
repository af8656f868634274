/*
 * Shows a full-screen translucent dialog that promotes one app chosen by AppListBuilder, with its
 * size taken from the display width. onCreate builds the list, inflates the layout and scales the
 * views. onStart runs after onCreate on every show: it picks a new app into appInfo and shows its
 * icon. The promo and Yes click handlers read appInfo to open that app's market details page. The
 * close button, the No button and the back key dismiss the dialog.
 */
package com.cysarel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.TextView;

public class ExitDialog extends Dialog {

	private String text = "Do you want to exit?";
	Handler mHandler = new Handler();
	private ExitDialogListener mListener;
	private View promoView;
	View rootLayout;
	private AppListBuilder appListBuilder;
	boolean useBackground = false;
	private AppListAdapter.AppInfo appInfo;
	private String excludePackageId;

	public interface ExitDialogListener {
		void onYesClicked();
		void onNoClicked();
	}

	public ExitDialog(Context context, ExitDialogListener listener, String excludePackageId) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setCancelable(true);
		mListener = listener;
		this.excludePackageId  = excludePackageId;
		// A null id becomes "" so that AppListBuilder can call equals on it.
		if (this.excludePackageId == null)
			this.excludePackageId = "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appListBuilder = new AppListBuilder(excludePackageId);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_dialog_layout);
		rootLayout = findViewById(R.id.rootLayout);

		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;

		getWindow().setBackgroundDrawableResource(R.drawable.dialog);
		// Both sides use the width, giving a square window at 90% of the screen width: 972 by 972
		// at w = 1080.
		getWindow().setLayout((int) (w * 0.9f), (int) (w * 0.9f));

		findViewById(R.id.xClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		initViews(w, h);
	}

	@Override
	protected void onStart() {
		
		// promoView is set only in initViews, so this depends on onCreate having run first. Each
		// show makes a new draw, which avoids the previous pick when it can.
		appInfo = appListBuilder.getRandomWitPriority();
		promoView.setBackgroundResource(appInfo.iconResourceId);
		super.onStart();
		// post queues the animation to run later on the UI thread, not inside onStart.
		promoView.post(new SwapViews(true, promoView, promoView, new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				System.out.println("onAnimationStart");
			}
			
			public void onAnimationRepeat(Animation animation) {
				System.out.println("onAnimationRepeat");
			}
			
			public void onAnimationEnd(Animation animation) {
				System.out.println("onAnimationEnd");
			}
		}));
	}

	private void initViews(int w, int h) {

		View crossClose = findViewById(R.id.xClose);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) crossClose.getLayoutParams();
		// At w = 1080, leftMargin is 108, so the close button is 108 by 108 with top and right
		// margins of 21.
		int leftMargin = w/10;
		mlp.setMargins(0, leftMargin / 5, leftMargin / 5, 0);
		crossClose.getLayoutParams().width = leftMargin;
		crossClose.getLayoutParams().height = leftMargin;

		// The stripe height is leftMargin/20 with a floor of 1 px, so screens narrower than 200 px
		// still show the stripes.
		int stripH = leftMargin / 20 >=1 ? leftMargin / 20 : 1;
		findViewById(R.id.topStripe).getLayoutParams().height = stripH;		
		findViewById(R.id.bottomStripe).getLayoutParams().height = stripH;

		promoView = findViewById(R.id.promoImage);
		View promoContainer = findViewById(R.id.promoContainer);
		promoContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// appInfo holds the app chosen in the latest onStart; the market URI passes its
				// package id to whichever activity handles it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appInfo.packageId));
				getContext().startActivity(intent);
			}
		});



		int promoTopMargin = (int)(leftMargin * 1.5f);
		int promoLeftMargin = w / 35;
		int promoSideMargin = w / 35;
		int promoH = h / 3;
		ViewGroup.MarginLayoutParams promoLayoutParams = (ViewGroup.MarginLayoutParams) promoContainer.getLayoutParams();
		promoLayoutParams.width = w;
		// Keeps a 300:146 aspect ratio: at w = 1080 the height is 146*1080/300 = 525 after
		// truncation.
		promoLayoutParams.height = (int) (146.0f * promoLayoutParams.width / 300);
		promoLayoutParams.setMargins(promoLeftMargin, promoTopMargin, promoSideMargin, 0);

		// setTextSize(float) reads the value as sp, so 36 at w = 1080 is scaled by font density;
		// the box height below uses the same number times three, as pixels.
		float textSize = w / 30f;
		TextView tv = (TextView) findViewById(R.id.promoText);
		tv.setTextSize(textSize);
		ViewGroup.MarginLayoutParams promoTextLayoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
		promoTextLayoutParams.width = w;
		promoTextLayoutParams.height = (int) (3 * textSize);
		promoTextLayoutParams.setMargins(leftMargin/2, leftMargin/3, (int)(leftMargin * 1.5f), 0);

		findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appInfo.packageId));
				getContext().startActivity(intent);
				dismiss();
			}
		});
		
		findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Dismisses first, then calls the listener only if one was supplied.
				dismiss();
				if (mListener != null)
					mListener.onYesClicked();
			}
		});
	}
}
