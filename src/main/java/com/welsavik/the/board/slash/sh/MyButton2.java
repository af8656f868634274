/*
 * Button that renders its label in the app's C1 font and plays a click sound each time a press
 * starts, leaving all other touch handling to Button.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class MyButton2 extends Button {

	private String text;
	private Paint paint;
	private Bitmap leftDrawble;
	private float x;
	private float y;
	private int leftDrawbleX;
	private int leftDrawbleY;
	private boolean notInited = true;
	private Paint paint2;
	
	public MyButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Utils.getC1Font());
		paint2 = new Paint();
		paint2.setColor(0xFFFFFFFF);
	}
	
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		// Only ACTION_DOWN plays the sound, so one gesture gives one click and not one per move or
		// up event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			SoundManager.getInstance(DefaultActivity.CONTEXT).pClick();
		}
		// The superclass result is still returned, so pressed state and click listeners keep
		// working.
		return super.onTouchEvent(event);
	};
	
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
	}
	
	private void init(int imageID) {
		notInited = false;
		leftDrawble = Utils.getScaledByHeightBitmap(0.5f, imageID, this);
		leftDrawbleX = 0;
		leftDrawbleY = (getHeight()-leftDrawble.getHeight())/2;
	}
}
