/*
 * A PointF with extra vector helpers: rotating a point about a centre, and a unit normal built
 * from two vectors. setNormal works through the shared static scratch points tmp and tmp2, so
 * concurrent calls would overwrite each other's values.
 */
package com.welsavik.the.board.slash.sh;

import android.graphics.PointF;
import android.util.FloatMath;

public class MyPointF extends PointF
{

    public static final MyPointF POINT_ZERO = new MyPointF(0f, 0f);
    public static  float PI_2 = (float) Math.PI/2;
    static  MyPointF tmp= new MyPointF();
    static  MyPointF tmp2= new MyPointF();

    public  MyPointF(){

    }
    
    public MyPointF(float x, float y)
    {
        super(x, y);
    }
    
    public float nx;
    public float ny;

    /**
     * Normalises both vectors, turns each a quarter turn and then normalises their sum. This gives
     * the direction halfway between the two perpendiculars. A zero-length input, or perpendiculars
     * pointing in opposite directions, makes a divisor zero and gives NaN or infinite components.
     */
    public void setNormal(float p1x, float p1y, float p2x, float p2y)
    {
        float d = FloatMath.sqrt(Figure.dist2(0f, 0f, p1x, p1y));
        float p1nx = p1x/ d;
        float p1ny = p1y/ d;
        d = FloatMath.sqrt(Figure.dist2(0f, 0f, p2x, p2y));
        tmp.x = p1nx;
        tmp.y = p1ny;
        tmp2.x = p2x/ d;
        tmp2.y = p2y/ d;
 
        rotatePoint(tmp, PI_2, POINT_ZERO);
        rotatePoint(tmp2, PI_2, POINT_ZERO);
        nx = tmp.x + tmp2.x;
        ny = tmp.y + tmp2.y;
        d = FloatMath.sqrt(Figure.dist2(0f, 0f, nx, ny));
        nx = nx/ d;
        ny = ny/ d;
    }


    /**
     * Rotates p in place by a radians about cp, clockwise in standard y-up axes. With a = PI/2,
     * the point (1,0) about the origin becomes (0,-1).
     */
    public static void rotatePoint(MyPointF p, float a, MyPointF cp)
    {
        float tx = p.x - cp.x;
        float ty = p.y - cp.y;
        float cos = FloatMath.cos(a);
        float sin = FloatMath.sin(a);
        p.x = tx * cos + ty * sin + cp.x;
        p.y = -tx * sin + ty * cos + cp.y;
    }

    @Override
    public boolean equals(Object o)
    {
        MyPointF p = (MyPointF) o;
        return p.x == x && p.y == y;
    }
}
