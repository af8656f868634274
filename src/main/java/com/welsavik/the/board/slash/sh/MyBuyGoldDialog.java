/*
 * A RelativeLayout that paints a gold shop panel over its children: a header bar with two texts, a
 * small coin and the current money balance, then four stacked purchase rows. init computes every
 * bitmap, paint and position from the view's size on the first draw and caches them in fields.
 * drawButton reuses those cached values for each row by adding them to the row's rect, so all rows
 * share one layout. Touches mark a row pressed on down and, on release inside that row, send a
 * product id to the listener. destroy, registered with DefaultActivity.CONTEXT in the constructor,
 * releases the bitmaps and resets inited so the next draw rebuilds them.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.beltetor.sdk.Localization;

public class MyBuyGoldDialog extends RelativeLayout implements OnDestoyListener {
	private Bitmap money;

	private Paint paint;
	private int moneyX;
	private RectF headRect;
	private Paint headPaint;
	private Paint headStrokPaint;
	/**
	 * Keeps init to one run. destroy clears it, so the next dispatchDraw reloads the bitmaps and
	 * recomputes the layout.
	 */
	private boolean inited;
	private Paint shopHeadrePaint1;
	private float hText1X, hText1Y;
	private String headerText1;

	private Bitmap money2;
	private float hcoinY, hcoinX;

	private Paint paintMoney;
	private Paint paintMoneyBlack;

	private float hMoneyX, hMoneyY;

	private String headerText2;
	private Paint shopHeadrePaint2;
	private float hText2X;
	private float hText2Y;
	private Bitmap activeSkip;
	private Bitmap regSkip;
	private RectF rect1, rect2, rect3, rect4;
	/**
	 * Pressed state of each row. ACTION_DOWN inside the row's rect sets it, and it picks the
	 * activeSkip bitmap instead of regSkip. ACTION_UP clears all four.
	 */
	private boolean r1A, r2A, r3A, r4A;
	private Bitmap crug;
	private Bitmap buyBtn;
	private float buyBtnX;
	/**
	 * These offsets are relative to a row's left and top, not to the view. drawButton adds
	 * rect.left and rect.top to them.
	 */
	private float buyBtnOffset;
	private Bitmap buyIcon;
	private float buyIconX;
	private float buyIconOffset;
	private Paint buyPaint;
	private String buyText;
	private float buyTextX;
	private float buyTextOffsetY;
	private Paint dollarPaint;
	private float dollarsTextX;
	private float dollarsOffsetY;
	private float goldOffsetY;
	private Paint goldTextPaint;
	private float goldX;
	private float goldTextOffsetY;
	private String goldText;
	private Bitmap adFreeBmp;
	private GoldRequestedListener goldRequestedListener;
	private Paint dollarPaintBlack;

	public MyBuyGoldDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		headPaint = new Paint();
		headPaint.setColor(Color.parseColor("#014b5f"));
		headPaint.setAntiAlias(true);
		headStrokPaint = new Paint();
		headStrokPaint.setAntiAlias(true);
		headStrokPaint.setStyle(Paint.Style.STROKE);
		headStrokPaint.setStrokeWidth(1);
		headStrokPaint.setColor(Color.parseColor("#bfd2d7"));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Layout runs here rather than in the constructor because it divides getWidth() and
		// getHeight(), which are zero until the view has been laid out.
		init();
		canvas.drawRect(headRect, headPaint);
		canvas.drawRect(headRect, headStrokPaint);
		canvas.drawText(headerText1, hText1X, hText1Y, shopHeadrePaint1);
		canvas.drawText(headerText2, hText2X, hText2Y, shopHeadrePaint2);
		canvas.drawBitmap(money2, hcoinX, hcoinY, null);

		canvas.drawText(SettingsService.i().money(), hMoneyX, hMoneyY, paintMoney);

		Localization localization = MyApplication.getLocalization(getContext());
		// Only the fourth row passes addFree as true, so it is the only row that gets the ad-free
		// badge.
		drawButton(canvas, rect1, 300, 20, r1A, localization.getRecommendedPrice(30L) + " coins", "20", false);
		drawButton(canvas, rect2, 300, 20, r2A, localization.getRecommendedPrice(50L) + " coins", "50", false);
		drawButton(canvas, rect3, 300, 20, r3A, localization.getRecommendedPrice(100L) + " coins", "100", false);
		drawButton(canvas, rect4, 300, 20, r4A, localization.getRecommendedPrice(150L) + " coins", "150", true);
	}

	private void init() {
		if (inited)
			return;
		inited = true;
		money = Utils.getScaledByWidthBitmap(0.2F, R.drawable.money, this);

		moneyX = getWidth() / 8;
		float left = getWidth() / 50.0f;
		float top = getHeight() / 42.0f;

		// The header spans the width, inset by width/50 on each side. For a 1000x2000 view that
		// gives (20, 47.6, 980, 250).
		headRect = new RectF(left, top, getWidth() - left, getHeight() / 8);

		// The grey-white-grey gradient repeats mirrored every height/5. It is shared by the
		// outline paint and by both header text paints, which are copied from shopHeadrePaint1.
		LinearGradient lg = new LinearGradient(0, 0, 0, getHeight() / 5, new int[] { 0xFF444444, 0xFFFFFFFF, 0xFF444444 }, new float[] { 0.0F,
				0.5F, 1.0F }, Shader.TileMode.MIRROR);
		paint.setShader(lg);

		shopHeadrePaint1 = new Paint();
		shopHeadrePaint1.setShader(lg);
		shopHeadrePaint1.setTypeface(Utils.getC1Font());
		shopHeadrePaint1.setTextSize(getHeight() / 30.0f);
		headerText1 = getResources().getString(R.string.SHOP_TEXT1);
		float width = shopHeadrePaint1.measureText(headerText1);

		// Right-aligns the first header text so it ends width/20 from the right edge.
		hText1X = getWidth() - width - (getWidth() / 20);
		hText1Y = getHeight() / 12.0f;

		shopHeadrePaint2 = new Paint(shopHeadrePaint1);
		shopHeadrePaint2.setTextSize(shopHeadrePaint1.getTextSize() / 1.5f);
		headerText2 = getResources().getString(R.string.SHOP_TEXT2);

		hText2X = getWidth() / 20.0f;
		hText2Y = getHeight() / 12.0f;

		money2 = Utils.getScaledByWidthBitmap(0.1F, R.drawable.money, this);
		width = shopHeadrePaint2.measureText(headerText2);
		// The coin follows the second header text with a gap of width/80. The balance text then
		// starts 1.1 coin widths past the coin.
		hcoinX = hText2X + width + getWidth() / 80.0f;
		hcoinY = getHeight() / 30.0f;

		paintMoney = new Paint(shopHeadrePaint1);
		// Sizing the balance text to the small coin's height keeps the text as tall as the icon.
		paintMoney.setTextSize(money2.getHeight());

		// The shadow paint copies paintMoney before the yellow-orange shader is set. It clears the
		// inherited grey shader so that its black colour at alpha 200 actually shows.
		paintMoneyBlack = new Paint(paintMoney);
		paintMoneyBlack.setColor(Color.BLACK);
		paintMoneyBlack.setAlpha(200);
		paintMoneyBlack.setShader(null);
		LinearGradient lgMM = new LinearGradient(0, getHeight() / 10, getWidth(), 0, Color.YELLOW, Color.parseColor("#FF5500"), Shader.TileMode.MIRROR);
		paintMoney.setShader(lgMM);
		hMoneyX = hcoinX + money2.getWidth() * 1.1F;
		hMoneyY = hcoinY + paintMoney.getTextSize() * 0.9F;

		activeSkip = Utils.getScaledBitmap(R.drawable.release_btn2, getWidth() * 2 / 3.0F, getHeight() / 7);
		regSkip = Utils.getScaledBitmap(R.drawable.btn_big2, getWidth() * 2 / 3.0F, getHeight() / 7);

		// Rows are centred using the scaled regSkip width, are height/7 tall and start every
		// height/7 + height/30. For height 2000 the rows start at 333, 684, 1035 and 1386.
		int left1 = (getWidth() - regSkip.getWidth()) / 2;
		int top1 = getHeight() / 6;
		int height = getHeight() / 7;
		float width1 = getWidth() * 2 / 3.0F;
		rect1 = new RectF(left1, top1, left1 + width1, top1 + height);
		int offset = getHeight() / 7 + getHeight() / 30;

		rect2 = new RectF(left1, top1 + offset, left1 + width1, top1 + offset + height);
		rect3 = new RectF(left1, top1 + 2 * offset, left1 + width1, top1 + 2 * offset + height);
		rect4 = new RectF(left1, top1 + 3 * offset, left1 + width1, top1 + 3 * offset + height);

		crug = Utils.getScaledBitmap(R.drawable.krug, activeSkip.getHeight() * 0.8F, activeSkip.getHeight() * 0.8F);

		// The back button is a child view looked up here. Tapping it dismisses the enclosing
		// FrameBuyGoldDialog.
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FrameBuyGoldDialog.INSTANCE.dismiss();
			}
		});

		buyBtn = Utils.getScaledBitmap(R.drawable.btn_small, getWidth() * 2 / 12.0F, getHeight() / 14);
		// Sets the buy button near the row's right end, inset by a quarter of the circle's width.
		buyBtnX = width1 - buyBtn.getWidth() - crug.getWidth() / 4;
		buyBtnOffset = height * 2 / 5.0F;

		buyIcon = Utils.getScaledBitmap(R.drawable.shop_icon, buyBtn.getHeight() * 3 / 5.0F, buyBtn.getHeight() * 3 / 5.0F);
		buyIconX = width1 - buyIcon.getWidth() - crug.getWidth() / 3;
		buyIconOffset = buyBtnOffset + (buyBtn.getHeight() - buyIcon.getHeight()) / 2.3F;

		buyPaint = new Paint();
		buyText = getResources().getString(R.string.FREE);
		buyTextX = buyBtnX + buyIcon.getHeight() / 3.0F;
		// Utils.getTextSize is given the space between the button start and the icon, plus half
		// the button height. The result also sizes dollarPaint (×1.2) and goldTextPaint.
		float calculatedTextSize = Utils.getTextSize(buyIconX - buyBtnX - buyIcon.getHeight() / 1.5F, buyBtn.getHeight() / 2.0F, buyPaint, buyText);
		buyPaint.setTextSize(calculatedTextSize);
		buyPaint.setTypeface(Utils.getC1Font());
		buyPaint.setColor(Color.parseColor("#ffe975"));

		buyTextOffsetY = buyBtnOffset + buyBtn.getHeight() / 2 + calculatedTextSize / 5;

		float dTextSize = calculatedTextSize * 1.2F;
		dollarPaint = new Paint();
		dollarPaint.setTextSize(dTextSize);
		dollarPaint.setTypeface(Utils.getTBFont());
		dollarPaint.setColor(Color.parseColor("#ffb975"));
		dollarPaint.setAntiAlias(true);
		dollarPaintBlack = new Paint(dollarPaint);
		dollarPaintBlack.setColor(Color.BLACK);
		dollarPaintBlack.setAlpha(150);
		dollarsTextX = buyBtnX;
		dollarsOffsetY = buyBtnOffset / 1.2F;

		// The gold amount sits at one third of the row width. Its baseline is buyBtnOffset/1.2 ×
		// 1.3 below the row top, and the "gold" label is placed beneath it.
		goldX = width1 * 1F / 3;
		goldOffsetY = dollarsOffsetY * 1.3F;

		goldTextPaint = new Paint();
		goldTextPaint.setTextSize(calculatedTextSize);
		goldTextPaint.setTypeface(Utils.getTBFont());
		goldTextPaint.setColor(Color.WHITE);
		goldTextPaint.setAntiAlias(true);

		goldTextOffsetY = height - goldOffsetY + calculatedTextSize;
		goldText = getResources().getString(R.string.GOLD);

		adFreeBmp = Utils.getScaledBitmap(R.drawable.ad_free, buyBtn.getHeight() * 9 / 8.0F, buyBtn.getHeight() * 9 / 8.0F);
	}

	private boolean notLoaded = true;

	@Override
	public void destroy() {
		// Each bitmap goes to Utils.dbmp and its field is nulled. Drawing works again only after
		// inited is reset and init reloads them.
		Utils.dbmp(money);
		money = null;
		Utils.dbmp(money2);
		money2 = null;
		Utils.dbmp(activeSkip);
		activeSkip = null;
		Utils.dbmp(regSkip);
		regSkip = null;
		Utils.dbmp(crug);
		crug = null;
		Utils.dbmp(buyBtn);
		buyBtn = null;
		Utils.dbmp(buyIcon);
		buyIcon = null;
		Utils.dbmp(adFreeBmp);
		adFreeBmp = null;
		inited = false;
	}

	private void drawButton(Canvas canvas, RectF rect, int level, int levelPrice, boolean active, String priceString, String gold, boolean addFree) {
		// Every position is a cached row-relative offset plus the row's left and top, so the four
		// rows differ only in their rect, pressed state, labels and badge.
		Bitmap bitmap = active ? activeSkip : regSkip;
		canvas.drawBitmap(bitmap, rect.left, rect.top, null);
		canvas.drawBitmap(crug, rect.left + crug.getWidth() / 4, rect.top + crug.getHeight() / 8, null);
		canvas.drawBitmap(money2, rect.left + crug.getWidth() / 3, rect.top + crug.getHeight() / 3, null);
		canvas.drawBitmap(buyBtn, rect.left + buyBtnX, rect.top + buyBtnOffset, null);
		canvas.drawBitmap(buyIcon, rect.left + buyIconX, rect.top + buyIconOffset, null);
		canvas.drawText(buyText, rect.left + buyTextX, rect.top + buyTextOffsetY, buyPaint);
		// The black copy is drawn first, shifted down and right by textSize/12.5, so it shows as a
		// drop shadow under the gradient amount.
		canvas.drawText(gold, rect.left + goldX + paintMoneyBlack.getTextSize() / 12.5F, rect.top + goldOffsetY + paintMoneyBlack.getTextSize() / 12.5F, paintMoneyBlack);

		canvas.drawText(gold, rect.left + goldX, rect.top + goldOffsetY, paintMoney);

		canvas.drawText(goldText, rect.left + goldX, rect.top + goldTextOffsetY, goldTextPaint);

		if(addFree) {
			// The badge is raised by a third of its width so it overlaps the row's top edge above
			// the buy icon.
			canvas.drawBitmap(adFreeBmp, rect.left + buyIconX + adFreeBmp.getWidth()/3.5F, rect.top - adFreeBmp.getWidth() / 3, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press sets the flag of any row under the finger. Returning true only when a row was
		// hit keeps the later events of that gesture coming to this view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (rect1.contains(event.getX(), event.getY())) {
				r1A = true;
			}
			if (rect2.contains(event.getX(), event.getY())) {
				r2A = true;
			}
			if (rect3.contains(event.getX(), event.getY())) {
				r3A = true;
			}
			if (rect4.contains(event.getX(), event.getY())) {
				r4A = true;
			}
			invalidate();

			return r1A || r2A || r3A || r4A;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (rect1.contains(event.getX(), event.getY()) && r1A) {
				goldRequestedListener.onGoldCklicked("gold_1");
			} else if (rect2.contains(event.getX(), event.getY()) && r2A) {
				goldRequestedListener.onGoldCklicked("gold_2");
			} else if (rect3.contains(event.getX(), event.getY()) && r3A) {
				goldRequestedListener.onGoldCklicked("gold_3");
			} else if (rect4.contains(event.getX(), event.getY()) && r4A) {
				goldRequestedListener.onGoldCklicked("gold_4");
			}
			invalidate();
			r1A = r2A = r3A = r4A = false;
		}
		// Other actions, and a press that hit no row, fall through to RelativeLayout's own
		// handling.
		return super.onTouchEvent(event);
	}

	public void setGoldRequestedListener(GoldRequestedListener goldRequestedListener) {
		this.goldRequestedListener = goldRequestedListener;
	}
	/**
	 * The product ids are "gold_1" to "gold_4", matching the rows from top to bottom.
	 */
	public interface GoldRequestedListener {
		void onGoldCklicked(String productId);
	}
}
