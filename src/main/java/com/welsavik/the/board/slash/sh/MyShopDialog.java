/*
 * Full-screen purchase dialog for one of four refill kinds, chosen by setType. setType reads the
 * current stock from SettingsService and works out the missing units, the price, the title and the
 * description. On the first draw, init builds paints, button bitmaps and the whole layout from the
 * view size, and starts a 30 ms redraw loop that runs while inited is true. onDraw then paints a
 * radial glow, the title, the item icon, the cancel and buy buttons, the price line, the
 * description lines and a money icon. Each text is drawn twice, with a black copy offset by a
 * tenth of the text size as a shadow. Touches press a button on down and act on up: buy charges
 * gold and adds stock, or opens the shop when gold is short. destroy frees the bitmaps and clears
 * inited, which also ends the redraw loop.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyShopDialog extends View implements OnDestoyListener {

	//======================================================
	// Fields
	//======================================================
	static final int ACID = 0;
	static final int TIME = 1;
	static final int BOOM = 2;
	public static final int SKIP = 3;
	
	/**
	 * Horizontal text inset inside a button, one sixth of the buy button width; it is static, so
	 * every instance shares the value last set by init.
	 */
	private static float SP;
	
	private String title = "";
	
	private int titleY;

	private float titleX;
	
	private Paint paint;
	
	private Bitmap regBuy;
	
	private Bitmap activeBuy;

	private RectF rectBuy;
	
	private RectF rectCa;
	
	private float buyTextY;
	
	private float rBuyY;
	private float rBuyX;
	
	private float buyBmpY;
	
	private Paint paintTextWhiteMedium;
	private Paint paintTextBlackMedium;
	
	/**
	 * Button text size; a tenth of it is also the shadow offset for every text.
	 */
	private float tsMedium;
	private Paint refillPaint;
	
	private int descY;

	private int descX;
	
	private Paint descPaintWhite;
	private Paint descPaintBLAC;
	
	/**
	 * Null until setType or init sets it; init falls back to a placeholder price line.
	 */
	private String refeelText;
	private String refeelDesc = "";
	/**
	 * Starts empty so the description loop in onDraw draws nothing before initDescription has run,
	 * even though offsets is still null.
	 */
	private String[] descs = new String[0];
	
	private String REFILL;
	private String cancelText;

	private Bitmap moneyBmp;

	private float moneyBmpX;
	private float moneyBmpY;
	
	private boolean inited;
	
	private int type;

	private float btnCancelX;
	/**
	 * Holds the title width measured in setType; init uses a local of the same name instead.
	 */
	private float w;

	private float refeelTextX;

	private float refeelTextY;

	private RectF rectCancel;

	/**
	 * Price and units are set together by setType and read when a purchase is made.
	 */
	private int price;

	private int units;

	private float[] offsets;

	private Paint refillPaintBlack;

	private boolean isBuyActive;

	private boolean isCancelActive;

	private Bitmap skipBmp;
	
	//======================================================
	// Constructor
	//======================================================

	public MyShopDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
	}

	//======================================================
	// Override methods
	//======================================================
	
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		
		init();
		
		// The gradient paint fills the whole view, fading from white at the centre to transparent.
		c.drawRect(0, 0, getWidth(), getHeight(), paint);
		
		//Title
		c.drawText(title,
				titleX + tsMedium / 10,
				titleY + tsMedium / 10,
				paintTextBlackMedium);
		c.drawText(title,
				titleX,
				titleY,
				paintTextWhiteMedium);
		
		switch (type) {
		case ACID:
			drawAcid(c);
			break;
		case TIME:
			drawTime(c);
			break;
		case BOOM:
			drawBoom(c);
			break;
			
		case SKIP:
			
			drawSkip(c);
			
			break;
		default:
			break;
		}
		
		//Cancel button
		c.drawBitmap(isCancelActive ? activeBuy : regBuy,
				btnCancelX, 
				rBuyY, null);
		
		//Cancel button text
		c.drawText(cancelText,
				btnCancelX + SP + tsMedium / 10,
				buyTextY + tsMedium / 10,
				paintTextBlackMedium);
		c.drawText(cancelText,
				btnCancelX + SP,
				buyTextY,
				paintTextWhiteMedium);
		
		//Buy button
		c.drawBitmap(isBuyActive ? activeBuy : regBuy,
				rBuyX, 
				rBuyY, null);
		
		
		
		//Buy button text
		c.drawText(REFILL,
				rectBuy.left + SP + tsMedium / 10,
				buyTextY + tsMedium / 10,
				paintTextBlackMedium);
		c.drawText(REFILL,
				rectBuy.left + SP,
				buyTextY,
				paintTextWhiteMedium);
		
		
		
		//Refill text
		c.drawText(refeelText,
				refeelTextX + tsMedium / 10,
				refeelTextY + tsMedium / 10,
				refillPaintBlack);
		c.drawText(refeelText,
				refeelTextX,
				refeelTextY,
				refillPaint);

		//Description
		for(int i = 0; i < descs.length; i++) {
			c.drawText(descs[i],
					descX + offsets[i] + tsMedium / 10,
					descY + descPaintWhite.getTextSize() * i * 1.5f + tsMedium / 10,
					descPaintBLAC);
			c.drawText(descs[i],
					descX + offsets[i],
					descY + descPaintWhite.getTextSize() * i * 1.5f,
					descPaintWhite);
		}
		
		//money
		c.drawBitmap(moneyBmp, moneyBmpX, moneyBmpY, null);
	}

	private void init() {
		if(!inited) {
			inited = true;
			
			// The runnable reposts itself through the enclosing View's postDelayed and
			// invalidates, so the dialog redraws about every 30 ms until inited turns false.
			Handler refreshHandler = new Handler();
			refreshHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(inited) {
						postDelayed(this, 30);
						invalidate();
					}
				}
			}, 30);
			
			// Centre at half width and a third of the height, radius half the width; CLAMP keeps
			// the transparent end colour outside the radius.
			RadialGradient rd = new RadialGradient(getWidth() / 2,
					getHeight() / 3,
					getWidth() / 2,
					0xffffffff,
					0x00000000,
					Shader.TileMode.CLAMP);
			paint = new Paint();
			paint.setShader(rd);
			paint.setStyle(Paint.Style.FILL);
			
			// This first bitmap only serves to derive the button height and text size; it is
			// replaced further down.
			regBuy = Utils.getScaledByWidthBitmap(0.25f, R.drawable.mini_but, this);
			
			// The right margin is 0.2 button widths and the bottom margin 0.5 button heights.
			rBuyX = getWidth() - 1.2f * regBuy.getWidth();
			rBuyY = getHeight() - 1.5f * regBuy.getHeight();
			
			rectBuy = new RectF(rBuyX,
					rBuyY,
					rBuyX + regBuy.getWidth(),
					rBuyY + regBuy.getHeight());
			
			float buyBmpW = regBuy.getHeight() / 1.7f;
			buyBmpY = rectBuy.top +
						(regBuy.getHeight() * 0.95f - buyBmpW) / 2;
			
			paintTextWhiteMedium = new Paint();
			paintTextWhiteMedium.setTypeface(Utils.getC1Font());
			paintTextWhiteMedium.setColor(Color.parseColor("#ffe975"));
			
			// Must be set before the text size is computed, because the text has to fit the button
			// width minus two insets.
			SP = rectBuy.width() / 6;
			
			REFILL = getResources().getString(R.string.REFILL);
			
			tsMedium = Utils.getTextSize(rectBuy.width() - SP * 2,
					rectBuy.height() / 2,
					paintTextWhiteMedium,
					REFILL);
			
			// The baseline sits at the button's vertical middle plus a third of the text size.
			buyTextY = rectBuy.bottom - rectBuy.height() / 2 +
					tsMedium / 3;
			
			paintTextWhiteMedium.setTextSize(tsMedium);
			
			paintTextBlackMedium = new Paint();
			paintTextBlackMedium.setTypeface(Utils.getC1Font());
			paintTextBlackMedium.setTextSize(tsMedium);
			paintTextBlackMedium.setColor(0xff000000);
			
			cancelText = getResources().getString(R.string.CANCEL);
			
			// The width needed for the cancel label plus both insets, never less than the
			// first-pass button width; both buttons use it so they match.
			float w = paintTextWhiteMedium.measureText(cancelText) + SP * 2;
			
			if(w < regBuy.getWidth()) {
				w = regBuy.getWidth();
			}
			
			// The old bitmap is kept until the new ones have read its height, then released.
			Bitmap tmp = regBuy;
			regBuy = Utils.getScaledBitmap(R.drawable.mini_but, w, regBuy.getHeight());
			
			activeBuy = Utils.getScaledBitmap(R.drawable.mini_but_activ, w, regBuy.getHeight());
			
			Utils.dbmp(tmp);
			
			// Only the x position changes; the height and rBuyY stay the same.
			rBuyX = getWidth() - 1.2f * regBuy.getWidth();
			rectBuy = new RectF(rBuyX,
					rBuyY,
					rBuyX + regBuy.getWidth(),
					rBuyY + regBuy.getHeight());
			
			// Mirrors the buy button: with view width 1000 and button width 200, rBuyX = 760 and
			// btnCancelX = 40, so both side margins are 40.
			btnCancelX = getWidth() - rBuyX - regBuy.getWidth();
			rectCancel = new RectF(btnCancelX,
					rBuyY,
					btnCancelX + regBuy.getWidth(),
					rBuyY + regBuy.getHeight());
			
			titleY = getHeight() / 10;
			
			// The title may still be empty here; setType measures it again once inited is true.
			w = paintTextWhiteMedium.measureText(title);
			titleX = (getWidth() - w) / 2;
			
			if(refeelText == null) {
				refeelText = getResources().getString(R.string.REFILL_TEXT) + " 142";
			}
			
			refillPaint = new Paint();
			refillPaint.setColor(0xffffffff);
			refillPaint.setAntiAlias(true);
			refillPaint.setStyle(Paint.Style.FILL);
			refillPaint.setTextSize(tsMedium);
			refillPaint.setTypeface(Utils.getC1Font());
			
			refillPaintBlack = new Paint(refillPaint);
			refillPaintBlack.setColor(0xff000000);
			
			final float refillTextLength = refillPaint.measureText(refeelText);
			
			// The price line starts a third of the way into the free width, and the money icon
			// follows right after its end.
			refeelTextX = (getWidth() - refillTextLength) / 3;
			// Baseline one text size above the top of the buttons.
			refeelTextY = rectBuy.top - refillPaint.getTextSize();
			
			moneyBmp = Utils.getScaledBitmap(R.drawable.money, 1.25f * tsMedium, 1.25f * tsMedium);
			
			moneyBmpX = refeelTextX + refillTextLength;
			moneyBmpY = refeelTextY - 0.75f * moneyBmp.getHeight();
			
			// Description paints copy the refill font and settings; initDescription replaces their
			// size.
			descPaintWhite = new Paint(refillPaint);
			descPaintWhite.setColor(0xffffffff);
			descPaintBLAC = new Paint(descPaintWhite);
			descPaintBLAC.setColor(0xff000000);
			
			initDescription();
			
			// The skip icon is a square as wide as the current boom button bitmap, so it matches
			// the other item icons.
			int skipWidth = MyButtonGroup.INSTANCE.butBoom[
			                (int)MyButtonGroup.INSTANCE.boomCurrentID]
			                .getWidth();
			
			skipBmp = Utils.getScaledBitmap(R.drawable.skip, skipWidth, skipWidth);
		}
	}

	private void drawBoom(Canvas c) {
		Bitmap b = MyButtonGroup.INSTANCE.butBoom[
		           (int)MyButtonGroup.INSTANCE.boomCurrentID];
		
		// Every item icon is centred horizontally with its top at one seventh of the height.
		final float x = (getWidth() - b.getWidth()) / 2;
		final float y = getHeight() / 7;
		c.drawBitmap(b, x, y, null);
	}

	private void drawTime(Canvas c) {
		
		Bitmap b = MyButtonGroup.INSTANCE.timeRes[MyButtonGroup.INSTANCE.timeCurrentID];
		
		final float x = (getWidth() - b.getWidth()) / 2;
		final float y = getHeight() / 7;
		c.drawBitmap(b, x, y, null);
	}

	private void drawAcid(Canvas c) {
		Bitmap b = MyButtonGroup.INSTANCE.acidRes[MyButtonGroup.INSTANCE.acidCurrentID];
		
		float x = (getWidth() - b.getWidth()) / 2;
		float y = getHeight() / 7;
		c.drawBitmap(b, x, y, null);
	}

	private void drawSkip(Canvas c) {
		
		float x = (getWidth() - skipBmp.getWidth()) / 2;
		float y = getHeight() / 7;
		c.drawBitmap(skipBmp, x, y, null);
		
	}

	public void setType(int type) {
		// A type of -1 leaves the previous type, price and texts unchanged.
		if(type == -1) {
			return;
		}
		this.type = type;
		switch (type) {
		case ACID:
			title = getResources().getString(R.string.ACID_TITLE);
			// Integer.parseInt throws if the stored value is not an integer. Acid costs 3 per 100
			// missing units: stored 40 gives units 60 and 1.8, which getPrice turns into 2.
			units = 100 - Integer.parseInt(SettingsService.i().acid());
			price = getPrice(units * 3 / 100f);
			refeelText = getResources().getString(R.string.REFILL_TEXT) + price;
			refeelDesc = getResources().getString(R.string.ACID_DESC);
			
			break;

		case TIME:
			
			units = 100 - Integer.parseInt(SettingsService.i().time());
			price = getPrice(units * 4 / 100f);
			refeelText = getResources().getString(R.string.REFILL_TEXT) + price;
			
			title = getResources().getString(R.string.TIME_TITLE);
			refeelDesc = getResources().getString(R.string.TIME_DESC);
			
			break;

		case BOOM:
			
			units = 100 - Integer.parseInt(SettingsService.i().boom());
			price = getPrice(units * 5 / 100f);
			refeelText = getResources().getString(R.string.REFILL_TEXT) + price;
			
			refeelDesc = getResources().getString(R.string.BOOM_DESC);
			title = getResources().getString(R.string.BOOM_TITLE);
			
			break;
			
		case SKIP:
			
			// Skip costs one coin per missing point below 15.
			units = 15 - SettingsService.i().getSkipePoints();
			
			price = getPrice(units * 1);
			
			refeelText = getResources().getString(R.string.REFILL_TEXT) + price;
			
			refeelDesc = getResources().getString(R.string.SKIP_DESC);
			title = getResources().getString(R.string.SKIP_TITLE);
			
			break;
		default:
			break;
		}
		
		// Before init the paints do not exist yet, so init does this layout itself on the first
		// draw.
		if(inited) {
			w = paintTextWhiteMedium.measureText(title);
			titleX = (getWidth() - w) / 2;
			initDescription();
		}
	}

	/**
	 * Rounds up only when the fraction is above 0.5, otherwise truncates, and lifts results below
	 * 1 to 1. So 1.8 gives 2, 2.5 gives 2, and 0.3, 0 or a negative value gives 1.
	 */
	private int getPrice(float p) {
		return p - (int)p > 0.5f ? (int)(p + 1) :
			p < 1 ? 1 : (int)p;
	}

	private void initDescription() {

		// One line per newline; offsets gets one slot per line and is passed to Utils.getTextSize
		// together with the width and height limits, and onDraw reads it as per-line x shifts.
		descs = refeelDesc.split("\n");
		offsets = new float[descs.length];
		
		final float ts =
		Utils.getTextSize(getWidth() * 3f / 4f,
				getHeight() / 3, descPaintWhite, descs, offsets);
		descPaintWhite.setTextSize(ts);
		descPaintBLAC.setTextSize(ts);
		
		descX = getWidth() / 8;
		descY = getHeight() / 2;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean res;
		
		if(e.getAction() == MotionEvent.ACTION_DOWN) {
			if(rectBuy.contains(e.getX(), e.getY())) {
				isBuyActive = true;
				
				SoundManager.i().pClick();
			}
			
			if(rectCancel.contains(e.getX(), e.getY())) {
				isCancelActive = true;
				
				SoundManager.i().pClick();
			}
			
			invalidate();
			
			res = true;
		} else {
			if(e.getAction() == MotionEvent.ACTION_UP) {
				
				if(rectBuy.contains(e.getX(), e.getY()) &&
						isBuyActive) {
					// The dialog is dismissed before the gold check, so it closes on both
					// outcomes.
					FrameShopDialog.INSTANCE.dismiss();
					if(Integer.parseInt(SettingsService.i().money()) >= price) {
						SettingsService.i().addGold(-price);
						
						switch (type) {
						case ACID:
							SettingsService.i().addAcid(units);
							break;
						case TIME:
							SettingsService.i().addTime(units);
							break;
						case BOOM:
							SettingsService.i().addBoom(units);
							break;
						case SKIP:
							// Skip always adds 15 points, whatever units was when the price was
							// set.
							SettingsService.i().addSkipPoint(15);
							break;
						default:
							break;
						}
					} else {
						ZGameActivity.INSTANCE.goToShop(3);
					}
				}
				
				if(rectCancel.contains(e.getX(), e.getY()) && isCancelActive) {
					FrameShopDialog.INSTANCE.dismiss();
				}
				
				// Both press flags are cleared on every release, so dragging off a button cancels
				// it.
				isCancelActive = false;
				isBuyActive = false;
				
				invalidate();
			}
			
			res = super.onTouchEvent(e);
		}
		
		return res;
	}

	@Override
	public void destroy() {
		Utils.dbmp(regBuy);
		regBuy = null;
		
		Utils.dbmp(activeBuy);
		activeBuy = null;
		
		Utils.dbmp(moneyBmp);
		moneyBmp = null;
		
		Utils.dbmp(skipBmp);
		skipBmp = null;
	
		// Clearing inited stops the redraw runnable at its next tick and makes the next draw
		// rebuild everything.
		inited = false;
	}

}
