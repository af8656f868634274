/*
 * Draws one line of text, centred horizontally with its baseline at the bottom edge. It is sized
 * by Utils.getTextSize to the view width and three quarters of its height. setText clears the
 * flag, so the next draw lays the text out again.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyLabel extends View{
	private Paint paint;
	private String text;
	private boolean inited;
	private float textY, textX, textSize;
	
	public void setText(String text) {
		this.text = text;
		inited = false;
	}

	public MyLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		canvas.drawText(text, textX, textY, paint);
	}

	private void init() {
		// With null text layout is skipped and inited stays false, so layout is retried on later
		// draws.
		if (!inited && text!=null ){
			inited = true;
			textSize = Utils.getTextSize(getWidth(), (getHeight()*3)/4f, paint, text);
			paint.setTextSize(textSize);
			float len = paint.measureText(text);
			textX = (getWidth() - len)/2f;
			textY = getHeight();
		}
	}

}
