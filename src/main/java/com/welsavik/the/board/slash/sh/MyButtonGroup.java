/*
 * Draws a row of four buttons (time, acid, boom, money) near the bottom-right of the view and
 * turns taps on them into callbacks on an OnClickListener2. Bitmaps and layout are built lazily by
 * init() on the first onDraw, when the view's width and height are known. After that, Handler
 * loops on the main thread advance the frame counters, pulse the aura's alpha, and fill three
 * progress pies, each ending in invalidate(). Whether a button is drawn active comes from the
 * strings in SettingsService at every draw. destroy() sets destroyed, which stops the frame and
 * pulse loops, and hands the bitmaps to Utils.dbmp.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyButtonGroup extends View implements OnDestoyListener {
    /**
     * Pie fill rate in percent per millisecond, so a pie going from 0 to 100 takes about 1000 ms.
     */
    protected static final float SPEED = 0.1f;
    private boolean timePresable = true;
    private boolean acidPresable = true;
    private boolean boomPresable = true;

    /**
     * Points at the most recently constructed instance and is overwritten by each new one.
     */
    public static MyButtonGroup INSTANCE;

    public MyButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this view so that destroy() is called through OnDestoyListener.
        DefaultActivity.CONTEXT.addOnDestoyListener(this);
        alphaPaint = new Paint();
        INSTANCE = this;

        testPaint = new Paint();
        testPaint.setStyle(Paint.Style.STROKE);
        testPaint.setColor(Color.YELLOW);
        testPaint.setAlpha(150);
        testPaint.setAntiAlias(true);
        testPaint.setStrokeWidth(Level.DISPLAY_WIDTH / 70.0f);

        rect = new RectF();
    }

    /**
     * State of the aura pulse: alpha moves between 0 and 255, and growthing gives the direction of
     * the next step.
     */
    protected boolean growthing = true;
    protected int alpha;
    public Bitmap butMoney;
    private float butMoneyX;
    private Bitmap[] nonActiveRes;

    public Bitmap aura;
    Paint alphaPaint;
    int auraOffsetX;
    float auraOffsetY;
    private RectF rect;
    protected boolean cnt;
    protected boolean destroyed;
    private float topY;
    private Handler pulseHandler;
    private Handler frameHandler;
    /**
     * Kept as a float so it can advance by fractional steps per tick, and cast to int when it
     * indexes butBoom.
     */
    public float boomCurrentID;
    int acidCurrentID;
    int timeCurrentID;

    public Bitmap[] timeRes;
    public Bitmap[] acidRes;
    public Bitmap[] butBoom;

    private boolean acidActivable;
    private boolean inited;

    /**
     * Squared hit radius, compared against the result of Figure.dist2 so that no square root is
     * needed.
     */
    private int buttR2;
    private float buttCenterY;
    private float buttY;
    private float yOffsetBoom;
    private float xOffsetBoom;
    private Paint tmpp;
    private float textMoneyX;
    private float textBoomX;
    private float textAcidX;
    private float textTimeX;
    private float textY;
    private Paint textPaint;
    private float butBoomX;
    private float butAcidX;
    private float butTimeX;
    private int offestX;

    private RectF oval = new RectF();

    private float piSize;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        init();

        //time
        if ("100".equals(SettingsService.i().time())) {
            canvas.drawBitmap(aura, butTimeX + auraOffsetX, buttY + auraOffsetY, alphaPaint);
            canvas.drawBitmap(timeRes[timeCurrentID], butTimeX, buttY, null);
        } else {
            canvas.drawBitmap(nonActiveRes[3], butTimeX, buttY, null);
        }
        //acid
        if (acidActivable && "100".equals(SettingsService.i().acid())) {
            canvas.drawBitmap(aura, butAcidX + auraOffsetX, buttY + auraOffsetY, alphaPaint);
            canvas.drawBitmap(acidRes[acidCurrentID], butAcidX, buttY, null);
        } else {
            canvas.drawBitmap(nonActiveRes[2], butAcidX, buttY, null);
        }
        //boom
        if ("100".equals(SettingsService.i().boom())) {
            canvas.drawBitmap(aura, butBoomX + auraOffsetX, buttY + auraOffsetY, alphaPaint);
            canvas.drawBitmap(butBoom[(int) boomCurrentID], butBoomX + xOffsetBoom, buttY + yOffsetBoom, null);
        } else {
            canvas.drawBitmap(nonActiveRes[1], butBoomX, buttY, null);
        }
        //money
        if (!"0".equals(SettingsService.i().money())) {
            canvas.drawBitmap(butMoney, butMoneyX, buttY, null);
        } else {
            canvas.drawBitmap(nonActiveRes[0], butMoneyX, buttY, null);
        }
        //text
        if (textPaint == null) {
            throw new Error("Jopa sluchilas");
        }
        canvas.drawText(SettingsService.i().money(), textMoneyX, textY, textPaint);


        {
            // A pie shows only while progress is strictly between 0 and 100. For example,
            // currValue 25 sweeps 0.25 × 360 = 90 degrees clockwise from the 3 o'clock position.
            // It is drawn twice, first as a grey fill and then as a yellow outline.
            int proc = bomRunable.currValue;
            if (proc != 100 && proc != 0) {
                oval.set(textBoomX, textY - piSize, textBoomX + piSize, textY);
                canvas.drawArc(oval, 0, ((float) proc / 100f) * 360, true, arcFillPaint);
                canvas.drawArc(oval, 0, ((float) proc / 100f) * 360, true, arcStrokePaint);
            }
        }
        {
            int proc = acidRunable.currValue;
            if (proc != 100 && proc != 0) {
                oval.set(textAcidX, textY - piSize, textAcidX + piSize, textY);
                canvas.drawArc(oval, 0, ((float) proc / 100f) * 360, true, arcFillPaint);
                canvas.drawArc(oval, 0, ((float) proc / 100f) * 360, true, arcStrokePaint);
            }
        }
        {
            int proc = timeRunable.currValue;
            if (proc != 100 && proc != 0) {
                oval.set(textTimeX, textY - piSize, textTimeX + piSize, textY);
                canvas.drawArc(oval, 0, ((float) proc / 100f) * 360, true, arcFillPaint);
                canvas.drawArc(oval, 0, ((float) proc / 100f) * 360, true, arcStrokePaint);
            }
        }
    }

    private Paint testPaint;

    public void setAcidActivable(boolean acidActivable) {
        this.acidActivable = acidActivable;
    }

    /**
     * Runs its body only once per inited cycle, because it needs getWidth() and getHeight() and
     * therefore cannot run in the constructor. The first time frame bitmap, timeRes[0], is the
     * size reference for all layout, the boom frames are scaled 1.472 times larger, and the aura
     * is scaled by 120/93.
     */
    private void init() {
        if (!inited) {
            inited = true;
            final float bigScale = 0.15f;
            final float smallScale = bigScale;

            {
                final float f = smallScale * 1.472f;
                butBoom = new Bitmap[]
                        {
                                Utils.getScaledByWidthBitmap(f, R.drawable.e1, this),
                                Utils.getScaledByWidthBitmap(f, R.drawable.e2, this),
                                Utils.getScaledByWidthBitmap(f, R.drawable.e3, this),
                                Utils.getScaledByWidthBitmap(f, R.drawable.e4, this),
                                Utils.getScaledByWidthBitmap(f, R.drawable.e5, this),
                                Utils.getScaledByWidthBitmap(f, R.drawable.e6, this),
                                Utils.getScaledByWidthBitmap(f, R.drawable.e7, this),
                                Utils.getScaledByWidthBitmap(f, R.drawable.e8, this),
                                Utils.getScaledByWidthBitmap(f, R.drawable.e9, this),
                                Utils.getScaledByWidthBitmap(f, R.drawable.e10, this),
                                Utils.getScaledByWidthBitmap(f, R.drawable.e11, this),
                        };
            }

            butMoney = Utils.getScaledByWidthBitmap(bigScale, R.drawable.money3, this);
            acidRes = new Bitmap[]
                    {
                            Utils.getScaledByWidthBitmap(bigScale, R.drawable.a1, this),
                            Utils.getScaledByWidthBitmap(bigScale, R.drawable.a2, this),
                            Utils.getScaledByWidthBitmap(bigScale, R.drawable.a3, this),
                            Utils.getScaledByWidthBitmap(bigScale, R.drawable.a4, this),
                            Utils.getScaledByWidthBitmap(bigScale, R.drawable.a5, this),
                    };


            timeRes = new Bitmap[]{
                    Utils.getScaledByWidthBitmap(bigScale, R.drawable.b1, this),
                    Utils.getScaledByWidthBitmap(bigScale, R.drawable.b2, this),
                    Utils.getScaledByWidthBitmap(bigScale, R.drawable.b3, this),
                    Utils.getScaledByWidthBitmap(bigScale, R.drawable.b4, this),
                    Utils.getScaledByWidthBitmap(bigScale, R.drawable.b5, this),
                    Utils.getScaledByWidthBitmap(bigScale, R.drawable.b6, this),
                    Utils.getScaledByWidthBitmap(bigScale, R.drawable.b7, this),
                    Utils.getScaledByWidthBitmap(bigScale, R.drawable.b8, this),
                    Utils.getScaledByWidthBitmap(bigScale, R.drawable.b9, this),
                    Utils.getScaledByWidthBitmap(bigScale, R.drawable.b10, this),
                    Utils.getScaledByWidthBitmap(bigScale, R.drawable.b11, this),
            };

            nonActiveRes = new Bitmap[]{
                    Utils.getScaledByWidthBitmap(bigScale, R.drawable.sep_money, this),
                    Utils.getScaledByWidthBitmap(bigScale, R.drawable.sep_tnt, this),
                    Utils.getScaledByWidthBitmap(bigScale, R.drawable.sep_acid, this),
                    Utils.getScaledByWidthBitmap(bigScale, R.drawable.sep_time, this)
            };

            // Places the top of the row so that the buttons end 0.1 of a button height above the
            // bottom edge.
            buttY = getHeight() - timeRes[0].getHeight() * 1.1f;
            aura = Utils.getScaledByWidthBitmap(bigScale * 120f / 93f, R.drawable.aura, this);
            // Negative offsets that centre the larger aura on a button. For example, with a button
            // 100 px wide and an aura 129 px wide, the offset is (100 − 129) / 2 = −14 in integer
            // division.
            auraOffsetX = (acidRes[0].getWidth() - aura.getWidth()) / 2;
            auraOffsetY = (acidRes[0].getHeight() - aura.getHeight()) / 2f;

            topY = buttY + auraOffsetY;

            // Shifts the larger boom frames up and left by 0.16 of a button height, using height
            // for both axes, so that they overlap the slot.
            yOffsetBoom = -timeRes[0].getHeight() * 0.16f;
            xOffsetBoom = -timeRes[0].getHeight() * 0.16f;

            float m = 1.3f;

            // Slots are laid out from the right edge with a pitch of 1.3 button widths. For width
            // 1000 and button width 100, time is at 870, acid at 740, boom at 610 and money at
            // 480.
            butTimeX = getWidth() - timeRes[0].getWidth() * m;
            butAcidX = getWidth() - timeRes[0].getWidth() * 2 * m;
            butBoomX = getWidth() - timeRes[0].getWidth() * 3f * m;
            butMoneyX = getWidth() - timeRes[0].getWidth() * 4 * m;

            // Hit circles are centred horizontally and lie two thirds of the way down the button.
            // The 2/3 is integer division on the bitmap height.
            buttCenterY = buttY + timeRes[0].getHeight() * 2 / 3;
            offestX = timeRes[0].getWidth() / 2;
            buttR2 = offestX * offestX;

            tmpp = new Paint();
            tmpp.setColor(Color.RED);

            // Labels and pies share a baseline 1/3.6 of a button height below the button top, and
            // each is offset 2/3 of a button width to the right.
            textY = buttY + timeRes[0].getHeight() / 3.6f;
            textMoneyX = butMoneyX + timeRes[0].getWidth() * 2 / 3;
            textBoomX = butBoomX + timeRes[0].getWidth() * 2 / 3;
            textAcidX = butAcidX + timeRes[0].getWidth() * 2 / 3;
            textTimeX = butTimeX + timeRes[0].getWidth() * 2 / 3;

            textPaint = new Paint();
            textPaint.setTypeface(Utils.getC1Font());
            textPaint.setTextSize(timeRes[0].getHeight() / 4);
            textPaint.setColor(Color.parseColor("#ffe975"));

            final int l = 100;
            frameHandler = new Handler();
            // Frame loop, run every 100 ms until destroyed. Acid cycles forward through its
            // frames, time ping-pongs and boom advances fractionally.
            frameHandler.postDelayed(new Runnable() {
                private boolean bReduce;

                @Override
                public void run() {
                    if (!destroyed) {
                        acidCurrentID = (acidCurrentID + 1) % acidRes.length;
                        if (bReduce) {
                            // With 11 time frames the index climbs to 10, which sets bReduce, then
                            // falls back to 0, which clears it, so the animation bounces instead
                            // of wrapping.
                            timeCurrentID = (timeCurrentID - 1) % timeRes.length;
                        } else {
                            timeCurrentID = (timeCurrentID + 1) % timeRes.length;
                        }
                        if (timeCurrentID == timeRes.length - 1) {
                            bReduce = true;
                        } else if (timeCurrentID == 0) {
                            bReduce = false;
                        }
                        // Adding 0.6 per tick gives indices 0, 0, 1, 1, 2, 3, and so on, so a boom
                        // frame changes about every 167 ms. The index resets to 0 once it reaches
                        // 11.
                        boomCurrentID += 0.6f;
                        if (boomCurrentID >= butBoom.length) {
                            boomCurrentID = 0f;
                        }
                        invalidate();
                        frameHandler.postDelayed(this, l);
                    }
                }
            }, l);

            pulseHandler = new Handler();
            // Pulse loop, run every 20 ms. Alpha moves by 12 per step, so going from 0 to 255
            // takes 22 steps, about 440 ms, with the last step clamped.
            pulseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        final int stepa = 12;
                        if (growthing) {
                            alpha += stepa;
                            if (alpha >= 0xFF) {
                                alpha = 0xFF;
                                growthing = false;
                            }
                        } else {
                            alpha -= stepa;
                            if (alpha <= 0) {
                                alpha = 0;
                                growthing = true;
                            }
                        }
                        alphaPaint.setAlpha(alpha);
                        // Redraws only the right half of the view from the aura top down, which is
                        // enough for the pulse as long as the buttons stay in that region.
                        invalidate(getWidth() / 2, (int) topY, getWidth(), getHeight());
                        pulseHandler.postDelayed(this, 20);
                    }
                }
            }, 20);

            arcFillPaint = new Paint();
            arcFillPaint.setColor(Color.GRAY);
            arcFillPaint.setAlpha(150);
            arcFillPaint.setAntiAlias(true);
            arcFillPaint.setStyle(Paint.Style.FILL);

            arcStrokePaint = new Paint();
            arcStrokePaint.setColor(Color.YELLOW);
            arcStrokePaint.setStrokeWidth(3);
            arcStrokePaint.setAntiAlias(true);
            arcStrokePaint.setStyle(Paint.Style.STROKE);

            // Pie diameter equals a quarter of a button height. Integer division happens before
            // the value is stored as a float.
            piSize = timeRes[0].getHeight() / 4;

            // Starts the pies from the current settings. Integer.parseInt throws if a setting
            // string is not a decimal integer.
            startPieAnimations();
        }
    }

    private Paint arcStrokePaint;
    private Paint arcFillPaint;

    @Override
    public void destroy() {
        destroyed = true;
        if (!inited) {
            return;
        }
        for (int i = 0; i < butBoom.length; i++) {
            Utils.dbmp(butBoom[i]);
            butBoom[i] = null;
        }
        for (int i = 0; i < acidRes.length; i++) {
            Utils.dbmp(acidRes[i]);
            acidRes[i] = null;
        }
        for (int i = 0; i < timeRes.length; i++) {
            Utils.dbmp(timeRes[i]);
            timeRes[i] = null;
        }
        for (int i = 0; i < nonActiveRes.length; i++) {
            Utils.dbmp(nonActiveRes[i]);
            nonActiveRes[i] = null;
        }
        Utils.dbmp(butMoney);
        butMoney = null;
        Utils.dbmp(aura);
        aura = null;
        // Clearing inited means a later call to init would load the bitmaps again.
        inited = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reacts only to the first touch-down, and not while FigureView.INSTANCE.isWan is set.
        // Each slot is tested independently, but the centres are 1.3 widths apart and the radius
        // is 0.5 width, so the circles do not overlap and one touch fires at most one callback.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !FigureView.INSTANCE.isWan) {
            final float x = event.getX();
            final float y = event.getY();
            if (onClickListener != null) {
                if (Figure.dist2(x, y, butTimeX + offestX, buttCenterY) < buttR2) {
                    onClickListener.timeClicked();
                }
                if (acidActivable && Figure.dist2(x, y, butAcidX + offestX, buttCenterY) < buttR2) {
                    onClickListener.butAcidClicked();
                }
                if (Figure.dist2(x, y, butBoomX + offestX, buttCenterY) < buttR2) {
                    onClickListener.boomClicked();
                }
                if (Figure.dist2(x, y, butMoneyX + offestX, buttCenterY) < buttR2) {
                    onClickListener.moneyClicked();
                }
            }
        }
        // The return value of super is passed back unchanged, so these taps do not mark the event
        // as consumed here.
        return super.onTouchEvent(event);
    }

    private OnClickListener2 onClickListener;

    public void setOnClickListener2(OnClickListener2 onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener2 {
        void timeClicked();

        void butAcidClicked();

        void boomClicked();

        void moneyClicked();
    }

    private Handler boomHandler = new Handler();
    private Handler acidHandler = new Handler();
    private Handler timeHandler = new Handler();

    /**
     * Reads the three settings once and restarts each pie from 0.
     */
    private void startPieAnimations() {
        animateBoom(Integer.parseInt(SettingsService.i().boom()));
        animateAcid(Integer.parseInt(SettingsService.i().acid()));
        animateTime(Integer.parseInt(SettingsService.i().time()));
    }

    /**
     * Resets the boom pie to 0 and animates it toward boomValue. removeCallbacks drops any step
     * still pending, so calling this again restarts the pie instead of running two chains. When
     * the value is 0 or less nothing is posted and the pie stays hidden. animateAcid and
     * animateTime follow the same steps.
     */
    public void animateBoom(int boomValue) {
        bomRunable.animating = true;
        bomRunable.handler = boomHandler;
        bomRunable.currValue = 0;
        bomRunable.value = boomValue;
        boomHandler.removeCallbacks(bomRunable);
        bomRunable.prevTime = System.currentTimeMillis();
        if (boomValue > 0) {
            boomHandler.postDelayed(bomRunable, 20);
        }
    }

    public void animateAcid(int acidValue) {
        acidRunable.animating = true;
        acidRunable.handler = acidHandler;
        acidRunable.currValue = 0;
        acidRunable.value = acidValue;
        acidHandler.removeCallbacks(acidRunable);
        acidRunable.prevTime = System.currentTimeMillis();
        if (acidValue > 0) {
            acidHandler.postDelayed(acidRunable, 20);
        }
    }

    public void animateTime(int timeValue) {
        timeRunable.animating = true;
        timeRunable.handler = timeHandler;
        timeRunable.currValue = 0;
        timeRunable.value = timeValue;
        timeHandler.removeCallbacks(timeRunable);
        timeRunable.prevTime = System.currentTimeMillis();
        if (timeValue > 0) {
            timeHandler.postDelayed(timeRunable, 20);
        }
    }

    MyRunnable bomRunable = new MyRunnable();
    MyRunnable acidRunable = new MyRunnable();
    MyRunnable timeRunable = new MyRunnable();

    /**
     * One self-rescheduling step of a pie, which posts itself on its handler every 20 ms while
     * currValue is below value.
     */
    private class MyRunnable implements Runnable {
        boolean animating;
        Handler handler;
        long prevTime;
        long dt;
        int value;
        int currValue;

        @Override
        public void run() {
            // Measures the real time elapsed since the last step, so the fill rate stays roughly
            // constant even when posts run late.
            dt = System.currentTimeMillis() - prevTime;
            prevTime += dt;
            if (currValue < value) {
                // The compound assignment truncates to int. For example, with currValue 3 and dt
                // 25 the result is 3 + 2.5 = 5.5, stored as 5. A value below 100 therefore leaves
                // the pie visible at that fraction.
                currValue += dt * SPEED;
                if (currValue > value) {
                    currValue = value;
                }
                handler.postDelayed(this, 20);
            } else {
                // The last step does not repost, so a pie that reached its target costs nothing
                // until animateX is called again.
                animating = false;
            }
            invalidate();
        }
    }

    private static final String HUNDRED = "100";
}
