/*
 * Shows a loading screen whose progress bar moves up by STEP every STEP_DELLAY ms, doing setup
 * work at fixed percentages, then opens FirstActivity. onResume rebuilds the layout and restarts
 * the loader from the kept progress, and onPause removes pending posts so the loop stops while
 * hidden.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.widget.TextView;

public class LoadingActivity extends DefaultActivity {

	private static final int STEP = 10;
	private static final long STEP_DELLAY = 50;

	private Handler handler = new Handler();
	private MyProgresBar progresBar;
	private TextView loadingText;
	private int progres;

	@Override
	protected void onResume() {
		super.onResume();
		setContentView(R.layout.loading);
		loadingText = (TextView) findViewById(R.id.loadingText);
		loadingText.setTypeface(Utils.getC1Font());
		loadingText.setTextColor(Color.WHITE);
		loadingText.setTextSize(Level.DISPLAY_WIDTH / 20f);
		progresBar = (MyProgresBar) findViewById(R.id.myprogress);
		// progres survives pause and resume, so a returning activity continues where it stopped
		// rather than at zero.
		progresBar.setProgres(progres);
		handler.post(loader);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(loader);
		super.onPause();
	}

	private Runnable loader = new Runnable() {
		@Override
		public void run() {
			// Steps of 10 from 0 pass exactly through 50, so that branch runs; a STEP not dividing
			// 50 would skip it. At 50 the loader reposts without advancing until SoundManager
			// reports inited.
			if (progres == 0) {
				SoundManager.initContext(LoadingActivity.this);
				AdmobWorkaroundActivity.init(LoadingActivity.this);
			} else if (progres == 50) {
				if (!SoundManager.getInstance(LoadingActivity.this).isInited()) {
					handler.postDelayed(this, STEP_DELLAY);
					return;
				}
				Figure.initBitmpas();
			} else if (progres >= 100) {
				intentStart = true;
				startActivity(new Intent(LoadingActivity.this, FirstActivity.class));
				finish();
				return;
			}
			progres += STEP;
			progresBar.setProgres(progres);
			loadingText.setText("Loading " + progres + "%");
			handler.postDelayed(this, STEP_DELLAY);
		}
	};
}
