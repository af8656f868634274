/*
 * Shows the episode selection screen, rebuilding its layout, paints and gallery adapter on every
 * resume and sizing views from Level's display dimensions. Each gallery item is an ImageView whose
 * onDraw paints either progress text and a star total or a lock, depending on starsToUnlock.
 * Tapping an item starts LevelsActivity with the episode index in the EPISODE extra, or shows how
 * many stars are still missing. intentStart is set before each in-app move so onPause keeps the
 * background music running.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class EpisodeActivity extends DefaultActivity {

	protected static final String EPISODE = "EPISODE";
	/**
	 * Share of display height given to the gallery; a display height of 1280 gives a gallery 640
	 * high.
	 */
	private static final float GALERY_PART = 0.5f;
	
	/**
	 * Shared by every drawn item and every instance of this screen. The three bitmaps are loaded
	 * together in onDraw and released together in destroyBitmas.
	 */
	protected static Bitmap lineBitmap = null;
	protected static Bitmap starBitmap = null;
	protected static Bitmap lockBitmap = null;
	
	/**
	 * Indexed directly by gallery position in onDraw, so it needs an entry for each position the
	 * adapter reports.
	 */
	static String[] EPISODE_NAME = { "Tap To Start", "INTERMEDIATE", "EXPERT"};
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The layout is set here rather than in onCreate, so every resume inflates fresh views and
		// wires a new adapter onto them.
		setContentView(R.layout.episode_layout);
		
		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		
		@SuppressWarnings("deprecation")
		final Display display = getWindowManager().getDefaultDisplay();
		
		final int width=display.getWidth();
		
		ViewGroup.LayoutParams lp = gallery.getLayoutParams();
		lp.height = (int) (Level.DISPLAY_HEIGHT * GALERY_PART);
		gallery.setLayoutParams(lp);
		
		final Paint whitePaint = new Paint();
		whitePaint.setColor(Color.WHITE);
		whitePaint.setAntiAlias(true);
		whitePaint.setTypeface(Utils.getC1Font());
		// One base size is shared by the white, black and blue paints; only the green number paint
		// uses the larger size of 50.
		float ts = Utils.getTextSize(30);
		whitePaint.setTextSize(ts);
		
		// Copies whitePaint's font and size, then becomes translucent black so it can serve as a
		// drop shadow.
		final Paint whitePaintShadow = new Paint(whitePaint);
		whitePaintShadow.setColor(Color.BLACK);
		whitePaintShadow.setAlpha(150);
		
		final Paint blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
		blackPaint.setAntiAlias(true);
		blackPaint.setTypeface(Utils.getC1Font());
		blackPaint.setTextSize(ts);
		
		final Paint greenPaint = new Paint();
		greenPaint.setColor(Color.parseColor("#387aac"));
		greenPaint.setAntiAlias(true);
		greenPaint.setTypeface(Utils.getC1Font());
		greenPaint.setTextSize(Utils.getTextSize(50));
		
		final Paint bluePaint = new Paint();
		bluePaint.setColor(Color.parseColor("#214c6c"));
		bluePaint.setAntiAlias(true);
		bluePaint.setTypeface(Utils.getC1Font());
		bluePaint.setTextSize(ts);
		
		findViewById(R.id.adView).getLayoutParams().height=(int) Level.AD_HEIGHT;
		findViewById(R.id.goldLayout).getLayoutParams().height=(int) (Level.DISPLAY_HEIGHT/15);
		findViewById(R.id.goldView).getLayoutParams().width=(int) (Level.DISPLAY_WIDTH/3);
		
		MyLabel label = (MyLabel) findViewById(R.id.label);
		lp = label.getLayoutParams();
		((ViewGroup.MarginLayoutParams)lp).setMargins(0, (int)(Level.DISPLAY_HEIGHT/20),0,0);
		lp.height = (int) (Level.DISPLAY_WIDTH/10);
		label.setText(getResources().getString(R.string.EPISODE_SELECT));
		
		View bbtn = findViewById(R.id.btnBack);
		lp=bbtn.getLayoutParams();
		((ViewGroup.MarginLayoutParams)lp).setMargins((int)(Level.DISPLAY_HEIGHT/30), 0, 0, (int)(Level.DISPLAY_HEIGHT/30));
		lp.width=(int) (Level.DISPLAY_WIDTH/3);
		lp.height=(int) (Level.DISPLAY_WIDTH/10);
		bbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundManager.i().pClick();
				// Set before finishing so onPause treats going back as in-app navigation and does
				// not stop the music.
				intentStart=true;
				finish();
			}
		});
		
		adapter = new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				// A recycled convertView is returned as is; only a newly made view gets the custom
				// onDraw, padding, size and background.
				ImageView iv = (ImageView) convertView;
				
				if(iv==null){
					iv = new ImageView(EpisodeActivity.this) {
						@Override
						protected void onDraw(Canvas c) {
							super.onDraw(c);
							
							// Only lineBitmap is tested, which works because the three bitmaps are
							// always loaded and nulled together.
							if(lineBitmap == null) {
								lineBitmap = Utils.getScaledByWidthBitmap(0.5f, R.drawable.polosa, this);
								starBitmap = Utils.getScaledByWidthBitmap(0.12f, R.drawable.big_star, this);
								lockBitmap = Utils.getScaledByHeightBitmap(0.5f, R.drawable.lock2, this);
							}
							
							int starsToUnlock = starsToUnlock(position);
							// Zero means unlocked. That holds for position 0 and for later
							// positions once the previous episode has 50 or more stars.
							if(starsToUnlock==0){
								
								String stageText1 = "Episode";
								// Centred horizontally as (width − text width) / 2, with the
								// baseline three text heights from the top.
								float x = (getWidth()-bluePaint.measureText(stageText1))/2;
								float y = bluePaint.getTextSize()*3;
								c.drawText(stageText1, x, y, bluePaint);
								
								String stageText = EPISODE_NAME[position];
								x = (getWidth()-whitePaint.measureText(stageText))/2;
								y = getHeight()/2f;
								// The black copy is drawn first, offset by a fifteenth of the text
								// size (2 px at size 30), so the white text sits on top of it.
								c.drawText(stageText, x + blackPaint.getTextSize()/15, y + blackPaint.getTextSize()/15, blackPaint);
								c.drawText(stageText, x, y, whitePaint);
								
								x = (getWidth()-lineBitmap.getWidth())/2;
								y = y + whitePaint.getTextSize()/2;
								// The divider line starts half a text height below the episode
								// name's baseline.
								c.drawBitmap(lineBitmap, x, y, whitePaint);
								
								x = getWidth()*0.5f;
								y = y+bluePaint.getTextSize()*1.5f;
								
								// Unlocked levels over the episode's total levels, drawn from the
								// horizontal centre.
								c.drawText(SettingsService.i().getUnlockedLevelCount(position) + "/" + Level.getByEpisode(position).size(), x, y, bluePaint);

								// Moving left by the star's width puts the star's right edge where
								// the count text begins.
								x = x-starBitmap.getWidth();
								y = y + starBitmap.getHeight()*0.5f;
								c.drawBitmap(starBitmap, x, y, null);
								
								x = x + starBitmap.getWidth();
								y = y + whitePaint.getTextSize() + whitePaint.getTextSize()*0.2f;
								
			        	        // Shadow offset is the text size divided by 12.5; at size 30 that
			        	        // is 2.4 px.
			        	        c.drawText(" x " + SettingsService.getInstance(EpisodeActivity.this).getTotalScore(position), x + whitePaintShadow.getTextSize()/12.5f, y + whitePaintShadow.getTextSize()/12.5f, whitePaintShadow);
			        	        c.drawText(" x " + SettingsService.getInstance(EpisodeActivity.this).getTotalScore(position), x, y, whitePaint);
								
								x = getWidth()*0.8f;
								y = getHeight()*0.21f;
								// Episode number, 1-based, placed at 80% of the width and 21% of
								// the height.
								c.drawText(""+(position+1), x, y, greenPaint);
								
							} else {
								
								String stageText1 = "Episode";
								float x = (getWidth()-bluePaint.measureText(stageText1))/2;
								float y = bluePaint.getTextSize()*3;
								c.drawText(stageText1, x, y, bluePaint);
								
								x = getWidth()*0.8f;
								y = getHeight()*0.21f;
								c.drawText(""+(position+1), x, y, greenPaint);
								
								x = (getWidth()-lockBitmap.getWidth())/2;
								// The lock is centred, then pushed down by half a text size so it
								// clears the "Episode" heading.
								y = ((getHeight()-lockBitmap.getHeight())/2) + bluePaint.getTextSize()/2;
								c.drawBitmap(lockBitmap, x, y, null);
							}
						}
					};
					// A square item 80% of the screen width; a width of 720 gives 576 × 576 with
					// 36 px side padding.
					Gallery.LayoutParams glp = new Gallery.LayoutParams((int)(width*0.8f), (int)(width*0.8f));
					iv.setPadding(width/20, 0, width/20, 0);
					iv.setLayoutParams(glp);
					iv.setImageResource(R.drawable.episod);
				}

				return iv;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				// A single entry, so only episode 0 can be shown or tapped in this gallery.
				return 1;
			}
		};
		
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				
				SoundManager.i().pClick();
				
				// Uses the same check as onDraw, so the tap result matches the drawn lock state.
				int count = starsToUnlock(position);
				if(count==0){
					Intent i = new Intent(EpisodeActivity.this, LevelsActivity.class);
					i.putExtra(EPISODE, position);		
					intentStart = true;
					startActivity(i);
				} else {
					showMsg("Episode Locked\nIn order to unlock it\nearn " + count + " stars in previous episode.", 2000, 4 * Level.DISPLAY_WIDTH/5, false);
				}
			
			}
		});
		
		View ad = findViewById(R.id.adView);
		if(ad!=null) ad.getLayoutParams().height=(int)Level.AD_HEIGHT;
		// Forces the items to redraw, so progress and star totals reflect the current settings.
		if(adapter!=null)
			adapter.notifyDataSetChanged();
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press, not a key repeat, counts as in-app navigation so onPause keeps the
		// music.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			intentStart = true;

		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		// The music stops only when the screen is left without a marked move, for example by
		// pressing Home.
		if(!intentStart)
			SoundManager.getInstance(this).stopBgLoop();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Stars needed are 50 minus the previous episode's total score, clamped at zero. A score of 38
	 * leaves 12 needed; a score of 60 gives 0.
	 */
	private int starsToUnlock(int position) {
		int count;
		if(position==0) count = 0;
		else {
			count = 50 - SettingsService.i().getTotalScore(position-1);
			if(count<0) count=0;
		}
		return count;
	}

	/**
	 * Frees the shared bitmaps through Utils.dbmp and nulls them, so the next onDraw loads all
	 * three again; FirstActivity.onDestroy calls this.
	 */
	public static void destroyBitmas() {
		Utils.dbmp(lineBitmap);
		lineBitmap = null;
		Utils.dbmp(starBitmap);
		starBitmap = null;
		Utils.dbmp(lockBitmap);
		lockBitmap = null;
	}
	
}
