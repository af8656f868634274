/*
 * Draws a rate prompt over this layout's children: an orange headline, a centred multi-line
 * question, a divider bitmap and two bitmap buttons with shadowed labels. All sizes and positions
 * come from getWidth and getHeight. They are built lazily by init on the first dispatchDraw, so
 * the view must already be laid out. Touches swap a button between its up and down bitmaps, and a
 * release over the pressed button either opens the store page or only dismisses
 * RateFrameDialog.INSTANCE. destroy releases the bitmaps and clears the inited flag, so the next
 * draw rebuilds everything.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyRateDialog extends LinearLayout implements OnDestoyListener{
	
	private Bitmap lineBitmap;
	/**
	 * Horizontal padding on each side of the question text, one twentieth of Level.DISPLAY_WIDTH.
	 */
	private static final float PD = Level.DISPLAY_WIDTH / 20f; 
	private int lineX;
	private float lineY;
	/**
	 * Left x of each question line, filled by getTextSize so that every line is centred in the
	 * padded width.
	 */
	private float[] offsets;
	private float stY;
	private String[] texts;
	private Paint paintDoYouLike, paintLike;
	/**
	 * Vertical gap between question lines, one fifth of each line's share of the height.
	 */
	private int yp;
	
	private RectF rectOk, rectCancel;
	private Bitmap btnCancel, btnOk;
	private String oKText, cancelText;
	private float okX, cancelX, textSize, yText;
	private Paint paintWhite, blackPaint;
	private Bitmap btnUpImg, btnDownImg;
	private String textLike;
	private float textLikeX;
	private String textDoYouLike;
	
	/**
	 * Set by init and cleared by destroy, so the layout is built once per destroy cycle.
	 */
	private boolean inited = false;

	public MyRateDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void dispatchDraw(Canvas c) {
		super.dispatchDraw(c);		
		// Must run before any drawing below, because every bitmap, paint and rectangle is null
		// until init fills it.
		init();

		c.drawBitmap(btnOk, rectOk.left,rectOk.top, null);
		c.drawBitmap(btnCancel, rectCancel.left,rectCancel.top, null);
		// Each label is drawn twice: a black copy shifted textSize/15 right and down, then the
		// white copy on top, which gives a drop shadow.
		c.drawText(oKText, rectOk.left + okX + textSize/15f ,rectOk.top+yText+textSize/15f, blackPaint);
		c.drawText(cancelText, rectCancel.left + cancelX + textSize/15f, rectCancel.top + yText + textSize/15f, blackPaint);
		c.drawText(oKText, rectOk.left + okX ,rectOk.top+yText, paintWhite);
		c.drawText(cancelText, rectCancel.left + cancelX, rectCancel.top + yText, paintWhite);
		
		c.drawBitmap(lineBitmap, lineX, lineY,null);
		// Baseline of the first question line; each following line moves down by the text size
		// plus yp.
		float y = stY+paintDoYouLike.getTextSize()- 1.5f*yp;
		if(texts!= null){
			for(int i = 0; i < texts.length; i++){
				c.drawText(texts[i],offsets[i], y, paintDoYouLike);
				y+= paintDoYouLike.getTextSize() + yp;
			}
		}
		
		// The headline sits above the question block, one headline height plus 1.5 gaps above stY.
		y = stY - paintLike.getTextSize() - 1.5f*yp;
		c.drawText(textLike,textLikeX, y, paintLike );
	}

	private void init() {
		if(!inited){
			inited = true;
			btnUpImg = Utils.getScaledBitmap(0.3f, R.drawable.small_normall, this);
			btnDownImg = Utils.getScaledBitmap(0.3f, R.drawable.small_release, this);
			btnOk = btnUpImg;
			btnCancel = btnUpImg;
			// For width 900 and a 200-wide button, ok starts at 100+30=130; w3 then becomes
			// 100+200+100=400, so cancel starts at 430.
			int w3 = getWidth()/9;
			float offsetX = getWidth()/30f;
			// The buttons' bottom edge sits half a button height above the view's bottom.
			int y = (int) (getHeight() - btnOk.getHeight()*1.5);
			rectOk = new RectF(w3 + offsetX ,y,w3 + offsetX + btnOk.getWidth(), y + btnOk.getHeight());
			w3 += (btnOk.getWidth()+w3);
			rectCancel = new RectF(w3 + offsetX ,y,w3 + offsetX + btnOk.getWidth(), y + btnOk.getHeight());
			oKText = DefaultActivity.CONTEXT.getResources().getString(R.string.RATE);
			cancelText = DefaultActivity.CONTEXT.getResources().getString(R.string.NOT_NOW);
			paintWhite = new Paint();
			paintWhite.setColor(Color.WHITE);
			paintWhite.setTypeface(Utils.getToolTipFont());
			paintWhite.setAntiAlias(true);
			
			float t1 = initTextSize(oKText, paintWhite);
			float t2 = initTextSize(cancelText, paintWhite);
			// Both labels use the smaller fitted size so they match.
			textSize = Math.min(t1, t2);
			paintWhite.setTextSize(textSize);
	
			okX = (rectOk.width() - paintWhite.measureText(oKText))/2f;
			// Both rectangles share one width, so rectOk's width centres the cancel label too.
			cancelX = (rectOk.width() - paintWhite.measureText(cancelText))/2f;
			yText = rectOk.height() - textSize;
			
			blackPaint = new Paint();
			blackPaint.setColor(Color.BLACK);
			blackPaint.setAntiAlias(true);
			blackPaint.setTypeface(Utils.getToolTipFont());
			blackPaint.setTextSize(textSize);
			
			lineBitmap = Utils.getScaledByWidthBitmap(0.8f, R.drawable.linya, this);
			lineX = (getWidth() - lineBitmap.getWidth())/2;
			// The divider is placed half a button height above the buttons.
			lineY = rectOk.top - rectOk.height()/2f ;
			
			paintDoYouLike = new Paint();
			paintDoYouLike.setAntiAlias(true);
			paintDoYouLike.setColor(Color.WHITE);
			paintDoYouLike.setTextSize(getWidth()/13);
			paintDoYouLike.setTypeface(Utils.getToolTipFont());
			textLike = getContext().getResources().getString(R.string.like_it);
			textDoYouLike = getContext().getResources().getString(R.string.do_you_like);
			// Sets this paint's size and fills texts, offsets, yp and stY.
			getTextSize(getWidth(), getHeight(), paintDoYouLike, textDoYouLike);
			
			paintLike = new Paint();
			paintLike.setAntiAlias(true);
			paintLike.setColor(getContext().getResources().getColor(R.color.color_orange));
			paintLike.setTypeface(Utils.getToolTipFont());
			paintLike.setTextSize(paintDoYouLike.getTextSize()*1.8f);
			textLikeX = (getWidth() - paintLike.measureText(textLike))/2f;
		}
	}
	
	/**
	 * Tries sizes from 3 upward in steps of 1. It keeps the largest size at which every line fits
	 * within width minus both paddings and stays below maxH. Integer division applies: for height
	 * 500 and two lines, maxH is 250*4/5=200 and yp is 50.
	 */
	public void getTextSize(int width, int height, Paint p, String text){
		float w = width - PD*2;
		texts = text.split("\n");
		float maxH = height/texts.length*4/5;
		yp = height/texts.length*1/5;
		float ts = 3;
		boolean isBigger = true;
		// grow the size until a line no longer fits or the line height limit is reached
		do{
			isBigger = true;
			p.setTextSize(ts);
			for(int i = 0; i < texts.length; i++){
				float tw = p.measureText( texts[i]) ;
				if(w < tw ){
					isBigger = false;
					break;
				}
			}
			ts +=1; 
		}while(isBigger && ts < maxH);
		// The loop ends one past the last size tried. If a line overflowed, the tried size was too
		// large, so one more is removed and set on the paint. If size 3 already overflows, the
		// result is 2.
		ts-=1; 
		if(!isBigger){
			ts-=1;
			p.setTextSize(ts);
		}
  		
		offsets = new float[texts.length];
		for(int i = 0; i < offsets.length; i++){
			float tw = p.measureText( texts[i]) ;
			offsets[i] = (w - tw)/2 + PD;
		}
		
		// The leftover height is divided by 1.75 rather than 2, which puts the block below centre.
		stY = (height - texts.length *ts)/1.75f;
		invalidate();
	}

	@Override
	public void destroy() {
		// Only the bitmaps are released; paints and rectangles stay until init replaces them.
		inited = false;
		Utils.dbmp(btnDownImg);
		btnDownImg = null;		
		Utils.dbmp(btnUpImg);
		btnUpImg = null;
		Utils.dbmp(lineBitmap);
		lineBitmap = null;
		btnOk = null;
		btnCancel = null;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// A press over a button shows its pressed bitmap and plays the click sound.
		if(e.getAction() == MotionEvent.ACTION_DOWN){
			if(rectOk.contains(e.getX(), e.getY())){
				btnOk = btnDownImg;
				SoundManager.i().pClick();
				invalidate();
			}	
			if(rectCancel.contains(e.getX(), e.getY())){
				btnCancel = btnDownImg;
				SoundManager.i().pClick();
				invalidate();
			}
		}
		if(e.getAction() == MotionEvent.ACTION_UP){
			if(rectOk.contains(e.getX(), e.getY())){
				// Acts only if the press also landed on this button, which the down bitmap still
				// being shown proves.
				if(btnOk == btnDownImg) {
					// Runs 30 ms later on the current thread's looper, after this event has
					// finished.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							ZGameActivity.INSTANCE.startActivity(new Intent(Intent.ACTION_VIEW,
									  Uri.parse("market://details?id=" + ZGameActivity.INSTANCE.getPackageName())));
							RateFrameDialog.INSTANCE.dismiss();
							
						}
					}, 30);
					
				}
			}
			if(rectCancel.contains(e.getX(), e.getY())){
				if(btnCancel == btnDownImg){
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							
							RateFrameDialog.INSTANCE.dismiss();		
						}
					}, 30);
					
					
				}
			}
			// Every release returns both buttons to the up bitmap, whether or not an action fired.
			btnCancel = btnUpImg;
			btnOk = btnUpImg;
			invalidate();

		}
		return super.onTouchEvent(e);
	}
	
	
	/**
	 * Starting at size 5, this grows until the text reaches two thirds of the button width,
	 * returning the first size that is not narrower. Otherwise it shrinks until the text fits. In
	 * the shrinking case, if sizes 6 and 5 are too wide and 4 fits, the loop sets 6, 5 and 4,
	 * leaving ts at 3, and the final increment returns 4.
	 */
	private float initTextSize(String text, Paint p){
		float w = rectOk.width()*2/3f;
		float ts = 5;
		p.setTextSize(ts);
		// grow or shrink the size until the text fills two thirds of the button width
		if(p.measureText(text) < w){
			do {
				ts+=1;
				p.setTextSize(ts);
			}while(p.measureText(text) < w);
		} else {
			ts+=1;
			do {
				p.setTextSize(ts);
				ts-=1;
			}while(p.measureText(text) > w);
			ts+=1;
		}
		return ts;
	}


}
