/*
 * Shows the player's money as a bitmap at the bottom-left with the amount as text beside it,
 * painted with a vertical gradient that is dark, then white, then dark. The constructor stores the
 * instance in a static field and registers for destroy(). onDraw builds the bitmap and shader once
 * the view has a size, then refreshes the text from SettingsService. destroy() releases the bitmap
 * and clears inited so the next draw reloads it.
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

public class MyGoldView extends View implements OnDestoyListener{

	public static MyGoldView INSTANCE;
	
	private Paint paint;
	
	public MyGoldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		INSTANCE = this;
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(Utils.getC1Font());
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
	}
	
	private String text = "";
	private Bitmap money;
	private int moneyX, moneyY;
	private float textX, textY;
	public float textSize = 2;
	private boolean inited;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		init();
		initText();
		canvas.drawBitmap(money, moneyX, moneyY, null);
		canvas.drawText(text, textX, textY, paint);
	}
	
	/**
	 * Does nothing when money() is null or unchanged. Otherwise it refits textSize to the space
	 * right of the bitmap and redraws the sceneInfo view, using FigureView.myInvalidate when the
	 * view is a FigureView.
	 */
	private void initText() {
		if(SettingsService.i().money() == null || SettingsService.i().money().equals(text)) return;
		text = SettingsService.i().money();
		textSize = Utils.getTextSize(getWidth() - money.getWidth() * 1.3f, money.getHeight() * 0.8f, paint, text);
		View sceneInfo = DefaultActivity.CONTEXT.findViewById(R.id.sceneInfo);
		if(sceneInfo != null){
			if(sceneInfo instanceof FigureView) ((FigureView)sceneInfo).myInvalidate();
			else sceneInfo.invalidate();
		}
	}

	/**
	 * The text starts 10% of the bitmap width past its right edge, with its baseline at five
	 * sixths of the height. The gradient spans the full height and is white at the middle.
	 */
	private void init() {
		if(!inited ){
			inited = true;
			money = Utils.getScaledByHeightBitmap(0.90f, R.drawable.money, this);
			moneyX = 0;
			moneyY = getHeight() - money.getHeight();
			textX = money.getWidth() * 1.1f;
			textY = getHeight() * 5 / 6f;
			int [] colors = {Color.DKGRAY, Color.WHITE, Color.DKGRAY};
			float [] offsets = {0, 0.5f, 1};
			LinearGradient shader = new LinearGradient(0, 0, 0, getHeight(), colors, offsets, Shader.TileMode.CLAMP);
			
			paint.setShader(shader);
		}
	}

	@Override
	public void destroy() {
		Utils.dbmp(money);
		money = null;
		inited = false;
	}
}
