/*
 * Draws a row of five overlapping star bitmaps, earned ones in colour and the rest black, followed
 * by a fixed caption sized to fill the space to their right. Every size depends on the view's
 * measured width and height, so init runs lazily on the first onDraw rather than in the
 * constructor. setStarsNum only stores the count and asks for a redraw.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StarsView extends View {
	
	private Bitmap starImg;
	private Bitmap blackStarImg;
	
	/**
	 * Horizontal offset between neighbouring stars: half a star's width, so each star overlaps the
	 * previous one by half.
	 */
	private float starStep;
	private float ee;
	
	private int starsNum;
	
	private float starStartX;
	private int starY;

	private Paint textPaint;
	private String text;
	private float textX, textY;
		
	public StarsView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	
	public void setStarsNum(int num) {
		this.starsNum = num;
		invalidate();
	}
	
	/**
	 * Cleared by init so the bitmaps and text metrics are computed once, after layout has given
	 * the view a size.
	 */
	private boolean notInited = true;
	@Override
	protected void onDraw(Canvas c) {
		if (notInited)
			init();
		
		// five stars: unearned ones are drawn black, from the right
		int i = 4;
		// Example: starsNum 3 draws black stars in slots 4 and 3, then the next loop draws
		// coloured ones in slots 2, 1 and 0. A count of 5 or more skips this loop entirely.
		while (i >= starsNum) {
			c.drawBitmap(blackStarImg, starStartX + i * starStep, starY, null);
			i--;
		}
		
		while (i > -1) {
			c.drawBitmap(starImg, starStartX + i * starStep, starY, null);
			i--;
		}
		
		c.drawText(text, textX, textY, textPaint);
		
		super.onDraw(c);
	}

	private void init() {
		notInited = false;
		
		// Star height is a third of the view width, capped at the view height; for example, 300x60
		// gives 60.
		float starAs = getWidth() / 3f;
		if (starAs > getHeight())
			starAs = getHeight();
		starImg = Utils.getScaledByHeightBitmap(starAs / getHeight(), R.drawable.star_good, this);
		blackStarImg = Utils.getScaledByHeightBitmap(starAs / getHeight(), R.drawable.black_star, this);
		
		starStep = starImg.getWidth() / 2f;
		starStartX = 0;
		starY = (getHeight() - starImg.getHeight()) / 2;
		 			
		textPaint = new Paint();
		textPaint.setTypeface(Utils.getC1Font());
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
		text = "Level clear";

		
		// Three star heights are reserved for the star row, and the text area starts half a star
		// further right. With 300x60 that is 180 + 30, leaving w = 90.
		float as1 = starAs * 3f;
		float ts = 3f;
		float tw, ts1;
		float w = (getWidth() - as1 - starAs / 2f);
		int maxTH = getHeight();
		// grow the text size until it no longer fits the space right of the stars
		while (true) {
			ts1 = ts + 1;
			textPaint.setTextSize(ts);
			tw = textPaint.measureText(text);		
			if (!(ts1 < maxTH) || !(tw < w))
				break;
			ts = ts1;
		}
		
		// At the break ts1 is ts + 1, so this brings it back to the size last applied to the
		// paint.
		ts1--;
		
		textX = (starAs / 2f + (w - tw) / 2f) + as1;
		// Centres a box of the text size vertically and places the baseline at 80% of that box's
		// height.
		textY = (getHeight() - ts1) / 2 + ts1 * 0.80f;
	}
}
