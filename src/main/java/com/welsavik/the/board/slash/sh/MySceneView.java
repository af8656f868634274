/*
 * Draws a flag icon followed by the text "Scene N", where N is one more than the value given to
 * setPosition. Paints, the flag bitmap and all positions are created by init on the first onDraw,
 * from the view's height and width. destroy frees the flag and sets notInited again, so the next
 * draw rebuilds everything.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class MySceneView extends View implements OnDestoyListener {

	private int pos;
	private float textX;
	private Paint whitePaint;
	private Paint blackPaint;
	private Bitmap flagBitmap;
	private int flagX;
	private float starX;
	private float starY;
	private boolean notInited = true;
	private float flagY;

	private float flagTextX;
	private float flagTextY;

	public MySceneView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (notInited) {
			init();
		}
		canvas.drawBitmap(flagBitmap, flagX, flagY, null);
		final String flagTxt = "Scene " + (pos + 1);
		// The text size comes from MyGoldView on every draw and replaces the two-thirds-height
		// size set in init.
		whitePaint.setTextSize(MyGoldView.INSTANCE.textSize);
		canvas.drawText(flagTxt, flagTextX, flagTextY, whitePaint);
	}

	public void setPosition(final int pos) {
		this.pos = pos;
		invalidate();
	}

	private void init() {
		notInited = false;
		whitePaint = new Paint();
		whitePaint.setAntiAlias(true);
		whitePaint.setTypeface(Utils.getC1Font());
		final float textSize = getHeight() * 2f / 3f;
		whitePaint.setTextSize(textSize);
		blackPaint = new Paint(whitePaint);
		blackPaint.setColor(Color.BLACK);

		// The flag is scaled to 0.9 of the view's height and placed against the bottom edge, a
		// quarter of its width in from the left.
		flagBitmap = Utils.getScaledByHeightBitmap(0.9f, R.drawable.flag_yellow, this);

		flagX = flagBitmap.getWidth() / 4;
		flagY = getHeight() - flagBitmap.getHeight();

		// The text starts after the flag plus the width of one space in the current text size.
		flagTextX = flagX + flagBitmap.getWidth() + whitePaint.measureText(" ");
		flagTextY = getHeight() * 5f / 6f;
		// A vertical dark-light-dark gradient over the view's height shades the white text;
		// blackPaint was copied before this, so it does not use the gradient.
		final LinearGradient shader = new LinearGradient(0, 0, 0, getHeight(), new int[] { Color.DKGRAY, Color.WHITE, Color.DKGRAY }, new float[] { 0, 0.5f,
				1 }, Shader.TileMode.CLAMP);
		whitePaint.setShader(shader);
	}

	@Override
	public void destroy() {
		Utils.dbmp(flagBitmap);
		flagBitmap = null;
		// Setting this lets the next onDraw run init again and reload the flag.
		notInited = true;
	}
}
