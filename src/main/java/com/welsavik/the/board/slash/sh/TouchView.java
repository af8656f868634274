/*
 * Touch layer that records the time of every touch. On a press it stops the figure animation,
 * plays the touch sound and hides the tip, then returns false so the event is not consumed. Each
 * constructor registers the view for destroy callbacks and publishes it as INSTANCE, which destroy
 * clears. drawTP strokes a line with four static paints that are built once from the display
 * width.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchView extends RelativeLayout implements OnDestoyListener {
	
	public boolean obstacleTouched;
	private static Paint[] paint = new Paint[4];
	
	protected static float r2;
	
	private static Paint drawingPaint1, drawingPaint2;

	/**
	 * Time in milliseconds of the last touch event of any kind, shared across instances.
	 */
	protected static long lasttouch;

	public TouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		INSTANCE = this;
	}

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		INSTANCE = this;
	}

	public TouchView(Context context) {
		super(context);
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		INSTANCE = this;
	}
	
	public static TouchView INSTANCE;

	@Override
	public boolean onTouchEvent(MotionEvent e) {		
		lasttouch = System.currentTimeMillis();		
		
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			FigureView.INSTANCE.stopAnimation();
			SoundManager.getInstance(DefaultActivity.CONTEXT).pTouch();
			ZGameActivity.INSTANCE.hideTipOnTouch();			
		}
		
		return false;
	}

	
	/**
	 * Draws the same segment with all four paints, widest and faintest first, which gives a
	 * soft-edged line.
	 */
	protected void drawTP(Canvas c, float fx, float fy, float lx, float ly, boolean gray) {
		if (notInited)
			init();
		
			for (int i = 0; i < paint.length; i++)
				c.drawLine(fx, fy, lx, ly, paint[i]);			
	}
	
	private static boolean notInited = true;
	private static void init() {		
		notInited = false;
		// Base stroke width is 1/96 of the display width, at least 4. For example, 480 px gives 5,
		// so the four layers are 5, 2.5, 1.67 and 1.25 wide, with alpha 50, 75, 100 and 125.
		float s = Level.DISPLAY_WIDTH / 96f;
		if (s < 4)
			s = 4;
		// layered strokes: thinner and more opaque towards the top
		for (int i = 0; i < paint.length; i++) {
		paint[i] = new Paint();
		paint[i].setColor(Color.WHITE);
	
		paint[i].setAlpha(i  * 25 + 50);
	
		paint[i].setAntiAlias(true);
		
		paint[i].setStrokeWidth(s / (i + 1f));
		}
	}

	@Override
	public void destroy() {
		INSTANCE = null;
	}
}
