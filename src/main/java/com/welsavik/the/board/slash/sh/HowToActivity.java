/*
 * Shows a how-to screen: a title and text chosen by the current touch mode, then one of three
 * picture pages that prev and next step through. The layout is rebuilt on each resume. The static
 * INSTANCE holds the live activity, so prev and next can be called on it from outside.
 */
package com.welsavik.the.board.slash.sh;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HowToActivity extends DefaultActivity {

	public static HowToActivity INSTANCE = null;

	private static final int[] PAGES = { R.drawable.h1, R.drawable.h2, R.drawable.h3 };

	int page = 0;
	private ImageView pageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		INSTANCE = this;
		// Views are added afresh on each resume and the touch mode is read again, but page is
		// kept, so the same picture shows again.
		setContentView(R.layout.howto);
		LinearLayout la = (LinearLayout) findViewById(R.id.howToLayout);
		boolean single = SettingsService.i().getTouchMode() == SettingsService.MODE_SINGLE_TOUCH;
		la.addView(text(single ? R.string.howto_single_title : R.string.howto_multi_title, 20f));
		la.addView(text(single ? R.string.howto_singletext : R.string.howto_multitext, 40f));
		pageView = new ImageView(this);
		// Height 0 with weight 1 gives the picture all the space left below the two texts.
		la.addView(pageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		showPage();
	}

	private TextView text(int id, float size) {
		TextView tv = new TextView(this);
		tv.setText(id);
		tv.setTypeface(Utils.getC1Font());
		tv.setTextColor(Color.parseColor("#ffe975"));
		// Text size is the display width divided by size: at a width of 800 the title gets 40 and
		// the body text 20.
		tv.setTextSize(Level.DISPLAY_WIDTH / size);
		tv.setPadding(10, 10, 10, 10);
		return tv;
	}

	private void showPage() {
		pageView.setImageResource(PAGES[page]);
	}

	public void prev() {
		if (page > 0) {
			page--;
			SoundManager.i().pClick();
			showPage();
		}
	}

	public void next() {
		// Keeps page within 0..2; at either end the tap does nothing and plays no click.
		if (page < PAGES.length - 1) {
			page++;
			SoundManager.i().pClick();
			showPage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears INSTANCE only if it still points here, so a newer instance set in its own
		// onCreate is not wiped.
		if (INSTANCE == this)
			INSTANCE = null;
	}
}
