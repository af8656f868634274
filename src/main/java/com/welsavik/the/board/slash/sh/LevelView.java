/*
 * Draws one level tile in the level list. The level is the view id, counted from 0. A level past
 * the episode's unlocked level gets a centred lock. Any other level gets the background, its
 * number counted from 1, and three stars with the earned ones coloured. Bitmaps load on the first
 * draw; destroy frees them and resets the flag, so the next draw loads them again.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class LevelView extends View implements OnDestoyListener {

	private Paint paint;
	private Bitmap bg, lock, star, blackStar;
	private boolean inited;

	public LevelView(Context context) {
		super(context);
		// Registers with DefaultActivity.CONTEXT as a listener whose destroy frees this view's
		// bitmaps.
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		paint = new Paint();
		paint.setColor(Color.parseColor("#ffe975"));
		paint.setTypeface(Utils.getC1Font());
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		init();
		// The view's context must be a LevelsActivity, or this cast throws.
		int episode = ((LevelsActivity) getContext()).episode;
		// With unlocked level 2, ids 0 to 2 draw open and id 3 onward draw the lock.
		if (getId() > SettingsService.i().getUnlockedLevel(episode)) {
			c.drawBitmap(lock, (getWidth() - lock.getWidth()) / 2f, (getHeight() - lock.getHeight()) / 2f, null);
			return;
		}
		c.drawBitmap(bg, 0, 0, null);
		String text = "" + (getId() + 1);
		c.drawText(text, (getWidth() - paint.measureText(text)) / 2f, getHeight() / 2f, paint);

		// earned stars in colour, the rest black
		int stars = SettingsService.i().getLevelScore(getId(), episode);
		// Centres a row of three stars: with a view 200 wide and stars 50 wide, the row starts at
		// (200 − 150) / 2 = 25.
		float x = (getWidth() - star.getWidth() * 3) / 2f;
		// Puts the row's top 1.3 star heights above the bottom, leaving a margin of 0.3 star below
		// it.
		float y = getHeight() - star.getHeight() * 1.3f;
		for (int i = 0; i < 3; i++) {
			c.drawBitmap(i < stars ? star : blackStar, x + i * star.getWidth(), y, null);
		}
	}

	private void init() {
		if (!inited) {
			inited = true;
			bg = Utils.getScaledBitmap(R.drawable.level_unlocked, this);
			lock = Utils.getScaledByHeightBitmap(0.5f, R.drawable.lock2, this);
			star = Utils.getScaledByWidthBitmap(0.25f, R.drawable.star_good, this);
			blackStar = Utils.getScaledByWidthBitmap(0.25f, R.drawable.black_star, this);
			// The text size is taken from the height at first draw only; a later size change keeps
			// the old size until destroy clears inited.
			paint.setTextSize(getHeight() / 3f);
		}
	}

	@Override
	public void destroy() {
		Utils.dbmp(bg);
		bg = null;
		Utils.dbmp(lock);
		lock = null;
		Utils.dbmp(star);
		star = null;
		Utils.dbmp(blackStar);
		blackStar = null;
		// With inited false, the next onDraw reloads the bitmaps instead of drawing null ones.
		inited = false;
	}
}
