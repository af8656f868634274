package com.welsavik.the.board.slash.sh;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;

import java.util.ArrayList;
import java.util.Arrays;

public class Level {
    public static float INTERESECT_WIDTH;
    public int levelID;
    public Ball[] balls;
    public ArrayList<Figure> figures = new ArrayList<Figure>();
    public int cuts = 0;
    public int percent = 0;
    private String tip;

    private static ArrayList<Level> episode1List;
    private static ArrayList<Level> episode2List;
    private static ArrayList<Level> episode3List;
    private static Object[] episodes;

    private static final int LEVELS_ONEPISODE = 30;

    public Level(String id, String tip, int cutCount, int resolvePercent, Ball[] balls, Figure[] obstacles, Figure... figures) {
        this.balls = balls;
        this.figures = new ArrayList<Figure>(Arrays.asList(figures));
        this.obstacles = new MyList<Figure>(Arrays.asList(obstacles));
        this.cuts = cutCount;
        this.percent = resolvePercent;
        this.tip = "".equals(tip) ? null : tip;
    }

    public MyList<Figure> obstacles;
    public String episode = "1";

    private static final ArrayList<Level> levels = new ArrayList<Level>() {
        int count = 1;

        @Override
        public boolean add(Level level) {
            level.levelID = count++;
            return super.add(level);
        }
    };

    public static float DISPLAY_HEIGHT;
    public static float DISPLAY_WIDTH;

    public static int PADDING_H;
    private static int PADDING_HB;
    public static float PADDING_W;

    public static float AD_HEIGHT;
    public static float AD_HEUGHT_CONST;

    public static void generateLevels() {
        Display display = DefaultActivity.CONTEXT.getWindowManager().getDefaultDisplay();
        Level.DISPLAY_WIDTH = display.getWidth();
        Level.DISPLAY_HEIGHT = display.getHeight();
        // Layout height derived from the width, independent of the real screen height
        float DISPLAY_HEIGHT2 = Level.DISPLAY_WIDTH * 1.4f;

        Resources r = DefaultActivity.CONTEXT.getApplicationContext().getResources();

        AD_HEIGHT = SettingsService
                .i().getAdsFree() ? 0 : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                Utils.getPrefferedAdSize(DefaultActivity.CONTEXT).getHeight(),
                r.getDisplayMetrics()
        );

        AD_HEUGHT_CONST = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                Utils.getPrefferedAdSize(DefaultActivity.CONTEXT).getHeight(),
                r.getDisplayMetrics()
        );

        addLevel0();
        addLevel1();
        addLevel2();
        addLevel3();
        addLevel5();
        addLevel6();
        addLevel7();
        addLevel8();
        addLevel9();

        while(levels.size()%10!=0) {
            levels.add(new Level("QQQ", null, 1, 2, new Ball[]{
                    new Ball(0, 0, 0)}
                    , new Figure[]{new Figure(Color.RED, new MyPointF(253,561), new MyPointF(253, 445), new MyPointF(360, 445), new MyPointF(360, 561))}
                    , new Figure(Color.BLUE, new MyPointF(124,623), new MyPointF(124, 213), new MyPointF(434, 213), new MyPointF(434, 623))
            ));
        }

        for (Level level : levels) {
            float minx = Float.MAX_VALUE;
            float miny = Float.MAX_VALUE;
            float maxx = Float.MIN_VALUE;
            float maxy = Float.MIN_VALUE;
            for (Figure figure : level.figures) {
                for (MyPointF myPointF : figure.getPoints()) {
                    if (myPointF.x < minx) {
                        minx = myPointF.x;
                    }
                    if (myPointF.x > maxx) {
                        maxx = myPointF.x;
                    }
                    if (myPointF.y < miny) {
                        miny = myPointF.y;
                    }
                    if (myPointF.y > maxy) {
                        maxy = myPointF.y;
                    }
                }
            }

            for (Figure figure : level.obstacles) {
                for (MyPointF myPointF : figure.getPoints()) {
                    if (myPointF.x < minx) {
                        minx = myPointF.x;
                    }
                    if (myPointF.x > maxx) {
                        maxx = myPointF.x;
                    }
                    if (myPointF.y < miny) {
                        miny = myPointF.y;
                    }
                    if (myPointF.y > maxy) {
                        maxy = myPointF.y;
                    }
                }
            }


            Level.PADDING_W = Level.DISPLAY_WIDTH / 14;
            Level.PADDING_H = (int) (DISPLAY_HEIGHT2 / 10);

            float rw = maxx - minx;
            float rh = maxy - miny;

            float ratio = rw / rh;

            float availableWidth = Level.DISPLAY_WIDTH - Level.PADDING_W * 2;
            float availableHeight = DISPLAY_HEIGHT2 - Level.PADDING_H * 2 - AD_HEIGHT;
            INTERESECT_WIDTH = availableHeight;
            float newh = availableHeight;
            float neww = availableHeight * ratio;
            if (neww > availableWidth) {
                neww = availableWidth;
                newh = neww / ratio;
                INTERESECT_WIDTH = availableWidth;
            }

            float startX = (Level.DISPLAY_WIDTH - neww) / 2;
            float startY = (DISPLAY_HEIGHT - newh) / 2.8f;

            for (Ball ball : level.balls) {
                ball.cx = (ball.cx - minx) / rw * neww + startX;
                ball.cy = (ball.cy - miny) / rh * newh + startY;
            }

            for (Figure figure : level.figures) {
                for (MyPointF myPointF : figure.getPoints()) {
                    myPointF.x = (myPointF.x - minx) / rw * neww + startX;
                    myPointF.y = (myPointF.y - miny) / rh * newh + startY;
                }
                figure.refresh();
            }
            if (level.obstacles != null) {
                for (Figure figure : level.obstacles) {
                    for (MyPointF myPointF : figure.getPoints()) {
                        myPointF.x = (myPointF.x - minx) / rw * neww + startX;
                        myPointF.y = (myPointF.y - miny) / rh * newh + startY;
                    }
                    figure.refresh();
                    figure.isObstacle(true);
                }
            }
        }
        notInited = false;

        episode1List = new ArrayList<>();
        episode2List = new ArrayList<>();
        episode3List = new ArrayList<>();
        episodes = new Object[]{episode1List, episode2List, episode3List};

        int k = 0;
        for (Level l : levels) {
            k++;
            if (k <= 30) {
                episode1List.add(l);
            } else if (k <= 60) {
                episode2List.add(l);
            } else {
                episode3List.add(l);
            }
        }

        System.out.println("kk");
    }

    public static boolean notInited = true;
}
