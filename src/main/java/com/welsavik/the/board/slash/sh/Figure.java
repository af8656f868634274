/*
 * Keeps a closed polygon as a ring of Elem nodes and derives from it a Path, a signed area, a
 * perimeter, bounds, a centroid, a thinned point list with rounded integer copies, and vertex
 * normals, all rebuilt together in createPath. cut splices two crossing nodes into the ring,
 * copies the two arcs between them into new figures, then unlinks the crossings again. Hit tests
 * (contains, intersects, intersectionArea) and ball bouncing (ballCollision) read the cached
 * arrays. Drawing uses static paints shared by all figures, built by createPaint, initBitmpas and
 * initGradient, and each draw style needs its initializer to have run. The lpath field is both the
 * ring handle and a walking cursor; each method that walks it sets it back to its starting node.
 */
package com.welsavik.the.board.slash.sh;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.FloatMath;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * A polygon piece with cached geometry and drawing state; compareTo returns 0 for any argument.
 */
public class Figure extends LinkedObject implements Cloneable {
    /**
     * Perimeter in whole units, summed edge by edge in createPath and returned by getSize.
     */
    private int                            pLangth;
    private final static float            EPSILON          = 1;
    /**
     * Speed of the outline tracing in drawIntro, in coordinate units per unit of the dt passed
     * there; edge times are computed as d / VELOCITY.
     */
    public static float                   VELOCITY;
    /**
     * Edges whose x-extent is within this of zero are treated as vertical by cut and findCut, so
     * no near-infinite slope is formed.
     */
    private static final float            EPS              = 0.001f;
    /**
     * Tolerance, in coordinate units, by which cut lets a crossing lie beyond an edge or beyond
     * the cut line and still count; findCut uses its own local 13.5.
     */
    private static final float            E                = 12f;
    /**
     * Shortest cut line that cut and findCut accept; intersects compares it with a squared length,
     * so there the limit is a length of about 1.41.
     */
    private static final float            MIN_DIST         = 2f;
    /**
     * Handle into the outline ring and cursor for walking it; walking methods set it back to the
     * node they started from before returning.
     */
    Elem                                  lpath;
    public static Paint                   strokePaint;

    public static BitmapShader            SHADER;

    /**
     * Set once createPaint has built the shared paints; destroyBmps clears it so the next
     * constructor builds them again.
     */
    private static boolean                paintInited    = false;

    private static Paint                  paint, paint2, paintI, paintIF, paintIFB,
            paintResPerimeter, paintResText, paintFillGood, paintFillBad, testPaint, badStrokePaint, badStrokePaint2,
            tmpPaint, paintShadow, movingPaint, paintMovingObstacle, paintCuttableObstacle;
    public static BitmapShader            strokeSHADER;
    private static Bitmap                 strokeShaderBitmap, strokeCuttableShaderBitmap;
    /**
     * Centroid, recomputed by createPath; drawArea, drawResult and drawFailed center on it.
     */
    public MyPointF                       centerPoint    = new MyPointF();
    Path                                  path;
    /**
     * One of the MODE_ constants, stored by setPlaying and returned by getPlayingMode.
     */
    private int                            playingMode;
    public final static int               MODE_PLAYNG      = 0, MODE_NOT_PLAYING = 1,
            MODE_FINISHED    = 2;
    /**
     * Reference area for drawBad and getAreaPerc, which express this figure's absolute area as a
     * percentage of it; while it is 1 that percentage is 100 times the raw area.
     */
    public static float                   totalArea        = 1;
    public final static MyPointF          POINT_ZERO       = new MyPointF(0, 0);
    /**
     * Selects the collision rules in isCollided, turns on the bounding-box test in inBox and the
     * obstacle style in drawMoves; cut passes it on to both halves.
     */
    public boolean                        isObstacle;
    static Paint                          paintObstacle, paintObstacleStroke;
    private long                          animatingTime;
    private long                          startAnimateTime;
    private float                         translateY;
    /**
     * Outline points kept by createPath after dropping those within sqrt(0.3) of the last kept
     * one; normals, ixes/yies and ballCollision use this thinned list, not the full ring.
     */
    private MyPointF[]                    points;
    private float[]                       centerArr;
    private float                         minX, minY, maxX, maxY, mWidth, mHeight;
    /**
     * Count of points given to initFromPoints; createPath's thinning does not change it.
     */
    public int                            size;
    /**
     * Scratch rectangle reused by cut and intersects for the cut line's extent.
     */
    private static RectF                  lineRect         = new RectF();
    private static MyPointF               tmPF             = new MyPointF();
    /**
     * area is the signed shoelace area, absarea its magnitude; groupArea is set from outside and
     * is the denominator of the percentage drawn by drawArea.
     */
    private float                         area, absarea, groupArea;
    /**
     * Segment that gave the nearest edge hit in the latest ballCollision; static, so shared by all
     * figures.
     */
    private static MyPointF               segmentStart, segmentEnd;
    /**
     * Axis-aligned bounds from createPath, used by intersects and inBox for early rejection.
     */
    private RectF                         boundBox;
    private static RectF                  ballRect         = new RectF();
    /**
     * Ball displacement computed by the latest ballCollision on any figure; drawMoves also
     * translates by dx.
     */
    static float                          dx, dy;
    /**
     * Reused by every ballCollision call on this figure: next x, next y, and 1 if the velocity was
     * reflected or 0 if not; the next call overwrites it.
     */
    private float[]                       ballXY           = new float[3];
    /**
     * Shadow offset for drawSmall, set by initGradient.
     */
    static float                          sTranslate;
    static Paint                          smallPaint, smallPaintStrok;
    /**
     * Last point kept in the thinned list while createPath walks the ring.
     */
    private MyPointF                      prevPoint;
    private Path                          introPath        = new Path();
    // ixes and yies store x & y coordinates as integers. Used in contains
    int[]                                 ixes             = null;
    int[]                                 yies             = null;
    private Elem                          lastElem;
    static Paint                          paintShadow2;
    static Shader                         SHADER2;
    private static Bitmap                 texture;
    /**
     * Cross-fade state for drawObstacle; the two values add up to 255 while a fade runs, and
     * initBitmpas resets them to fully not cuttable.
     */
    private static int                    alphaCuttable;
    private static int                    alphaNotCuttable;

    /**
     * Node of the circular doubly linked outline; next and prev must form a closed ring before any
     * walking method runs.
     */
    public static class Elem implements Cloneable {
        public MyPointF           p;
        public Elem               next;
        public Elem               prev;

        public Elem(MyPointF p) {
            this.p = p;
        }

        /**
         * Copies the coordinates into a new MyPointF so the node shares no point with e; next and
         * prev stay null for the caller to link.
         */
        public Elem(Elem e) {
            this.p = new MyPointF(e.p.x, e.p.y);
        }

    }

    /**
     * Takes the ring that root belongs to and relinks it: nodes whose point equals their
     * successor's are unlinked, the rest are copied in ring order when the signed area is positive
     * and in reverse otherwise, and a fresh ring is built from that array. The result's signed
     * area is therefore not negative, and the new nodes share the MyPointF objects of the old
     * ring.
     */
    public Figure(int color, Elem root) {

        int size = getLen(root);
        // drop points equal to their successor
        for (int i = 0; i < size; i++) {
            // cut closes each new ring with a point equal to its neighbour, and this pass is what
            // drops that repeat.
            if (root.p.equals(root.next.p)) {
                root.next = root.next.next;
                root.next.prev = root;
            }
            root = root.next;
        }
        lpath = root;

        // Recount after the removals above, because the point array must match the ring that is
        // left.
        size = getLen(lpath);
        MyPointF[] p = new MyPointF[size];

        // we need points in CW direction. if we got CCW direction make it cw
        if (calcArea(lpath) > 0) {
            for (int i = 0; i < size; i++) {
                p[i] = root.p;
                root = root.next;
            }
        } else {
            for (int i = 0; i < size; i++) {
                p[size - i - 1] = root.p;
                root = root.next;
            }
        }

        initFromPoints(p);
        createPaint(color);

    }

    /**
     * Reverses only when the signed area is negative, so a zero-area polygon keeps its order; the
     * given MyPointF objects are used as they are, not copied.
     */
    public Figure(int color, MyPointF... p) {
        createPaint(color);
        if (calcArea(p) < 0) {
            MyPointF[] pr = new MyPointF[p.length];
            for (int i = 0; i < pr.length; i++) {
                pr[i] = p[pr.length - i - 1];
            }
            p = pr;
        }

        initFromPoints(p);
    }

    /**
     * Same as the ring constructor, then marks the figure as an obstacle, which cut relies on so
     * both halves keep the flag.
     */
    public Figure(int color, Elem lelem, boolean isObstacle) {
        this(color, lelem);
        this.isObstacle = isObstacle;
    }

    /**
     * Links the points into a ring in array order and leaves lpath on the last point, so
     * createPath starts its walk there; an empty array fails at p[0].
     */
    synchronized private void initFromPoints(MyPointF[] p) {
        size = p.length;
        Elem root = new Elem(p[0]);
        lpath = root;
        for (int i = 1; i < p.length; i++) {
            lpath.next = new Elem(p[i]);
            lpath.next.prev = lpath;
            lpath = lpath.next;
        }
        root.prev = lpath;
        lpath.next = root;
        createPath();
    }

    /**
     * Counts nodes by following next until it returns to root; a node linked to itself gives 1,
     * and a chain that never returns to root would not end.
     */
    private int getLen(Elem root) {
        int c = 0;
        Elem next = root;
        while ((next = next.next) != root)
            c++;
        return c + 1;
    }

    /**
     * Builds the shared static paints only when paintInited is false, so later calls return at
     * once. The textura drawable is scaled to the display size and copied into an ARGB_4444 bitmap
     * that backs the repeating SHADER of paint and movingPaint.
     */
    private static void createPaint(int color) {
        if (paintInited) {
            return;
        }

        tmpPaint = new Paint();
        tmpPaint.setColor(Color.RED);

        strokePaint = new Paint();
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setStrokeWidth(2);

        badStrokePaint = new Paint();
        badStrokePaint.setStyle(Style.STROKE);
        badStrokePaint.setStrokeWidth(2);
        badStrokePaint.setAntiAlias(true);
        badStrokePaint.setColor(Color.RED);

        badStrokePaint2 = new Paint(badStrokePaint);
        badStrokePaint2.setColor(Color.BLACK);

        testPaint = new Paint();
        testPaint.setStyle(Style.STROKE);
        testPaint.setStrokeWidth(2);
        testPaint.setColor(Color.WHITE);
        testPaint.setAntiAlias(true);

        paint = new Paint();
        paint.setStyle(Style.FILL);

        texture = Bitmap.createBitmap((int) Level.DISPLAY_WIDTH, (int) Level.DISPLAY_HEIGHT, Bitmap.Config.ARGB_4444);
        Bitmap bmp = BitmapFactory.decodeResource(DefaultActivity.CONTEXT.getResources(), R.drawable.textura);
        Bitmap tmp = Bitmap.createScaledBitmap(bmp, (int) Level.DISPLAY_WIDTH, (int) Level.DISPLAY_HEIGHT, true);
        // createScaledBitmap can return its input unchanged when no scaling is needed, so the
        // source is recycled only when a new bitmap was made.
        if (tmp != bmp) bmp.recycle();
        Canvas c = new Canvas(texture);
        c.drawBitmap(tmp, 0, 0, null);
        // tmp can be recycled here because its pixels have already been drawn into texture.
        tmp.recycle();
        SHADER = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(SHADER);

        // A copy of paint, shader included, so drawMoving can change its alpha without touching
        // paint.
        movingPaint = new Paint(paint);

        paint2 = new Paint();
        paint2.setStyle(Style.FILL);
        paint2.setShader(SHADER2);

        paintShadow = new Paint();
        paintShadow.setColor(Color.parseColor("#00000000"));
        // Transparent fill with an offset shadow layer, so drawShadow shows only the shadow.
        paintShadow.setShadowLayer(7, 7, 7, Color.parseColor("#22000000"));

        paintI = new Paint();
        paintI.setColor(Color.parseColor("#112c3f"));
        paintI.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        paintI.setTypeface(Utils.getC1Font());
        paintI.setTextSize(Utils.getTextSize(20));

        paintIF = new Paint();
        paintIF.setColor(Color.parseColor("#fffdd6"));
        paintIF.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        paintIF.setTypeface(Utils.getC1Font());
        paintIF.setTextSize(Utils.getTextSize(30));

        paintIFB = new Paint();
        paintIFB.setColor(Color.parseColor("#000000"));
        paintIFB.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        paintIFB.setTypeface(Utils.getC1Font());
        paintIFB.setTextSize(Utils.getTextSize(30));

        paintResPerimeter = new Paint();
        paintResText = new Paint();
        paintResPerimeter.setColor(Color.BLACK);
        paintResText.setColor(Color.WHITE);
        paintResPerimeter.setStyle(Style.STROKE);
        paintResPerimeter.setStrokeWidth(2);
        paintResPerimeter.setAntiAlias(true);
        paintResText.setTextSize(40);
        paintResText.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);

        smallPaintStrok = new Paint();
        smallPaintStrok.setColor(Color.WHITE);
        smallPaintStrok.setAntiAlias(true);
        smallPaintStrok.setStyle(Style.STROKE);

        paintFillGood = new Paint();
        paintFillGood.setStyle(Style.FILL);
        paintFillGood.setColor(Color.parseColor("#fddc68"));
        paintFillGood.setAntiAlias(true);

        paintFillBad = new Paint();
        paintFillBad.setStyle(Style.FILL);
        paintFillBad.setAntiAlias(true);
        paintFillBad.setColor(Color.parseColor("#fc0000"));

        paintInited = true;

    }

    public void refresh() {
        createPath();
    }

    /**
     * Recomputes every cached value from the ring: the Path, signed area, perimeter, bounds,
     * centroid, thinned point list, rounded integer arrays and normals. Changes to the ring are
     * not seen by drawing or hit tests until this runs again, which refresh does.
     */
    private void createPath() {
        ArrayList<MyPointF> pathList = new ArrayList<MyPointF>();
        area = 0;
        MyPointF p;
        path = new Path();
        p = lpath.p;
        pathList.add(p);
        prevPoint = p;
        path.moveTo(p.x, p.y);
        // Shoelace term for this edge; for the square (0,0),(10,0),(10,10),(0,10) the four terms
        // are 0, 100, 100, 0, giving 200 and an area of 100 after the halving below.
        area += p.x * lpath.next.p.y;
        area -= p.y * lpath.next.p.x;
        Elem root = lpath;
        lpath = lpath.next;
        pLangth = 0;
        while (lpath != root) {
            // pLangth is an int, so each += narrows the running sum back to a whole number.
            pLangth += FloatMath.sqrt(dist2(p, lpath.p));
            p = lpath.p;
            path.lineTo(p.x, p.y);
            area += p.x * lpath.next.p.y;
            area -= p.y * lpath.next.p.x;
            // A point 0.5 from the last kept one has dist2 0.25, not above 0.3, so it stays in the
            // Path but not in the thinned list.
            if (dist2(prevPoint, p) > 0.3f) {
                pathList.add(p);
                prevPoint = p;
            }
            lpath = lpath.next;
        }

        // The closing edge back to the root is added here because the loop stops as soon as it
        // reaches root again.
        pLangth += FloatMath.sqrt(dist2(p, root.p));
        p = root.p;
        path.lineTo(p.x, p.y);

        area /= 2.0;
        absarea = Math.abs(area);
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = Float.MIN_VALUE;
        for (MyPointF pt : getPoints()) {
            if (pt.x < minX) {
                minX = pt.x;
            }
            if (pt.x > maxX) {
                maxX = pt.x;
            }
            if (pt.y < minY) {
                minY = pt.y;
            }
            if (pt.y > maxY) {
                maxY = pt.y;
            }
        }
        mWidth = maxX - minX;
        mHeight = maxY - minY;
        boundBox = new RectF(minX, minY, maxX, maxY);

        // Must come after area is set, since polygonCenterOfMass divides by 6 * area.
        centerPoint = polygonCenterOfMass();
        centerArr = new float[] {centerPoint.x, centerPoint.y};

        points = pathList.toArray(new MyPointF[pathList.size()]);
        ixes = new int[points.length];
        yies = new int[points.length];
        for (int i = 0; i < points.length; i++) {
            // Adding 0.5 before the cast rounds non-negative values to nearest, e.g. 3.6 gives 4
            // and 3.4 gives 3; for negatives the cast truncates toward zero, so -3.6 gives -3.
            ixes[i] = (int) (points[i].x + 0.5f);
            yies[i] = (int) (points[i].y + 0.5f);
        }
        createNormals(points);
    }

    /**
     * Each pass gives points[(i+1) % cnt] a normal from its incoming edge (from points[i]) and
     * outgoing edge (to points[(i+2) % cnt]), so over all i every point gets one; with cnt 3, i =
     * 2 sets points[0] from points[2] and points[1].
     */
    private void createNormals(MyPointF[] points) {
        final int cnt = points.length;
        for (int i = 0; i < cnt; i++) {
            setNormal(points[i], points[(i + 1) % cnt], points[(i + 2) % cnt]);
        }
    }

    private void setNormal(MyPointF pl, MyPointF p, MyPointF pr) {
        p.setNormal(p.x - pl.x, p.y - pl.y, pr.x - p.x, pr.y - p.y);
    }

    public float getSize() {
        return pLangth;
    }

    /**
     * Signed shoelace area; the triangle (0,0),(4,0),(0,3) gives terms 0, 12 and 0, so 6, and the
     * reversed order gives -6. The sign is what the constructors use to choose the order; an empty
     * array fails.
     */
    public static float calcArea(MyPointF[] p) {
        float area = 0;
        for (int i = 0; i < p.length - 1; i++) {
            area += p[i].x * p[i + 1].y;
            area -= p[i].y * p[i + 1].x;
        }
        area += p[p.length - 1].x * p[0].y;
        area -= p[p.length - 1].y * p[0].x;
        return (float) (area / 2d);
    }

    /**
     * Same signed area walked over the ring; it only reads the nodes and leaves the lpath field
     * alone.
     */
    public static float calcArea(Elem lpath) {
        MyPointF p;
        float area = 0;
        p = lpath.p;
        area += p.x * lpath.next.p.y;
        area -= p.y * lpath.next.p.x;
        Elem root = lpath;
        lpath = lpath.next;
        while (lpath != root) {
            p = lpath.p;
            area += p.x * lpath.next.p.y;
            area -= p.y * lpath.next.p.x;
            lpath = lpath.next;
        }
        p = root.p;
        return (float) (area / 2d);
    }

    /**
     * Polygon centroid: the sum of (xi + xi+1) and (yi + yi+1) times each edge's cross term,
     * divided by 6 times the signed area. For the 10 by 10 square the sums are 3000 and 3000 and
     * 6A is 600, so (5,5). A zero area gives a non-finite result, since float division does not
     * throw.
     */
    public MyPointF polygonCenterOfMass() {
        float Cx = 0, Cy = 0;
        final float A = area;
        final MyPointF res = new MyPointF();
        final Elem root = lpath;
        MyPointF p = lpath.p;
        float factor = (p.x * lpath.next.p.y - lpath.next.p.x * p.y);
        Cx += (p.x + lpath.next.p.x) * factor;
        Cy += (p.y + lpath.next.p.y) * factor;
        lpath = lpath.next;
        while (lpath != root) {
            p = lpath.p;
            factor = (p.x * lpath.next.p.y - lpath.next.p.x * p.y);
            Cx += (p.x + lpath.next.p.x) * factor;
            Cy += (p.y + lpath.next.p.y) * factor;
            lpath = lpath.next;
        }
        lpath = root;

        final float f = 6f * A;
        factor = 1f / f;
        Cx *= factor;
        Cy *= factor;
        res.x = Cx;
        res.y = Cy;

        return res;
    }

    /**
     * Returns the ring's own MyPointF objects in order from lpath, not copies, so changing them
     * changes the figure once refresh runs.
     */
    public ArrayList<MyPointF> getPoints() {
        ArrayList<MyPointF> res = new ArrayList<MyPointF>();
        final Elem root = lpath;
        MyPointF p = lpath.p;
        res.add(p);
        lpath = lpath.next;
        while (lpath != root) {
            p = lpath.p;
            res.add(p);
            lpath = lpath.next;
        }
        lpath = root;
        return res;
    }

    public void drawShadow(Canvas c) {
        c.drawPath(path, paintShadow);
    }

    /**
     * Textured fill, then a white outline from testPaint.
     */
    public void draw(Canvas c) {
        c.drawPath(path, paint);
        c.drawPath(path, testPaint);
    }

    /**
     * Fades linearly with animatingTime: alpha 255 at 0 ms, 127 at 1000 ms, and clamped to 0 from
     * 2000 ms.
     */
    private void drawMoving(Canvas c) {
        int alpha = (int) (255 * (1f - animatingTime / 2000f));
        if (alpha < 0) {
            alpha = 0;
        }
        movingPaint.setAlpha(alpha);
        c.drawPath(path, movingPaint);
    }

    /**
     * Same fade as drawMoving; the obstacle paints are built here on first use if initBitmpas has
     * not run.
     */
    private void drawMovingObstacle(Canvas c) {
        int alpha = (int) (255 * (1 - animatingTime / 2000f));
        if (alpha < 0) {
            alpha = 0;
        }
        if (paintMovingObstacle == null) {
            initBitmpas();
        }
        paintMovingObstacle.setAlpha(alpha);
        c.drawPath(path, paintMovingObstacle);
    }

    /**
     * Outlines the figure only when its share of totalArea is below 1%, e.g. area 50 of 10000 is
     * 0.5% and is drawn; the episode picks red or black.
     */
    public void drawBad(Canvas c) {
        if ((100 * absarea / totalArea) < 1f) {
            c.drawPath(path, FigureView.INSTANCE.episode == 0 ? badStrokePaint : badStrokePaint2);
        }
    }

    public void drawHowTo(Canvas c) {
        c.drawPath(path, paint);
        c.drawPath(path, strokePaint);
    }

    /**
     * When canCutObsticle changes, cross-fades between the stone and cuttable paints by 5 alpha
     * steps per call; from the 255/0 start set by initBitmpas a full switch takes 51 calls. Once
     * the fading alpha reaches 0 only the target paint is drawn, and the stroke is drawn on top
     * every time.
     */
    public void drawObstacle(Canvas c) {
        if (path != null && paintObstacle != null) {
            if (ZGameActivity.INSTANCE.canCutObsticle) {
                if (alphaNotCuttable != 0) {
                    alphaNotCuttable -= 5;
                    alphaCuttable = (255 - (alphaNotCuttable));
                    paintCuttableObstacle.setAlpha(alphaCuttable);
                    paintObstacle.setAlpha(alphaNotCuttable);
                    c.drawPath(path, paintObstacle);
                }
                c.drawPath(path, paintCuttableObstacle);
            } else {
                if (alphaCuttable != 0) {
                    alphaCuttable -= 5;
                    alphaNotCuttable = (255 - (alphaCuttable));
                    paintCuttableObstacle.setAlpha(alphaCuttable);
                    paintObstacle.setAlpha(alphaNotCuttable);
                    c.drawPath(path, paintCuttableObstacle);
                }
                c.drawPath(path, paintObstacle);
            }
            c.drawPath(path, paintObstacleStroke);

        }
    }

    /**
     * Needs initGradient first, which creates paintShadow2 and smallPaint; the shadow is drawn
     * offset by sTranslate in both axes before the fill and outline.
     */
    public void drawSmall(Canvas c) {
        c.save();
        c.translate(sTranslate, sTranslate);
        c.drawPath(path, paintShadow2);
        c.restore();
        c.drawPath(path, smallPaint);
        c.drawPath(path, smallPaintStrok);
    }

    /**
     * Draws the part of the outline traced after dt time units, walking edges from lpath where
     * each takes d / VELOCITY; the first edge that is not finished is cut at the pen position.
     * With VELOCITY 0.5 and 100-long edges, dt 250 draws the first edge whole and 25 units of the
     * second. Returns true only when the whole ring fits in dt.
     */
    public boolean drawIntro(Canvas c, long dt) {

        Elem root = lpath;
        float d;
        float vx;
        float vy;
        float x;
        float y;
        long time = dt;
        boolean done = true;
        introPath.reset();
        introPath.moveTo(lpath.p.x, lpath.p.y);
        do {
            d = FloatMath.sqrt(dist2(lpath.p, lpath.next.p));
            // The edge time is truncated to a whole number before the comparison, so an edge is
            // taken as finished once the remaining time reaches that truncated value.
            if ((long) (d / VELOCITY) > time) {
                vx = (lpath.next.p.x - lpath.p.x) / d * VELOCITY;
                vy = (lpath.next.p.y - lpath.p.y) / d * VELOCITY;
                x = lpath.p.x + time * vx;
                y = lpath.p.y + time * vy;
                introPath.lineTo(x, y);
                // The pen tip is passed on so the intro animation can follow it.
                AnimationView.INSTANCE.animateIntro(x, y);
                done = false;
                break;
            } else {
                introPath.lineTo(lpath.next.p.x, lpath.next.p.y);
                time -= d / VELOCITY;
                lpath = lpath.next;
            }
        } while (lpath != root);
        // Puts the cursor back, since the loop above advanced it.
        lpath = root;
        c.drawPath(introPath, strokePaint);
        return done;
    }

    /**
     * Shows the share of groupArea as text at the centroid; above 1% the size follows the share,
     * otherwise a fixed size with a dark copy offset by one pixel is drawn under the light text.
     * %.1f follows the default locale, so the decimal separator can be a comma.
     */
    public void drawArea(Canvas c) {
        final String aria;
        aria = String.format("%.1f", Float.valueOf(absarea * 100 / groupArea)) + "%";
        final float ts = getTextSize(absarea / groupArea);
        float textSize;
        if (absarea * 100 / groupArea > 1) {
            paintI.setTextSize(ts);
            textSize = paintI.measureText(aria);
            c.drawText(aria, centerPoint.x - textSize / 2, centerPoint.y + paintI.getTextSize() / 2, paintI);
        } else {
            textSize = paintIF.measureText(aria);
            c.drawText(aria, centerPoint.x - textSize / 2 + 1, centerPoint.y + paintIFB.getTextSize() / 2 + 1, paintIFB);

            c.drawText(aria, centerPoint.x - textSize / 2, centerPoint.y + paintIF.getTextSize() / 2, paintIF);
        }
    }

    /**
     * Scales with the share of the group: 0.5 gives 30, while 0.1 gives 6 and is raised to the
     * floor of 14, before Utils.getTextSize converts it.
     */
    private float getTextSize(final float f) {
        float result = 60 * f;
        if (result < 14) {
            result = 14;
        }

        return Utils.getTextSize(result);
    }

    /**
     * Filled at 95% about the centroid so neighbouring pieces show a gap between them.
     */
    public void drawResult(Canvas c) {
        c.save();
        c.scale(0.95f, 0.95f, centerPoint.x, centerPoint.y);
        c.drawPath(path, paintFillGood);
        c.drawPath(path, paintResPerimeter);
        c.restore();
    }

    public void drawFailed(Canvas c) {
        c.save();
        c.scale(0.95f, 0.95f, centerPoint.x, centerPoint.y);
        c.drawPath(path, paintFillBad);
        c.drawPath(path, paintResPerimeter);
        c.restore();
    }

    /**
     * Splits the figure along the segment (xl1,yl1)-(xl2,yl2). It finds where the line crosses the
     * edges, reduces them to exactly two, splices them into the ring, copies the two arcs between
     * them into new figures, and unlinks them again. Returns the two halves, or null when the line
     * is shorter than MIN_DIST or does not end with exactly two crossings.
     */
    public ArrayList<Figure> cut(float xl1
            , float yl1
            , float xl2
            , float yl2) {
        if (xl1 < xl2) {
            if (yl1 < yl2) {
                lineRect.set(xl1, yl1, xl2, yl2);
            } else {
                lineRect.set(xl2, yl1, xl1, yl2);
            }
        } else {
            if (yl1 < yl2) {
                lineRect.set(xl2, yl1, xl1, yl2);
            } else {
                lineRect.set(xl2, yl2, xl1, yl1);
            }
        }
        ArrayList<Figure> res = new ArrayList<Figure>();
        boolean vert = false;
        // A vertical cut has no slope form, so al and bl stay 0 and the crossing x is taken as xl1
        // instead.
        if (xl1 == xl2) {
            vert = true;
        }
        float al = 0, bl = 0;
        if (!vert) {
            al = (yl1 - yl2) / (xl1 - xl2);
            bl = yl1 - al * xl1;
        }
        float a1, b1;
        final float dl = dist(xl1, yl1, xl2, yl2);
        // This return comes before the cursor moves, so lpath is untouched.
        if (dl < MIN_DIST) {
            return null;
        }
        float d1;
        float dpt1;
        float dpt2;
        final MyPointF pt = new MyPointF();
        Elem[] el;
        final Elem root = lpath;
        // Starting at root.next and stopping after the edge that begins at root visits each edge
        // exactly once and leaves lpath on root at every exit from the loop.
        lpath = lpath.next;
        final ArrayList<Elem[]> saved = new ArrayList<Elem[]>();
        MyPointF p1;
        MyPointF p2;
        do {
            p1 = lpath.p;
            p2 = lpath.next.p;

            d1 = dist(p1, p2);
            if ((p1.x - p2.x) > EPS || ((p1.x - p2.x) < -EPS)) {
                // Crossing of the edge's line a1 x + b1 with the cut's line al x + bl, solved as x
                // = (b1 - bl) / (al - a1).
                a1 = (p1.y - p2.y) / (p1.x - p2.x);
                b1 = p1.y - p1.x * a1;
                if (!vert) {
                    pt.x = (b1 - bl) / (al - a1);
                } else {
                    pt.x = xl1;
                }
                pt.y = pt.x * a1 + b1;
            } else {
                // A vertical edge and a vertical cut are parallel, so the edge is skipped; on the
                // root edge the walk simply ends.
                if (vert) {
                    if (lpath != root) {
                        lpath = lpath.next;
                        continue;
                    } else {
                        break;
                    }
                } else {
                    pt.x = p1.x;
                    pt.y = pt.x * al + bl;
                }
            }

            dpt1 = dist(p1, pt);
            dpt2 = dist(p2, pt);
            // Keeps crossings up to E past either end of the edge: on a 10-long edge a point 15
            // from p1 and 5 from p2 passes, since 10 >= 3 and 10 >= -7.
            if ((d1 >= dpt1 - E) && (d1 >= dpt2 - E)) {
                if (dl >= dist(xl1, yl1, pt.x, pt.y) - E && dl >= dist(xl2, yl2, pt.x, pt.y) - E) {
                    // pt.x,pt.y is crossing point
                    if (dpt1 < 1) {
                        // lpath is crossing point
                        el = new Elem[] {lpath, new Elem(lpath), lpath.next};
                    } else if (dpt2 < 1) {
                        // lpath.next is crossing point
                        el = new Elem[] {lpath, new Elem(lpath.next), lpath.next};
                    } else {
                        // add new crossing point
                        el = new Elem[] {lpath, new Elem(new MyPointF(pt.x, pt.y)), lpath.next};
                    }
                    // Crossings within 1 unit are the same one, e.g. at a vertex hit from both
                    // adjacent edges, so only one triple is kept for it.
                    Elem[] cont = null;
                    boolean contains = false;
                    for (Elem[] elem : saved) {
                        MyPointF pp1 = elem[1].p;
                        MyPointF pp2 = el[1].p;
                        if (dist(pp1, pp2) < 1) {
                            contains = true;
                            cont = elem;
                            break;
                        }
                    }
                    if (!contains) {
                        saved.add(el);
                    } else {
                        // same crossing found twice: keep one of the two by the cut direction
                        saved.remove(cont);
                        // The cut direction points from the end nearer this crossing toward the
                        // farther end, and getElemByCross uses it to choose which edge's triple to
                        // keep.
                        if (dist(el[1].p.x, el[1].p.y, xl1, yl1) > dist(el[1].p.x, el[1].p.y, xl2, yl2)) {
                            el = getElemByCross(cont, el, xl1 - xl2, yl1 - yl2);
                        } else {
                            el = getElemByCross(cont, el, xl2 - xl1, yl2 - yl1);
                        }
                        saved.add(el);
                    }
                }
            }
            if (lpath == root) {
                break;
            }
            lpath = lpath.next;
        } while (true);
        if (saved.size() > 2) {
            // more than two crossings: keep the ones closest to each end of the cut line
            float tmpd = Float.MAX_VALUE;
            Elem[] el1 = null;
            Elem[] el2 = null;

            for (Elem[] elem : saved) {
                d1 = dist(xl1, yl1, elem[1].p.x, elem[1].p.y);
                if (d1 < tmpd) {
                    tmpd = d1;
                    el1 = elem;
                }
            }
            // el1 contains closest to xl1, yl1 crossing
            saved.remove(el1);
            tmpd = Float.MAX_VALUE;
            for (Elem[] elem : saved) {
                d1 = dist(xl2, yl2, elem[1].p.x, elem[1].p.y);
                if (d1 < tmpd) {
                    tmpd = d1;
                    el2 = elem;
                }
            }
            saved.clear();
            saved.add(el1);
            saved.add(el2);
        }

        // With zero, one or otherwise not two crossings nothing has been spliced yet, so returning
        // here leaves the ring as it was.
        if (saved.size() != 2) {
            return null;
        }

        Elem[] arr1;
        arr1 = saved.get(0);
        // If the edge is still intact the new node goes between its two ends; otherwise the node
        // is linked with arr1[2] before it and arr1[0] after it.
        if (arr1[0].next == arr1[2]) {
            arr1[0].next = arr1[1];
            arr1[1].prev = arr1[0];
            arr1[1].next = arr1[2];
            arr1[2].prev = arr1[1];
        } else {
            arr1[0].prev = arr1[1];
            arr1[1].prev = arr1[2];
            arr1[1].next = arr1[0];
            arr1[2].next = arr1[1];
        }

        arr1 = saved.get(1);
        if (arr1[0].next == arr1[2]) {
            arr1[0].next = arr1[1];
            arr1[1].prev = arr1[0];
            arr1[1].next = arr1[2];
            arr1[2].prev = arr1[1];
        } else {
            arr1[0].prev = arr1[1];
            arr1[1].prev = arr1[2];
            arr1[1].next = arr1[0];
            arr1[2].next = arr1[1];
        }

        // Copies the arc from the first crossing forward to the second. The loop already ends with
        // a copy of the second crossing and one more is appended; in each of the two rings this
        // repeat sits next to an equal point, and the constructor drops it.
        Elem s = saved.get(0)[1];
        Elem f = saved.get(1)[1];
        Elem rootEl;
        Elem tmp;

        Elem lpath1 = new Elem(s);
        rootEl = lpath1;
        for (; s != f; s = s.next) {
            tmp = new Elem(s.next);
            lpath1.next = tmp;
            tmp.prev = lpath1;
            lpath1 = tmp;
        }
        tmp = new Elem(saved.get(1)[1]);
        lpath1.next = tmp;
        tmp.prev = lpath1;
        tmp.next = rootEl;
        rootEl.prev = tmp;
        // Every node of the halves is a fresh copy with its own MyPointF, so the halves share no
        // nodes or points with this figure.
        Figure f2 = new Figure(Color.GREEN, lpath1, isObstacle);

        res.add(f2);

        f = saved.get(0)[1];
        s = saved.get(1)[1];
        Elem lpath2 = new Elem(s);
        rootEl = lpath2;
        for (; s != f; s = s.next) {
            tmp = new Elem(s.next);
            lpath2.next = tmp;
            tmp.prev = lpath2;
            lpath2 = tmp;
        }
        tmp = new Elem(saved.get(1)[1]);
        lpath2.next = tmp;
        tmp.prev = lpath2;
        tmp.next = rootEl;
        rootEl.prev = tmp;
        Figure f3 = new Figure(Color.YELLOW, lpath2, isObstacle);
        res.add(f3);

        // Unlinks both crossing nodes, so this figure keeps its own outline; where a crossing
        // reused a vertex, only the copy is removed.
        for (Elem[] elems : saved) {
            elems[1].next.prev = elems[1].prev;
            elems[1].prev.next = elems[1].next;
        }

        return res;

    }

    private float dist(final MyPointF p1, final MyPointF p2) {
        return dist(p1.x, p1.y, p2.x, p2.y);
    }

    private float dist(final float x1, final float y1, final float x2, final float y2) {
        return FloatMath.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Sign of the 2D cross product of the direction (x,y) with el1's edge: for edge vector (1,0)
     * and direction (0,1) it is -1, so el1 is kept; zero or positive picks el2.
     */
    private Elem[] getElemByCross(final Elem[] el1, final Elem[] el2, float x, float y) {
        float a = el1[2].p.x - el1[0].p.x;
        float b = el1[2].p.y - el1[0].p.y;

        if ((x * b - y * a) < 0) {
            return el1;
        } else {
            return el2;
        }
    }

    /**
     * Same crossing search as cut with a looser tolerance, but it only collects crossing points:
     * duplicates within 1 unit are dropped and nothing is spliced. Returns null for a line shorter
     * than MIN_DIST and otherwise a list that can be empty.
     */
    public ArrayList<MyPointF> findCut(final float xl1, final float yl1, final float xl2, final float yl2) {
        boolean vert = false;
        if (xl1 == xl2) {
            vert = true;
        }
        float al = 0, bl = 0;
        if (!vert) {
            al = (yl1 - yl2) / (xl1 - xl2);
            bl = yl1 - al * xl1;
        }
        float a1, b1;
        final float dl = dist(xl1, yl1, xl2, yl2);
        if (dl < MIN_DIST) {
            return null;
        }
        float d1;
        float dpt1;
        float dpt2;
        final MyPointF pt = new MyPointF();
        final Elem root = lpath;
        lpath = lpath.next;
        final ArrayList<MyPointF> saved = new ArrayList<MyPointF>();
        MyPointF p1;
        MyPointF p2;
        do {
            p1 = lpath.p;
            p2 = lpath.next.p;

            d1 = dist(p1, p2);
            if ((p1.x - p2.x) > EPS || ((p1.x - p2.x) < -EPS)) {
                a1 = (p1.y - p2.y) / (p1.x - p2.x);
                b1 = p1.y - p1.x * a1;
                if (!vert) {
                    pt.x = (b1 - bl) / (al - a1);
                } else {
                    pt.x = xl1;
                }
                pt.y = pt.x * a1 + b1;
            } else {
                if (vert) {
                    if (lpath != root) {
                        lpath = lpath.next;
                        continue;
                    } else {
                        break;
                    }
                } else {
                    pt.x = p1.x;
                    pt.y = pt.x * al + bl;
                }
            }

            // Shadows the field E for this method.
            final float E = 13.5f;

            dpt1 = dist(p1, pt);
            dpt2 = dist(p2, pt);
            if ((d1 >= dpt1 - E) && (d1 >= dpt2 - E)) {
                if (dl >= dist(xl1, yl1, pt.x, pt.y) - E && dl >= dist(xl2, yl2, pt.x, pt.y) - E) {
                    final MyPointF p = new MyPointF(pt.x, pt.y);
                    boolean contains = false;
                    for (MyPointF pf : saved) {
                        if (dist(p, pf) < 1) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        saved.add(p);
                    }
                }
            }
            if (lpath == root) {
                break;
            }
            lpath = lpath.next;
        } while (true);
        // farthest from (xl1, yl1) first
        Collections.sort(saved, new Comparator<MyPointF>() {
            @Override
            public int compare(final MyPointF o1, final MyPointF o2) {
                final float d1 = dist(xl1, yl1, o1.x, o1.y);
                final float d2 = dist(xl1, yl1, o2.x, o2.y);
                return d1 == d2 ? 0 : d1 > d2 ? -1 : 1;
            }
        });
        return saved;
    }

    /**
     * Squared distance, used wherever only comparisons are needed, so no square root is taken.
     */
    public static float dist2(MyPointF p1, MyPointF p2) {
        return dist2(p1.x, p1.y, p2.x, p2.y);
    }

    public static float dist2(float x1, float y1, float x2, float y2) {
        return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
    }

    /**
     * Region covered by the outline, clipped to the given integer rectangle.
     */
    public Region getRegion(int left, int right, int top, int bottom) {
        final Region reg = new Region();
        reg.setPath(path, new Region(left, top, right, bottom));
        return reg;
    }

    /**
     * Object.clone copies fields only, so the clone shares this figure's ring, Path, point arrays
     * and bounds; copy gives independent points.
     */
    public Figure makeClone() {
        Figure figure = null;
        try {
            figure = (Figure) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return figure;
    }

    /**
     * True if the segment crosses any edge. It runs the same line-crossing walk as cut but with
     * squared distances and no tolerance, and stops at the first hit.
     */
    public boolean intersects(float xl1
            , float yl1
            , float xl2
            , float yl2) {
        if (xl1 < xl2) {
            if (yl1 < yl2) {
                lineRect.set(xl1, yl1, xl2, yl2);
            } else {
                lineRect.set(xl2, yl1, xl1, yl2);
            }
        } else {
            if (yl1 < yl2) {
                lineRect.set(xl2, yl1, xl1, yl2);
            } else {
                lineRect.set(xl2, yl2, xl1, yl1);
            }
        }

        // Rejects only when the line's box and boundBox neither overlap nor contain each other;
        // when intersect returns true it shrinks the scratch lineRect to the overlap.
        if (!lineRect.intersect(boundBox) && !lineRect.contains(boundBox) && !boundBox.contains(lineRect)) {

            return false;
        }

        boolean vert = false;
        if (xl1 == xl2) {
            vert = true;
        }
        float al = 0, bl = 0;
        if (!vert) {
            al = (yl1 - yl2) / (xl1 - xl2);
            bl = yl1 - al * xl1;
        }
        float a1, b1;
        // Squared length, so the MIN_DIST test below refers to a length of about 1.41.
        final float dl = dist2(xl1, yl1, xl2, yl2);
        if (dl < MIN_DIST) {
            return false;
        }
        float d1;
        final MyPointF pt = new MyPointF();
        final Elem root = lpath;
        lpath = lpath.next;
        MyPointF p1;
        MyPointF p2;
        do {
            p1 = lpath.p;
            p2 = lpath.next.p;

            d1 = dist2(p1, p2);
            if (p1.x != p2.x) {
                a1 = (p1.y - p2.y) / (p1.x - p2.x);
                b1 = p1.y - p1.x * a1;
                if (!vert) {
                    pt.x = (b1 - bl) / (al - a1);
                } else {
                    pt.x = xl1;
                }
                pt.y = pt.x * a1 + b1;
            } else {
                if (vert) {
                    if (lpath != root) {
                        lpath = lpath.next;
                        continue;
                    } else {
                        break;
                    }
                } else {
                    pt.x = p1.x;
                    pt.y = pt.x * al + bl;
                }
            }
            // A point on the edge's line is no farther than the edge length from both ends only if
            // it lies on the edge itself; the next test checks the same for the cut line.
            if ((d1 >= dist2(p1, pt)) && (d1 >= dist2(p2, pt))) {
                if (dl >= dist2(xl1, yl1, pt.x, pt.y) && dl >= dist2(xl2, yl2, pt.x, pt.y)) {
                    // Restores the cursor before the early return.
                    lpath = root;
                    return true;
                }
            }
            if (lpath == root) {
                break;
            }
            lpath = lpath.next;
        } while (true);
        lpath = root;
        return false;
    }

    public float getArea() {
        return absarea;
    }

    /**
     * E.g. absarea 250 with totalArea 1000 gives 25.
     */
    public float getAreaPerc() {
        return absarea / totalArea * 100;
    }

    /**
     * Even-odd test on the rounded, thinned outline: it counts edges crossed by a ray from the
     * point toward +x. An edge counts only when y is above its lower end and at most its upper
     * end, and horizontal edges never count. Needs ixes and yies from createPath and at least one
     * point.
     */
    public boolean contains(float xf, float yf) {
        // even-odd ray casting over the integer outline
        int counter = 0;
        int x = (int) xf;
        int y = (int) yf;

        int p1x, p1y, p2x, p2y;
        double xinters;
        int count = ixes.length;

        p1x = ixes[0];
        p1y = yies[0];

        for (int i = 1; i < count; i++) {
            p2x = ixes[i];
            p2y = yies[i];

            if ((y <= p1y) && (y <= p2y)) {
                p1x = p2x;
                p1y = p2y;
                continue;
            }
            if ((y > p1y) && (y > p2y)) {
                p1x = p2x;
                p1y = p2y;
                continue;
            }
            if ((x > p1x) && (x > p2x)) {
                p1x = p2x;
                p1y = p2y;
                continue;
            }

            if ((p1y != p2y)) {
                // The product and quotient are computed in int, so the crossing x is truncated
                // toward zero before being widened to double.
                xinters = (y - p1y) * (p2x - p1x) / (p2y - p1y) + p1x;
                if ((p1x == p2x) || (x <= xinters)) {
                    counter++;
                }
            }
            p1x = p2x;
            p1y = p2y;

        }

        // closing edge back to the first point
        p2x = ixes[0];
        p2y = yies[0];

        if ((y <= p1y) && (y <= p2y))

        {

        } else if ((y > p1y) && (y > p2y))

        {

        } else if ((x > p1x) && (x > p2x))

        {

        } else if ((p1y != p2y))

        {
            xinters = (y - p1y) * (p2x - p1x) / (p2y - p1y) + p1x;
            if ((p1x == p2x) || (x <= xinters)) {
                counter++;
            }
        }
        return (counter % 2) != 0;

    }

    /** The overlap area (px²) of the two integer polygons, summed one pixel row at a time. */
    public float intersectionArea(int[] ixes, int[] yies, int[] ixes2, int[] yies2) {
        // Only rows both polygons span can overlap; with an empty array, min and max return the
        // extreme ints and the loop does not run.
        int from = Math.max(min(yies), min(yies2));
        int to = Math.min(max(yies), max(yies2));
        float area = 0;
        for (int y = from; y < to; y++) {
            // Sampling at y + 0.5 never lands on an integer vertex, so each edge either clearly
            // straddles the row or does not.
            float[] a = crossings(ixes, yies, y + 0.5f);
            float[] b = crossings(ixes2, yies2, y + 0.5f);
            int i = 0, j = 0;
            // Sorted crossings pair up into inside intervals; the overlaps are summed by advancing
            // whichever interval ends first, e.g. a = [0,10] and b = [5,20] add 5.
            while (i + 1 < a.length && j + 1 < b.length) {
                area += Math.max(0, Math.min(a[i + 1], b[j + 1]) - Math.max(a[i], b[j]));
                if (a[i + 1] < b[j + 1]) {
                    i += 2;
                } else {
                    j += 2;
                }
            }
        }
        return area;
    }

    /**
     * j trails i, so the first pass tests the closing edge from the last point to the first; each
     * straddling edge adds one interpolated x, and the result is sorted.
     */
    private static float[] crossings(int[] xs, int[] ys, float y) {
        float[] res = new float[xs.length];
        int n = 0;
        for (int i = 0, j = xs.length - 1; i < xs.length; j = i++) {
            if ((ys[i] > y) != (ys[j] > y)) {
                res[n++] = xs[i] + (y - ys[i]) * (xs[j] - xs[i]) / (ys[j] - ys[i]);
            }
        }
        res = Arrays.copyOf(res, n);
        Arrays.sort(res);
        return res;
    }

    /**
     * Returns Integer.MAX_VALUE for an empty array.
     */
    private static int min(int[] values) {
        int res = Integer.MAX_VALUE;
        for (int v : values) {
            res = Math.min(res, v);
        }
        return res;
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array.
     */
    private static int max(int[] values) {
        int res = Integer.MIN_VALUE;
        for (int v : values) {
            res = Math.max(res, v);
        }
        return res;
    }

    /**
     * Returns false for every point.
     */
    public boolean contains2(final float x, float y) {
        return false;
    }

    /**
     * Deep copy: new MyPointF objects in ring order from lpath, passed through the array
     * constructor. The walk takes exactly count steps, so lpath ends where it began.
     */
    public Figure copy() {
        int count = getLen(lpath);
        MyPointF[] pt = new MyPointF[count];
        for (int i = 0; i < count; i++) {
            pt[i] = new MyPointF(lpath.p.x, lpath.p.y);
            lpath = lpath.next;
        }
        Figure f = new Figure(Color.BLUE, pt);
        f.isObstacle = this.isObstacle;
        return f;
    }

    public void setObstacle(boolean b) {
        this.isObstacle = b;
    }

    public float getGroupArea() {
        return groupArea;
    }

    public void setGroupArea(float groupArea) {
        this.groupArea = groupArea;
    }

    public void setPlaying(int mode) {
        this.playingMode = mode;
    }

    public int getPlayingMode() {
        return playingMode;
    }

    /**
     * strokePaint exists only after createPaint, so a figure must have been built first.
     */
    static public void updateStroke(final Bitmap backGround) {
        strokeSHADER = new BitmapShader(backGround, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        strokePaint.setShader(strokeSHADER);
    }

    /**
     * Rebuilds the obstacle paints from half-size stone textures, passing each previous bitmap to
     * Utils.dbmp before replacing it.
     */
    public static void initBitmpas() {
        paintObstacle = new Paint();
        Utils.dbmp(strokeShaderBitmap);
        strokeShaderBitmap = Utils.getScaledBitmap(0.5f, R.drawable.stone);
        BitmapShader strokeSHADER = new BitmapShader(strokeShaderBitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        paintObstacle.setShader(strokeSHADER);
        paintObstacle.setAlpha(180);

        paintCuttableObstacle = new Paint();
        Utils.dbmp(strokeCuttableShaderBitmap);
        strokeCuttableShaderBitmap = Utils.getScaledBitmap(0.5f, R.drawable.stone_cuttable);
        BitmapShader strokeSHADER1 = new BitmapShader(strokeCuttableShaderBitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        paintCuttableObstacle.setShader(strokeSHADER1);
        paintCuttableObstacle.setAlpha(180);

        paintObstacleStroke = new Paint();
        paintObstacleStroke.setStrokeWidth(2f);
        paintObstacleStroke.setColor(Color.DKGRAY);
        paintObstacleStroke.setStyle(Style.STROKE);
        paintObstacleStroke.setAntiAlias(true);
        paintMovingObstacle = new Paint(paintObstacle);

        // Starts the drawObstacle cross-fade in the not-cuttable state.
        alphaCuttable = 0;
        alphaNotCuttable = 255;
    }

    /**
     * Moves the ball one step of dt and bounces it off the nearest edge or vertex it would touch
     * at the predicted position. Returns ballXY with the next centre and a flag of 1 when the
     * velocity was reflected. Figures that are not obstacles test every step; obstacles test only
     * when the ball's box meets boundBox.
     */
    public float[] ballCollision(Ball ball, long dt) {
        final int cnt = points.length;
        float minD = -1f;
        float minD2 = -1f;
        final float SF = ZGameActivity.speedFactor * ball.axelerationfactor;
        dx = dt * ball.vx * SF;
        dy = dt * ball.vy * SF;

        if (inBox(ball, dx, dy)) {
            float d;
            MyPointF cPoint = null;
            for (int i = 0; i < cnt; i++) {

                // A zero-length edge has no direction to reflect off, so it is skipped.
                if (dist2(points[i], points[(i + 1) % cnt]) < 0.0001f) {
                    continue;
                }
                // Hits are tested at the predicted centre (cx + dx, cy + dy) using the velocity
                // from before the bounce.
                d = isCollided(points[i], points[(i + 1) % cnt], ball.cx + dx, ball.cy + dy, ball.vx, ball.vy,
                        ball.r, isObstacle);

                if (d != -1f && (minD > d || minD == -1f)) {
                    minD = d;
                    segmentStart = points[i];
                    segmentEnd = points[(i + 1) % cnt];
                }

                d = isCollided(points[i], ball.cx + dx, ball.cy + dy, ball.vx, ball.vy, ball.r, isObstacle);
                if (d != -1f && (minD2 > d || minD2 == -1f)) {
                    minD2 = d;
                    cPoint = points[i];
                }
            }

            // No hit leaves the velocity as it is. An edge hit wins when it is nearer than the
            // vertex hit or is the only one; otherwise the vertex hit is used.
            if (minD == -1f && minD2 == -1f) {
                ballXY[2] = 0;
            } else if (minD != -1f && minD2 != -1f && minD < minD2 || (minD != -1f && minD2 == -1f)) {
                // reflect the velocity off the closest segment
                tmPF.x = ball.vx;
                tmPF.y = ball.vy;
                // Rotating by the edge angle lays the edge along x, negating y mirrors the
                // velocity, and rotating back restores the frame; for a horizontal edge (3,4)
                // becomes (3,-4).
                float a = (float) Math.atan2(segmentEnd.y - segmentStart.y, segmentEnd.x - segmentStart.x);

                rotatePoint(tmPF, a, POINT_ZERO);
                tmPF.y = -tmPF.y;
                rotatePoint(tmPF, -a, POINT_ZERO);
                ball.vx = tmPF.x;
                ball.vy = tmPF.y;

                ballXY[2] = 1;

            } else if (minD2 != -1f) {
                // reflect the velocity off the closest vertex, using its normal
                tmPF.x = ball.vx;
                tmPF.y = ball.vy;
                // Adding 90 degrees to the normal's angle gives the tangent at the vertex, and the
                // velocity is mirrored about that tangent as for an edge.
                float a = (float) (Math.atan2(cPoint.ny, cPoint.nx) + Math.PI / 2d);
                rotatePoint(tmPF, a, POINT_ZERO);
                tmPF.y = -tmPF.y;
                rotatePoint(tmPF, -a, POINT_ZERO);
                ball.vx = tmPF.x;
                ball.vy = tmPF.y;

                ballXY[2] = 1;

            }
            // The next centre uses the reflected velocity, so the ball does not step into the
            // edge.
            ballXY[0] = ball.cx + dt * ball.vx * SF;
            ballXY[1] = ball.cy + dt * ball.vy * SF;
            return ballXY;

        } else {
            ballXY[0] = ball.cx + dt * ball.vx * SF;
            ballXY[1] = ball.cy + dt * ball.vy * SF;
            ballXY[2] = 0;
            return ballXY;
        }
    }

    /**
     * Box test for obstacles only; for other figures it returns true, so every step is tested in
     * detail.
     */
    private boolean inBox(Ball b, float dx, float dy) {
        if (isObstacle) {
            float x1 = b.cx - b.r + dx;
            float x2 = b.cx + b.r + dx;
            float y1 = b.cy - b.r + dy;
            float y2 = b.cy + b.r + dy;

            if (x1 < x2) {
                if (y1 < y2) {
                    ballRect.set(x1, y1, x2, y2);
                } else {
                    ballRect.set(x2, y1, x1, y2);
                }
            } else {
                if (y1 < y2) {
                    ballRect.set(x2, y1, x1, y2);
                } else {
                    ballRect.set(x2, y2, x1, y1);
                }
            }

            return ballRect.intersect(boundBox);
        }

        return true;
    }

    /**
     * Vertex hit: returns the squared distance when the centre is within R of p and the velocity
     * passes the normal test, otherwise -1. Obstacles count a hit when the velocity points against
     * the normal, other figures when it does not.
     */
    public static float isCollided(MyPointF p, float cx, float cy, float vx, float vy, float R, boolean isObstacle) {
        float d2;
        if (isObstacle) {
            d2 = dist2(p.x, p.y, cx, cy);
            if (d2 > R * R) {
                return -1f;
            }
            if (getCrossDirection(p, vx, vy)) {
                return d2;
            } else {
                return -1f;
            }
        } else {
            d2 = dist2(p.x, p.y, cx, cy);
            if (d2 > R * R) {
                return -1f;
            }
            if (getCrossDirection(p, vx, vy)) {
                return -1f;
            } else {
                return d2;
            }
        }
    }

    /**
     * Edge hit: first the cross-product direction test picks which side counts for obstacles and
     * for other figures, then the foot of the perpendicular from the centre must be within R and
     * strictly inside the segment. For edge (0,0)-(10,0), centre (5,3) and R 4 the foot is (5,0)
     * and 9 is returned.
     */
    public static float isCollided(MyPointF p1, MyPointF p2, float cx, float cy, float vx, float vy, float R,
            boolean isObstacle) {
        if (getCrossDirection(p1, p2, vx, vy)) {
            if (!isObstacle) {
                return -1f;
            }
        } else {
            if (isObstacle) {
                return -1f;
            }
        }
        float x1 = p1.x;
        float x2 = p2.x;
        float x0 = cx;
        float y1 = p1.y;
        float y2 = p2.y;
        float y0 = cy;
        float a, b1, b2;
        float x3, y3;
        // (x3, y3) is the foot of the perpendicular from (x0, y0) to the segment's line
        if (x1 == x2) {
            x3 = x1;
            y3 = cy;
        } else if (y1 == y2) {
            x3 = cx;
            y3 = y1;
        } else {
            a = (y1 - y2) / (x1 - x2);
            b1 = y1 - a * x1;
            // The perpendicular through the centre has slope -1/a, and solving a x + b1 = -x/a +
            // b2 gives x3.
            b2 = y0 - (-1f / a) * x0;
            x3 = (b2 - b1) / ((1f / a) + a);
            y3 = a * x3 + b1;
        }

        final float d2 = dist2(x0, y0, x3, y3);
        if (d2 < R * R) {
            float d0 = dist2(x1, y1, x3, y3);
            float d1 = dist2(x2, y2, x3, y3);
            final float d3 = dist2(x1, y1, x2, y2);
            if ((d0 < d3) && (d1 < d3)) {
                return d2;
            }
        }
        return -1f;

    }

    /**
     * Rotates p about cp in place by angle a; with a = pi/2 about the origin, (1,0) becomes
     * (0,-1).
     */
    public static void rotatePoint(final MyPointF p, float a, final MyPointF cp) {

        final float tx = p.x - cp.x;
        final float ty = p.y - cp.y;

        final float cos = FloatMath.cos(a);
        final float sin = FloatMath.sin(a);
        p.x = tx * cos + ty * sin + cp.x;
        p.y = -tx * sin + ty * cos + cp.y;
    }

    /**
     * True when the 2D cross product of (x,y) with the edge p1-p2 is negative, e.g. edge (1,0) and
     * velocity (0,1) give -1.
     */
    public static boolean getCrossDirection(MyPointF p1, MyPointF p2, float x, float y) {
        final float a = p2.x - p1.x;
        final float b = p2.y - p1.y;

        if ((x * b - y * a) < 0) {
            return true;
        }
        return false;
    }

    /**
     * True when (x,y) points against the vertex normal, i.e. their dot product is negative.
     */
    public static boolean getCrossDirection(MyPointF p, float x, float y) {
        final float a = p.nx;
        final float b = p.ny;
        if ((x * a + y * b) < 0) {
            return true;
        }
        return false;
    }

    /**
     * Overlap of the two rounded outlines, scaled by the square of Level.INTERESECT_WIDTH; with a
     * width of 100, more than 1 square unit of overlap counts.
     */
    public boolean intersects(Figure figure) {
        if (figure != null) {
            double res = intersectionArea(ixes, yies, figure.ixes, figure.yies);
            double intersectionR = res / (Level.INTERESECT_WIDTH * Level.INTERESECT_WIDTH);
            if (intersectionR > 0.0001f) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int compareTo(LinkedObject another) {
        return 0;
    }

    /**
     * At 1000 ms the fade in drawMoving is near half alpha.
     */
    public boolean animationEnded() {
        return animatingTime > 1000;
    }

    /**
     * Advances the fall by 5 units per call, not per elapsed time, and shifts x by the static dx
     * of the latest ballCollision.
     */
    public void drawMoves(Canvas c) {
        animatingTime = System.currentTimeMillis() - startAnimateTime;
        c.save();
        c.translate(dx, translateY += 5);
        if (isObstacle) {
            drawMovingObstacle(c);
        } else {
            drawMoving(c);
        }

        c.restore();
    }

    /**
     * Resets the fall offset and clock that drawMoves and animationEnded read.
     */
    public void startAnimat() {
        translateY = 0;
        animatingTime = 0L;
        startAnimateTime = System.currentTimeMillis();
    }

    /**
     * Releases the textures and clears paintInited, so the next constructor runs createPaint
     * again.
     */
    public static void destroyBmps() {
        Utils.dbmp(strokeShaderBitmap);
        strokeShaderBitmap = null;

        Utils.dbmp(strokeCuttableShaderBitmap);
        strokeCuttableShaderBitmap = null;

        Utils.dbmp(texture);
        texture = null;
        paintInited = false;

    }

    /**
     * Builds the shadow and highlight gradients for drawSmall from the view's size, so the view
     * must already be measured.
     */
    public static void initGradient(View v) {
        paintShadow2 = new Paint();
        LinearGradient shader = new LinearGradient(v.getWidth() / 3, v.getHeight() / 3, v.getWidth(), v.getHeight(), 0,
                Color.argb(150, 0, 0, 0), Shader.TileMode.CLAMP);
        paintShadow2.setShader(shader);
        paintShadow2.setStyle(Style.FILL);

        smallPaint = new Paint();
        LinearGradient shader1 = new LinearGradient(v.getWidth() / 4, v.getHeight() / 4, v.getWidth() * 5f / 6f,
                v.getHeight() * 5f / 6f, Color.argb(0, 255, 255, 255), Color.WHITE, Shader.TileMode.CLAMP);
        smallPaint.setShader(shader1);
        smallPaint.setStyle(Style.FILL);

        // E.g. a display height of 800 gives a 4-unit shadow offset.
        sTranslate = 3200f / Level.DISPLAY_HEIGHT;
    }

}
