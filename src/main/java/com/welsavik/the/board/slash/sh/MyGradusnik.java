/*
 * Draws a horizontal gauge made of a dark scale bitmap, a red bitmap filled through a slanted path
 * whose right edge tracks the value, a highlight overlay, a separator, a pause button, and a small
 * window showing the percentage. Bitmaps and layout are built lazily from the view size in init().
 * destroy() frees the bitmaps and clears the flag, so the next draw, setValue or touch builds them
 * again. setValue either reshapes the path at once or starts the inner handler, which steps the
 * edge toward the target every 20 ms. A tap in the right-hand strip pauses the game unless
 * FigureView.INSTANCE.isWan is set.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyGradusnik extends View implements OnDestoyListener{
	private Bitmap black,red,blick,pause, sepBmp, prWin;
	private Paint redPaint, textPaint, prTextPaint;
	private boolean inited;
	private float scalX,scalY, sepX, pauseX, pauseY, startX, startX2, scaleTotal;
	Path redPath = new Path();
	private Rect pauseRect;
	private PlayHandler playHandler;
	private float value, prWinX, prOffset;
	private int prWinY;
	private String valueText;
	private float valueTextX, valueTextY;
	/**
	 * Points at the most recently constructed gauge.
	 */
	public static MyGradusnik INSTANCE;
	/**
	 * Divisor applied to the incoming value. At 1 the value passes unchanged; setTotal lowers it
	 * so a partial range fills the whole scale.
	 */
	private float tortalPercent = 1f;

	public MyGradusnik(Context context, AttributeSet attrs) {
		super(context, attrs);
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		INSTANCE = this;
		textPaint = new Paint();
		valueText = "0%";
		prTextPaint = new Paint();
		prTextPaint.setTypeface(Utils.getC1Font());
		prTextPaint.setAntiAlias(true);
		prTextPaint.setColor(Color.parseColor("#ffe975"));
		playHandler = new PlayHandler();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		init();		
		canvas.save();
		canvas.translate(scalX, scalY);
		canvas.drawBitmap(black, 0, 0, null);
		canvas.drawPath(redPath, redPaint);
		canvas.drawBitmap(blick, 0, 0, null);
		canvas.restore();
		
		canvas.drawBitmap(sepBmp, sepX, 0, null);
		canvas.drawBitmap(pause, pauseX, pauseY, null);
		
		canvas.drawBitmap(prWin, prWinX, prWinY, null);
		canvas.drawText(valueText, prWinX + prOffset, valueTextY, prTextPaint);
	}

	private void init() {
		if (!inited){
			inited = true;
			// The scale bitmaps are scaled by scale/getWidth(), which is always 0.7. For a view
			// 1000 px wide they come out about 700 px wide.
			float scale = getWidth()*0.7f;
			black = Utils.getScaledByWidthBitmap(scale/getWidth(), R.drawable.black_shkala, this);
			red = Utils.getScaledByWidthBitmap(scale/getWidth(), R.drawable.red_shkala, this);
			blick = Utils.getScaledByWidthBitmap(scale/getWidth(), R.drawable.blick, this);
			pause = Utils.getScaledByHeightBitmap(0.7f, R.drawable.pause, this);
			sepBmp = Utils.getScaledByHeightBitmap(1f, R.drawable.panel_sep, this);
			// Centres the scale vertically; scalX leaves a 3% left margin.
			scalY = (getHeight() - black.getHeight())/2f;
			scalX = getWidth()*0.03f;
			
			prWin = Utils.getScaledByHeightBitmap(0.76f, R.drawable.okoshko, this);
			
			redPaint = new Paint();
			redPaint.setStyle(Paint.Style.FILL);
			redPaint.setShader(new BitmapShader(red, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			// The red fill starts 11.5% into the bitmap and reaches 5% further at the bottom,
			// which gives the slanted edge; 84% of the width is the travel for value 0..1. With
			// red 700 px wide: startX 80.5, startX2 115.5, scaleTotal 588.
			startX = red.getWidth() * 0.115f;
			startX2 = startX + red.getWidth() * 0.05f;
			scaleTotal = red.getWidth() * 0.84f;
			// Initial path is the value-zero shape.
			redPath.moveTo(0, 0);
			redPath.lineTo(startX, 0);
			redPath.lineTo(startX2,red.getHeight());
			redPath.lineTo(0,red.getHeight());
			redPath.lineTo(0,0);
			
			pauseX = getWidth() - pause.getWidth()*1.5f;
			pauseY = (getHeight() - pause.getHeight())/2f;
			sepX = pauseX - pause.getWidth()*0.5f;
			// The tap area runs from the separator to the right edge across the full height.
			pauseRect = new Rect((int)sepX, 0, getWidth(), getHeight());
			textPaint.setTextSize(red.getHeight()/5);
			textPaint.setAntiAlias(true);
			textPaint.setTypeface(Utils.getTBFont());
			textPaint.setColor(Color.RED);
			// Centres the percentage window in the gap between the scale's right edge and the
			// separator. With sepX 850, scalX 30, red 700 and window 80: (850-30-700-80)/2 = 20,
			// plus 730 gives 750.
			prWinX = sepX - scalX - red.getWidth();
			prWinX = prWinX - prWin.getWidth();
			prWinX = prWinX/2f;
			prWinX = prWinX + scalX+red.getWidth();
			prWinY = (getHeight() - prWin.getHeight())/2;
			
			float textHeight = Utils.getTextSize(prWin.getWidth()*0.8f, prWin.getHeight()*0.8f, prTextPaint, "100%");
			// Baseline for text of height textHeight that is centred vertically, placed at 80% of
			// that height below its top.
			valueTextY = (getHeight() - textHeight)/2f + textHeight*0.8f;
		}
	}
	
	public void setValue(float val, boolean right){
		// The input is inverted and then divided by tortalPercent, capped at 1. For val 0.4 with
		// tortalPercent 0.8: (1-0.4)/0.8 = 0.75, shown as "75%".
		val = 1f - val;
		val/=tortalPercent;
		if (val>1) val = 1f;
		value = val;
		valueText = (int) (val*100) + "%";
		valueTextX = startX2 + scaleTotal*val;
		float textWidth = prTextPaint.measureText(valueText);
		// After destroy() the window bitmap is gone, so layout is rebuilt before its width is
		// read.
		if (prWin == null){
			inited = false;
			init();
		}
		prOffset = (prWin.getWidth() - textWidth)/2f;
		
		
		// Snaps the path directly. It also syncs the handler's current value so that a later
		// animation starts from here.
		if (right){
			redPath.reset();
			redPath.moveTo(0, 0);
			redPath.lineTo(startX + scaleTotal*val, 0);
			redPath.lineTo(startX2+scaleTotal*val,red.getHeight());
			redPath.lineTo(0,red.getHeight());
			redPath.lineTo(0,0);
			playHandler.currentValue = val;
			invalidate();
			return;
		}
		playChange();
	}

	private void playChange() {
		playHandler.play();
		
	}

	@Override
	public void destroy() {
		Utils.dbmp(black);
		black = null;
		Utils.dbmp(red);
		red = null;
		Utils.dbmp(blick);
		blick = null;
		Utils.dbmp(pause);
		pause = null;
		Utils.dbmp(sepBmp);
		sepBmp = null;
		Utils.dbmp(prWin);
		prWin = null;
		inited = false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (pauseRect == null){
				inited = false;
				init();
			}
			if (pauseRect.contains(x, y)){
				if (FigureView.INSTANCE.isWan) return super.onTouchEvent(event);
				ZGameActivity.INSTANCE.pauseGame();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Acts both as the Handler and as the Runnable it posts to itself, so each step reschedules
	 * the next on the same queue.
	 */
	private class PlayHandler extends Handler implements Runnable{
		
		private long prevTime;
		float currentValue = 0;
		private void play() {
			prevTime = System.currentTimeMillis();
			postDelayed(this, 0);
			
		}

		@Override
		public void run() {
			// Stops the loop once destroy() has cleared the layout.
			if (!inited) return;
			long currentTime = System.currentTimeMillis();
			long dt = currentTime - prevTime;
			prevTime+=dt;
			// Moves at one full scale per second: a 20 ms frame moves 0.02.
			float dst = (float) (dt*0.001);
			boolean isEndVal = false;
			
			if (currentValue - value > dst){
				currentValue-=dst;
			}else if (currentValue - value < dst){
				currentValue+=dst;
			}else{
				currentValue = value;
				isEndVal = true;
			}
			// Within one step of the target, the value snaps to it and the loop ends.
			if (Math.abs(currentValue - value) < dst) {
				currentValue = value;
				isEndVal = true;
			}
			updatePath(currentValue);
			invalidate();
			if (!isEndVal) postDelayed(this, 20);
		}

		private void updatePath(float currentValue) {
			redPath.reset();
			redPath.moveTo(0, 0);
			redPath.lineTo(startX + scaleTotal*currentValue, 0);
			redPath.lineTo(startX2 + scaleTotal*currentValue, red.getHeight());
			redPath.lineTo(0,red.getHeight());
			redPath.lineTo(0,0);
			
		}
	}

	public void setTotal(float p) {
		// For p 0.2 the divisor becomes 0.8. setValue(1, true) then maps to 0 and snaps the gauge
		// empty.
		tortalPercent = 1f- p;
		setValue(1f, true);
	}
}
