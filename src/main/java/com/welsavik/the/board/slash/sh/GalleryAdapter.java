/*
 * Supplies gallery pages of LevelView cells. The given level count is divided into pages of
 * ITEMS_ON_PAGE. Each page is a vertical LinearLayout of four equally weighted rows, with
 * LevelView cells alternating with thin spacer views. Each cell's id is its page times 10 plus its
 * index on the page. A touch listener on each cell records the last down time and view, which the
 * getters expose.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;

import java.util.Random;

public class GalleryAdapter extends BaseAdapter {

	public static final int ITEMS_ON_PAGE = 10;
	
	private Context context;
	private int columns;
	private int count;
	
	private static final int ELEMENT_PADDING = 4;

	private Paint paint1;
	private Paint paint2;

	Random r = new Random();

	protected static float OX;
	protected static float DR;
	
	public static boolean rNotInitialized = true;
	
	private long lastDownTime;
	private View lastTouchedView;

	public GalleryAdapter(Context context, int count, int columns) {
		this.context = context;
		// Integer division: 25 levels give 2 pages and the rest is dropped; fewer than 10 levels
		// give 0 pages.
		this.count = count/ITEMS_ON_PAGE;
		this.columns = columns;
		
		paint1 = new Paint();
   		paint1.setStyle(Paint.Style.STROKE);
   		paint1.setColor(Color.RED);

		paint2 = new Paint();
   		paint2.setStyle(Paint.Style.STROKE);
   		paint2.setColor(Color.GREEN);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only a newly made layout gets its rows and ids; a supplied convertView is returned as
		// is.
		LinearLayout res = (LinearLayout) convertView;
		
		if(res==null){
			res = new LinearLayout(context);
			Gallery.LayoutParams params = new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			res.setLayoutParams(params);
			res.setPadding(20, 0, 20, 0);
			res.setOrientation(LinearLayout.VERTICAL);
			
			int view_id = 0;
			int rows = 4;
			// k counts slots across the whole page and is not reset per row, so the cell/spacer
			// alternation carries over between rows. With columns = 5, rows read C S C S C, then S
			// C S C S, and so on, giving 3+2+3+2 = 10 cells per page.
			int k = 0;
			for (int i = 0; i < rows; i++) {
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				// A nominal height of 20 with weight 1 makes the four rows share the vertical
				// space equally.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 20);
				lp.weight=1f;
				row.setLayoutParams(lp);
				res.addView(row);
				for (int j = 0; j < columns; j++) {
					
					if(k%2==0){
						LevelView img = new LevelView(context);
						LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(20, ViewGroup.LayoutParams.FILL_PARENT);
						lp1.weight=1f;
						img.setLayoutParams(lp1);
						
						// The id is the page times 10 plus the cell's index; the 4th cell (index
						// 3) on page 2 gets 23.
						int id = position*ITEMS_ON_PAGE+view_id;
						img.setId(id);
						view_id++;
						
						img.setPadding(ELEMENT_PADDING, ELEMENT_PADDING, ELEMENT_PADDING, ELEMENT_PADDING);
						row.addView(img);
						img.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if(event.getAction() == MotionEvent.ACTION_DOWN) {
									lastDownTime = event.getDownTime();
									lastTouchedView = v;
								}
								// Returning false lets the event continue to the gallery's own
								// click and scroll handling.
								return false;
							}
						});
						
					} else {
						
						View v = new View(context);
						LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.FILL_PARENT);
						// Edge spacers take weight 0.5; inner spacers keep the default weight of 0
						// and stay 1 px wide.
						if(j==0 || j==columns-1) {
							lp1.weight=0.5f;
						}
						v.setLayoutParams(lp1);
						row.addView(v);
					}
					k++;
				}
			}
		}
		
		return res;
	}

	public long getLastDownTime() {
		return lastDownTime;
	}

	public View getLastTouchedView() {
		return lastTouchedView;
	}
	
}
