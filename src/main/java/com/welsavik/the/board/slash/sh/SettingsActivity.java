/*
 * Shows a settings screen whose layout is set and sized on every resume, with sizes taken as
 * fractions of Level's display and ad dimensions. The intentStart flag is set by the on-screen
 * back button and the hardware back key. onPause reads it to decide whether leaving is in-app
 * navigation, and it stops the background music only when the flag is false.
 */
package com.welsavik.the.board.slash.sh;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SettingsActivity extends DefaultActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setting the content view in onResume rebuilds the views each time the screen returns, so
		// every size and listener below is applied again.
		setContentView(R.layout.settings);

		View bbtn = findViewById(R.id.btnBack);
		// Margins and size scale with the display: on a 720-wide, 1280-high screen the margins are
		// 42 px and the button is 240 by 72.
		android.view.ViewGroup.LayoutParams lp = bbtn.getLayoutParams();
		((ViewGroup.MarginLayoutParams) lp).setMargins(
				(int) (Level.DISPLAY_HEIGHT / 30f), 0, 0,
				(int) (Level.DISPLAY_HEIGHT / 30f));
		lp.width = (int) (Level.DISPLAY_WIDTH / 3f);
		lp.height = (int) (Level.DISPLAY_WIDTH / 10f);
		bbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.i().pClick();
				// Marks this as in-app navigation before finishing, so onPause leaves the music
				// running.
				intentStart = true;
				SettingsActivity.this.finish();
			}
		});


		TextView cText = (TextView) findViewById(R.id.credits);
		// The one-argument setTextSize uses scaled-pixel units, so this width fraction is applied
		// as sp.
		cText.setTextSize(Level.DISPLAY_WIDTH / 40f);
		cText.setTypeface(Utils.getC1Font());
		cText.setTextColor(Color.BLACK);
		((ViewGroup.MarginLayoutParams) cText.getLayoutParams()).setMargins(0, 0,
				(int) (Level.DISPLAY_HEIGHT / 30f),
				(int) (Level.DISPLAY_HEIGHT / 30f));


		View ad = findViewById(R.id.adView);
		// The ad view may be missing from the layout, hence the null check.
		if(ad != null) {
			ad.getLayoutParams().height = (int) Level.AD_HEIGHT;
		}
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Counts only the first key-down and not auto-repeats; the event still goes to the
		// superclass, which handles the back action itself.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			intentStart = true;
		}
		return super.onKeyDown(keyCode, event);

	}
	
	@Override
	protected void onPause() {
		
		// The music stops only when leaving did not come from one of the back actions, for example
		// when another app comes to the front.
		if(!intentStart) {
			SoundManager.getInstance(this).stopBgLoop();
		}
		
		super.onPause();
	}
}
