/*
 * A custom view that draws a progress bar as a row of ball bitmaps, with the number of balls in
 * proportion to a 0-100 progress value. The first onDraw sizes the ball from the view height and
 * works out how many fit across. destroy() releases the bitmap and resets the view so the next
 * draw loads it again.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyProgresBar extends View implements OnDestoyListener
{
    private Bitmap shareg;
    private int padding;
    private int sharegW;
    private int sharegY;
    private Paint paint;
    private boolean notInited = true;
    private int maxShareg;
    private int progres;

    public MyProgresBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        DefaultActivity.CONTEXT.addOnDestoyListener(this);
        this.paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgres(int p)
    {
        // A new value only schedules a redraw, and the ball count is worked out in onDraw.
        progres = p;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c)
    {
        super.onDraw(c);
        if (notInited)
            init();
        // Integer maths rounds down. With 10 balls fitting and progress 45, 10*45/100 = 4 balls
        // are drawn.
        int sharNum = maxShareg * progres / 100;
        for (int i = 0; i < sharNum; ++i)
            c.drawBitmap(shareg, padding * 3 + (sharegW + padding) * i, sharegY, paint);
    }

    private void init()
    {
        notInited = false;
        shareg = Utils.getScaledByHeightBitmap(0.5f, R.drawable.sharik, this);
        // The padding is a seventh of the ball width. maxShareg counts how many ball-plus-padding
        // slots fit in the width minus two paddings.
        padding = shareg.getWidth() / 7;
        sharegW = shareg.getWidth();
        sharegY = (getHeight() - shareg.getHeight()) / 2;
        maxShareg = (getWidth() - padding * 2) / (sharegW + padding);

    }

    @Override
    public void destroy()
    {
        Utils.dbmp(shareg);
        shareg = null;
        notInited = true;
    }
}
