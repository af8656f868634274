/*
 * Custom view that draws a left-arrow image with the localized BACK text to its right. The sizes
 * depend on the view's measured width, so the bitmap and text metrics are built lazily on the
 * first onDraw. As a destroy listener it frees the arrow and clears inited, which makes the next
 * draw rebuild everything.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyButtonBack extends View implements OnDestoyListener {

	private String text;
	private Paint paint;
	private Bitmap strelka;
	private float strelkaX;
	private float strelkaY;
	private float textX;
	private float textY;
	private float textSize;
	private boolean inited;
	
	public MyButtonBack(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registering here ties the arrow bitmap's release to the activity's destroy callback.
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		paint = new Paint();
		paint.setColor(Color.parseColor("#ffe975"));
		// Stroke style draws the text as outlines, not filled glyphs.
		paint.setStyle(Paint.Style.STROKE);
		paint.setTypeface(Utils.getC1Font());
		paint.setAntiAlias(true);
	}
	
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		// This runs inside onDraw because getWidth is only meaningful after layout.
		init();
		c.drawBitmap(strelka, strelkaX, strelkaY, null);
		c.drawText(text, textX, textY, paint);
	}
	
	private void init() {
		if (!inited) {
			inited = true;
			strelka = Utils.getScaledBitmap(0.11f, R.drawable.strelka_left);
			strelkaX = 0;
			strelkaY = 0;
			// The text starts one fifth of the arrow's width past the arrow, for example arrow
			// width 50 gives textX=60.
			textX = strelkaX + strelka.getWidth() + strelka.getWidth()/5;
			textY = strelkaY + strelka.getHeight()*3/4.0f;
			text = getResources().getString(R.string.BACK);
			// The text size is fitted within twice the view width and three quarters of the arrow
			// height.
			textSize = Utils.getTextSize(2*getWidth(), strelka.getHeight()*3/4.0f, paint, text);
			paint.setTextSize(textSize);
		}
	}

	@Override
	public void destroy() {
		Utils.dbmp(strelka);
		strelka = null;
		// Resetting inited makes a later onDraw reload the arrow rather than draw a null bitmap.
		inited = false;
	}
}
