/*
 * Draws a left arrow with a "previous" label and a right arrow with a "next" label. A tap on
 * either side calls prev() or next() on HowToActivity.INSTANCE. Bitmaps, text positions and tap
 * rectangles are computed on first draw from the view width and the arrow bitmap. destroy() frees
 * the arrows and forces that setup to run again.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyHowToControls extends View implements OnDestoyListener{
	private boolean inited;
	private Bitmap strelka, strelkaR;
	private Paint paint;
	private int strelkaX, strelkaY, textX;
	private float strelkaRX, textY, textRX, textSize;
	private RectF rectP, rectN;
	private String text, textNext;
	
	public MyHowToControls(Context context, AttributeSet attrs) {
		super(context, attrs);
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		paint = new Paint() ;           
		
		paint.setColor(Color.parseColor("#ffe975"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setTypeface(Utils.getC1Font() );
		paint.setAntiAlias(true);
		    
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		init();
		canvas.drawBitmap(strelka, strelkaX, strelkaY, null);
		canvas.drawText(text, textX, textY, paint);
		
		canvas.drawBitmap(strelkaR, strelkaRX, strelkaY, null);
		canvas.drawText(textNext, textRX, textY, paint);
		
	}

	private void init() {
		if (!inited ){
			inited = true;
			strelkaR = Utils.getScaledBitmap(0.11f, R.drawable.strelka_right);
			// The right arrow sits half its own width in from the right edge, mirroring the left
			// arrow's offset.
			strelkaRX = getWidth() - strelkaR.getWidth()*3f/2f;
			
			strelka = Utils.getScaledBitmap(0.11f, R.drawable.strelka_left);
			strelkaX = strelka.getWidth()/2;
			
			strelkaY = 0;
			
			// The label begins after the left arrow plus a gap of one fifth of the arrow width.
			textX = strelkaX + strelka.getWidth() + strelka.getWidth()/5;

			// Baseline at three quarters of the arrow height, aligning text with the arrow.
			textY = strelkaY + (strelka.getHeight()*3)/4f;
			
			text = getResources().getString(R.string.PREV);
			// Sizes text so that the PREV label fits within twice the view width and three
			// quarters of the arrow height.
			textSize = Utils.getTextSize(getWidth()*2, (strelka.getHeight()*3)/4f, paint, text);
			textNext = getResources().getString(R.string.NEXT);
			float len = paint.measureText(textNext);
			textRX = strelkaRX - len - strelka.getWidth()/5;
			paint.setTextSize(textSize);
			// Both tap regions span the full view height and cover arrow plus label.
			rectP = new RectF(strelkaX, 0, textX + paint.measureText(text), getHeight());
			rectN = new RectF(textRX, 0,  strelkaRX + strelkaR.getWidth(), getHeight());
		}
	}

	@Override
	public void destroy() {
		Utils.dbmp(strelka);
		strelka = null;
		Utils.dbmp(strelkaR);
		strelkaR = null;
		inited = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			// Taps are ignored when no HowToActivity is active.
			if (HowToActivity.INSTANCE== null) return super.onTouchEvent(event);
			if (rectP.contains(event.getX(), event.getY())){
				HowToActivity.INSTANCE.prev();
			}
			if (rectN.contains(event.getX(), event.getY())){
				HowToActivity.INSTANCE.next();
			}
		}
		return super.onTouchEvent(event);
	}
}
