/*
 * A custom view that draws a pause menu and turns taps on it into game actions. It has three large
 * buttons (levels, retry, resume) in a centred row, and a second row below holding a wide skip
 * button and a shop button. The first onDraw calls init(), which builds bitmaps scaled from the
 * view height, then lays out the button rects, icon positions and text paints. onTouchEvent marks
 * a button pressed on ACTION_DOWN and runs its action on ACTION_UP. destroy() releases the bitmaps
 * and clears inited, so the next draw builds them again.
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

public class MyPauseDialog extends View implements OnDestoyListener {

    private float SP;
    private RectF rLevel;
    private RectF rRetry;
    private RectF rSkipe;
    private Bitmap activeSkip;
    private RectF rBuy;
    private RectF rResume;
    private Bitmap regButt;
    private Bitmap regSkip;
    private Bitmap resumeBmp;
    private float resumeBmpX;
    private float resumeBmpY;
    private Bitmap retryBmp;
    private float retryBmpX;
    private float retryBmpY;
    private Bitmap levelsBmp;
    private float levelsBmpX;
    private float levelsBmpY;
    /**
     * Pressed flags, one per button. ACTION_DOWN sets them, onDraw reads them to pick the active
     * bitmap, and every ACTION_UP clears them.
     */
    private boolean isLevelActive;
    private boolean isRetryActive;
    private boolean isResumeActive;
    private boolean isSkipeActive;
    private boolean isBuyActive;
    private Bitmap activeBuy;
    private Bitmap regBuy;
    private Bitmap bmp;
    private Bitmap buyBmp;
    private float buyBmpX;
    private float buyBmpY;
    private Paint paintTextWhiteMedium;
    private Paint paintTextBlackMedium;
    private Paint paintTextYellowBig;
    private Paint paintTextBlackBig;
    private Paint paintTextWhiteSmall;
    private Paint paintTextBlackSmall;
    private String[] lev_ret_res_texts;
    private float[] offsets;
    private float tsSmall;
    private float buyTextY;
    private float skipTextY;
    private float eplY;
    private float eplX;
    private String eplText;
    private float eplTextOffset;
    private Paint paintTextWhiteBig;
    private String SKIP_LEVEL;
    private String NEXT_LEVEL;
    private String SHOP;
    private Bitmap activeButt;
    /**
     * False until init() runs and again after destroy(), so bitmaps are rebuilt on the next draw.
     */
    private boolean inited;
    /**
     * Worked out only inside init(), so it keeps the value from the last build rather than being
     * checked on every frame.
     */
    private boolean nextLevelOpened;

    public MyPauseDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering with DefaultActivity.CONTEXT is how destroy() gets called to release this
        // view's bitmaps.
        DefaultActivity.CONTEXT.addOnDestoyListener(this);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // Does nothing once inited is set, so only the first frame after construction or destroy()
        // pays for loading.
        init();
        // buttons
        bmp = isLevelActive ? activeButt : regButt;
        c.drawBitmap(bmp, rLevel.left, rLevel.top, null);
        bmp = isRetryActive ? activeButt : regButt;
        c.drawBitmap(bmp, rRetry.left, rRetry.top, null);
        bmp = isResumeActive ? activeButt : regButt;
        c.drawBitmap(bmp, rResume.left, rResume.top, null);

        // Skipe
        bmp = isSkipeActive ? activeSkip : regSkip;

        c.drawBitmap(bmp, rSkipe.left, rSkipe.top, null);

        // BUY
        bmp = isBuyActive ? activeBuy : regBuy;

        c.drawBitmap(bmp, rBuy.left, rBuy.top, null);

        // images
        // levels
        c.drawBitmap(levelsBmp, levelsBmpX, levelsBmpY, null);
        // retry
        c.drawBitmap(retryBmp, retryBmpX, retryBmpY, null);
        // resume
        c.drawBitmap(resumeBmp, resumeBmpX, resumeBmpY, null);
        // Each label is drawn twice: first in black, shifted by tsSmall/10 on both axes as a
        // shadow, then in white at the real spot. The baseline sits one text size above the
        // button's bottom edge.
        c.drawText(lev_ret_res_texts[0], rLevel.left + SP + offsets[0] + tsSmall / 10, rLevel.bottom - tsSmall + tsSmall / 10, paintTextBlackSmall);
        c.drawText(lev_ret_res_texts[1], rRetry.left + SP + offsets[1] + tsSmall / 10, rRetry.bottom - tsSmall + tsSmall / 10, paintTextBlackSmall);
        c.drawText(lev_ret_res_texts[2], rResume.left + SP + offsets[2] + tsSmall / 10, rResume.bottom - tsSmall + tsSmall / 10, paintTextBlackSmall);
        c.drawText(lev_ret_res_texts[0], rLevel.left + SP + offsets[0], rLevel.bottom - tsSmall, paintTextWhiteSmall);
        c.drawText(lev_ret_res_texts[1], rRetry.left + SP + offsets[1], rRetry.bottom - tsSmall, paintTextWhiteSmall);
        c.drawText(lev_ret_res_texts[2], rResume.left + SP + offsets[2], rResume.bottom - tsSmall, paintTextWhiteSmall);
        // BUY
        // buy icon
        c.drawBitmap(buyBmp, buyBmpX, buyBmpY, null);

        // buy (shop)text

        c.drawText(SHOP, rBuy.left + SP / 1.5f + tsSmall / 10, buyTextY + tsSmall / 10, paintTextBlackMedium);
        c.drawText(SHOP, rBuy.left + SP / 1.5f, buyTextY, paintTextWhiteMedium);

        // skip level
        String skipText = nextLevelOpened ? NEXT_LEVEL : SKIP_LEVEL + SettingsService.i().skips() + ")";
        c.drawText(skipText, rLevel.left + SP + offsets[0] + tsSmall / 10, skipTextY + tsSmall / 10, paintTextBlackBig);
        c.drawText(skipText, rLevel.left + SP + offsets[0], skipTextY, paintTextYellowBig);

        // episode - level
        Level level = FigureView.INSTANCE.getLevel();
        // Builds "episode-level" with both parts counted from 1. The level within the episode
        // wraps every Level.LEVELS_ONEPISODE ids, so levelID 1 and levelID LEVELS_ONEPISODE+1 both
        // show as level 1.
        String epl = (FigureView.INSTANCE.episode + 1) + "-" + ((level.levelID - 1) % Level.LEVELS_ONEPISODE + 1);
        // The width is measured only when the label changes. The offset is the text width plus a
        // width/20 margin, which right-aligns the label that far from the view's right edge.
        if (!epl.equals(eplText)) {
            eplTextOffset = paintTextBlackBig.measureText(epl) + getWidth() / 20;
            eplText = epl;
        }

        c.drawText(epl, getWidth() - eplTextOffset + tsSmall / 10, eplY + tsSmall / 10, paintTextBlackBig);
        c.drawText(epl, getWidth() - eplTextOffset, eplY, paintTextWhiteBig);
    }

    /**
     * True only until the first init() ends. Rects, positions and paints are built once under it
     * and then reused after destroy(), so the layout assumes the view size does not change.
     */
    private boolean notloaded = true;

    private void init() {
        if (!inited) {
            inited = true;
            // Every other size comes from the big button bitmap, which is scaled to 0.4 of the
            // view height.
            regButt = Utils.getScaledByHeightBitmap(0.4f, R.drawable.big_but, this);
            activeButt = Utils.getScaledByHeightBitmap(0.4f, R.drawable.big_but_active, this);
            activeBuy = Utils.getScaledBitmap(R.drawable.mini_but_activ, regButt.getWidth(), regButt.getHeight() / 2);
            regBuy = Utils.getScaledBitmap(R.drawable.mini_but, regButt.getWidth(), regButt.getHeight() / 2);
            // bp is the gap between big buttons, a quarter of a button width. The skip bitmap is
            // 2*w + bp wide, so it spans exactly the levels and retry buttons plus the gap between
            // them.
            int bp = (regButt.getWidth() / 4);
            activeSkip = Utils.getScaledBitmap(R.drawable.smal_but_active, regButt.getWidth() * 2 + bp, regButt.getHeight() / 2);
            regSkip = Utils.getScaledBitmap(R.drawable.smal_but, regButt.getWidth() * 2 + bp, regButt.getHeight() / 2);
            if (notloaded) {
                // sp centres the row of three buttons and two gaps. For a width of 1000 and a
                // button width of 200: bp = 50 and sp = (1000 - 700) / 2 = 150, so the buttons
                // span 150..350, 400..600 and 650..850.
                int sp = (getWidth() - (3 * regButt.getWidth() + 2 * bp)) / 2;

                // The row starts half a button height from the top, which leaves room above it for
                // the episode-level label.
                int top = regButt.getHeight() / 2;
                rLevel = new RectF(sp, top, sp + regButt.getWidth(), regButt.getHeight() + top);

                sp += (regButt.getWidth() + bp);
                rRetry = new RectF(sp, top, sp + regButt.getWidth(), regButt.getHeight() + top);

                sp += (regButt.getWidth() + bp);
                rResume = new RectF(sp, top, sp + regButt.getWidth(), regButt.getHeight() + top);
                // The second row starts a third of a small-button height below the first. Skip
                // runs from the left of levels to the right of retry, and shop sits under resume.
                int pTop = (int) (rLevel.bottom + regSkip.getHeight() / 3);

                rSkipe = new RectF(rLevel.left, pTop, rRetry.right, pTop + regSkip.getHeight());
                rBuy = new RectF(rResume.left, pTop, rResume.right, pTop + regSkip.getHeight());

            }

            // resume
            float resumeBmpW = regButt.getWidth() * 2f / 3.5f;
            // Each icon is centred horizontally. Dividing the leftover height by more than 2 (2.3,
            // 2.75, 2.45) lifts the icon above centre so the label fits beneath it.
            float resumeBmpH = regButt.getHeight() / 2.5f;
            resumeBmp = Utils.getScaledBitmap(R.drawable.resume, resumeBmpW, resumeBmpH);
            if (notloaded) {
                resumeBmpX = rResume.left + (regButt.getWidth() - resumeBmpW) / 2;

                resumeBmpY = rResume.top + (regButt.getHeight() - resumeBmpH) / 2.3f;
            }
            // retry
            float retryBmpW = regButt.getWidth() / 2;
            float retryBmpH = regButt.getWidth() / 2;
            retryBmp = Utils.getScaledBitmap(R.drawable.retry, retryBmpW, retryBmpH);
            if (notloaded) {
                retryBmpX = rRetry.left + (regButt.getWidth() - retryBmpW) / 2;
                retryBmpY = rRetry.top + (regButt.getHeight() - retryBmpH) / 2.75f;
            }
            // levels

            float levelsBmpW = regButt.getWidth() / 2.25f;
            float levelsBmpH = regButt.getHeight() / 2f;
            levelsBmp = Utils.getScaledBitmap(R.drawable.levels, levelsBmpW, levelsBmpH);
            if (notloaded) {
                levelsBmpX = rLevel.left + (regButt.getWidth() - levelsBmpW) / 2;
                levelsBmpY = rLevel.top + (regButt.getHeight() - levelsBmpH) / 2.45f;
                lev_ret_res_texts = new String[]{getResources().getString(R.string.LEVELS), getResources().getString(R.string.RETRY),
                        getResources().getString(R.string.RESUME)};
                offsets = new float[lev_ret_res_texts.length];
                // SP is a horizontal inset of one sixth of a button width, used on both sides of
                // the labels.
                SP = rResume.width() / 6f;
                paintTextWhiteSmall = new Paint();
                paintTextWhiteSmall.setTypeface(Utils.getC1Font());
                paintTextWhiteSmall.setColor(Color.WHITE);
                // All three labels get one shared size that fits width regButt width minus 2*SP
                // and height resumeBmpH/2.5. offsets is passed in here, and onDraw later reads it
                // as each label's extra x shift.
                tsSmall = Utils.getTextSize(regButt.getWidth() - SP * 2, resumeBmpH / 2.5f, paintTextWhiteSmall, lev_ret_res_texts, offsets);
                paintTextWhiteSmall.setTextSize(tsSmall);
                paintTextBlackSmall = new Paint();
                paintTextBlackSmall.setTypeface(Utils.getC1Font());
                paintTextBlackSmall.setTextSize(tsSmall);
                paintTextBlackSmall.setColor(Color.BLACK);
            }

            // buy
            // buy icon

            float buyBmpW = regBuy.getHeight() / 1.7f;
            buyBmp = Utils.getScaledBitmap(R.drawable.shop_icon, buyBmpW, buyBmpW);
            if (notloaded) {
                // The shop icon sits against the right side of the shop button with a margin of
                // 0.3 icon widths. The shop text width is capped so it ends SP before the icon.
                buyBmpX = rBuy.right - 1.3f * buyBmpW;
                buyBmpY = rBuy.top + (regBuy.getHeight() * 0.95f - buyBmpW) / 2;
                // text
                paintTextWhiteMedium = new Paint();

                paintTextWhiteMedium.setTypeface(Utils.getC1Font());
                paintTextWhiteMedium.setColor(Color.parseColor("#ffe975"));
                SHOP = getResources().getString(R.string.SHOP);
                float tsMedium = Utils.getTextSize(buyBmpX - rBuy.left - SP, rBuy.height() / 2f, paintTextWhiteMedium, SHOP);
                // The baseline is placed at the vertical centre plus a third of the text size,
                // which roughly centres the glyphs.
                buyTextY = rBuy.bottom - rBuy.height() / 2f + tsMedium / 3;
                paintTextWhiteMedium.setTextSize(tsMedium);

                paintTextBlackMedium = new Paint();
                paintTextBlackMedium.setTypeface(Utils.getC1Font());
                paintTextBlackMedium.setTextSize(tsMedium);
                paintTextBlackMedium.setColor(Color.BLACK);
                // skip text
                paintTextYellowBig = new Paint();
                paintTextYellowBig.setTypeface(Utils.getC1Font());
                paintTextYellowBig.setColor(Color.parseColor("#ffe975"));
                SHOP = getResources().getString(R.string.SHOP);
                // The large paint is sized by fitting the shop label into three fifths of the skip
                // button's width and height/2.2. Its text size is then shared by the skip text and
                // the episode label.
                tsMedium = Utils.getTextSize(rSkipe.width() * 3f / 5, rSkipe.height() / 2.2f, paintTextYellowBig, SHOP);
                skipTextY = rSkipe.bottom - rSkipe.height() / 2f + tsMedium / 3;
                SKIP_LEVEL = getResources().getString(R.string.SKIP_LEVEL);
                NEXT_LEVEL = getResources().getString(R.string.NEXT_LEVEL);
                paintTextYellowBig.setTextSize(tsMedium);

                paintTextBlackBig = new Paint();
                paintTextBlackBig.setTypeface(Utils.getC1Font());
                paintTextBlackBig.setTextSize(tsMedium);
                paintTextBlackBig.setColor(Color.BLACK);
                // The copy constructor keeps the yellow paint's typeface and size, and only the
                // colour changes.
                paintTextWhiteBig = new Paint(paintTextYellowBig);
                paintTextWhiteBig.setColor(Color.WHITE);
                // episode level
                eplX = rResume.right - rResume.width() / 3;
                // The episode label sits one small text size above the top of the resume button.
                eplY = rResume.top - paintTextWhiteSmall.getTextSize();
            }
            notloaded = false;
            // The next level counts as open when the unlocked level for the current episode is
            // past the one being played.
            nextLevelOpened = SettingsService.i().getUnlockedLevel(FigureView.INSTANCE.episode) > FigureView.INSTANCE.getCurrentLevel();
        }
    }

    @Override
    public void destroy() {
        Utils.dbmp(regButt);
        regButt = null;
        Utils.dbmp(activeButt);
        activeButt = null;
        Utils.dbmp(regSkip);
        regSkip = null;
        Utils.dbmp(activeSkip);
        activeSkip = null;
        Utils.dbmp(activeBuy);
        activeBuy = null;
        Utils.dbmp(regBuy);
        regBuy = null;
        Utils.dbmp(resumeBmp);
        resumeBmp = null;
        Utils.dbmp(retryBmp);
        retryBmp = null;
        Utils.dbmp(levelsBmp);
        levelsBmp = null;
        Utils.dbmp(buyBmp);
        buyBmp = null;
        bmp = null;
        inited = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Each rect is tested separately and a hit also plays the click sound.
            if (rLevel.contains(e.getX(), e.getY())) {
                isLevelActive = true;
                SoundManager.i().pClick();
            }
            if (rRetry.contains(e.getX(), e.getY())) {
                isRetryActive = true;
                SoundManager.i().pClick();
            }
            if (rResume.contains(e.getX(), e.getY())) {
                isResumeActive = true;
                SoundManager.i().pClick();
            }
            if (rSkipe.contains(e.getX(), e.getY())) {
                isSkipeActive = true;
                SoundManager.i().pClick();
            }
            if (rBuy.contains(e.getX(), e.getY())) {
                isBuyActive = true;
                SoundManager.i().pClick();
            }
            invalidate();
            // consume the down event so that the following up event is delivered
            return true;
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // An action fires only if the finger both went down and came up on the same button, so
            // sliding off a button cancels it.
            if (rLevel.contains(e.getX(), e.getY()) && isLevelActive) {
                SoundManager.i().stopEffects();
                ZGameActivity.INSTANCE.finish();
            }
            if (rRetry.contains(e.getX(), e.getY()) && isRetryActive) {
                FramePauseDialog.INSTANCE.dismiss();
                FigureView.INSTANCE.retry();
            }
            if (rResume.contains(e.getX(), e.getY()) && isResumeActive) {
                FramePauseDialog.INSTANCE.dismiss();
                FigureView.INSTANCE.unpause();
            }
            if (rSkipe.contains(e.getX(), e.getY()) && isSkipeActive) {
                // Short-circuit evaluation means skipeLevel() is only called when the next level
                // isn't already open. If it returns false, the shop dialog opens with
                // MyShopDialog.SKIP instead of skipping.
                if (nextLevelOpened || SettingsService.i().skipeLevel()) {
                    FramePauseDialog.INSTANCE.dismiss();
                    FigureView.INSTANCE.skipLevel();
                } else {
                    ZGameActivity.INSTANCE.showShopDialog(MyShopDialog.SKIP);
                }
            }
            if (rBuy.contains(e.getX(), e.getY()) && isBuyActive) {
                FramePauseDialog.INSTANCE.dismiss();
                ZGameActivity.INSTANCE.goToShop(FrameBuyGoldDialog.SRC_PAUSE);
            }

            // Flags are cleared on every up event, whether or not an action ran, and the redraw
            // shows every button as released.
            isBuyActive = false;
            isSkipeActive = false;
            isResumeActive = false;
            isRetryActive = false;
            isLevelActive = false;
            invalidate();
        }
        return super.onTouchEvent(e);
    }

}
