/*
 * Lists the levels of one episode in a Gallery and sizes the header, gold bar, label and back
 * button from the display size. A clicked level starts ZGameActivity if it is unlocked; otherwise
 * a locked message shows. The episode comes from the launching intent, but other code can replace
 * it by setting outEpisode and episodeChanged before this screen resumes. intentStart marks a move
 * to another screen or back, so onPause stops the background music only when neither happened.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;

public class LevelsActivity extends DefaultActivity {

	public static LevelsActivity INSTANCE;
	/**
	 * Set together with outEpisode elsewhere; onResume takes outEpisode once and clears this flag.
	 */
	public static boolean episodeChanged;
	public static int outEpisode;

	int episode;
	private GalleryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE = this;
		episode = getIntent().getIntExtra(EpisodeActivity.EPISODE, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ZGameActivity.INSTANCE != null)
			ZGameActivity.INSTANCE.superStop();
		if (episodeChanged) {
			episodeChanged = false;
			// Replaces the intent's episode for this and every later resume of this instance.
			episode = outEpisode;
		}

		// The layout and adapter are rebuilt on every resume, so a changed episode gets its own
		// level count.
		setContentView(R.layout.levels_grid);

		findViewById(R.id.adView).getLayoutParams().height = (int) Level.AD_HEIGHT;
		// Sizes follow the display: at 1200 × 720 the gold bar is 80 tall and the gold view 240
		// wide.
		findViewById(R.id.goldLayout).getLayoutParams().height = (int) (Level.DISPLAY_HEIGHT / 15);
		findViewById(R.id.goldView).getLayoutParams().width = (int) (Level.DISPLAY_WIDTH / 3);

		MyLabel label = (MyLabel) findViewById(R.id.label);
		ViewGroup.LayoutParams lp = label.getLayoutParams();
		((ViewGroup.MarginLayoutParams) lp).setMargins(0, (int) (Level.DISPLAY_HEIGHT / 20), 0, 0);
		// At a display width of 720 the label is 72 tall, and the back button below is 240 × 72.
		lp.height = (int) (Level.DISPLAY_WIDTH / 10);
		label.setText(getResources().getString(R.string.LEVEL_SELECT));

		View bbtn = findViewById(R.id.btnBack);
		lp = bbtn.getLayoutParams();
		((ViewGroup.MarginLayoutParams) lp).setMargins((int) (Level.DISPLAY_HEIGHT / 30), 0, 0, (int) (Level.DISPLAY_HEIGHT / 30));
		lp.width = (int) (Level.DISPLAY_WIDTH / 3);
		lp.height = (int) (Level.DISPLAY_WIDTH / 10);
		bbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.i().pClick();
				// Set before finish so onPause leaves the music playing.
				intentStart = true;
				finish();
			}
		});

		final MySceneView scene = (MySceneView) findViewById(R.id.sceneInfo);
		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		gallery.getLayoutParams().height = (int) (Level.DISPLAY_HEIGHT * 0.6f);
		adapter = new GalleryAdapter(this, Level.getByEpisode(episode).size(), 5);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> a, View v, int position, long id) {
				scene.setPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> a) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// The level comes from the id of the view the adapter last saw touched, not from
				// position; with no such view the click is ignored.
				View levelView = adapter.getLastTouchedView();
				if (levelView == null)
					return;
				SoundManager.i().pClick();
				int level = levelView.getId();
				// Uses the same id-to-unlocked-level test as LevelView, so exactly the levels
				// drawn open can be started.
				if (level <= SettingsService.i().getUnlockedLevel(episode)) {
					Intent i = new Intent(LevelsActivity.this, ZGameActivity.class);
					i.putExtra(EpisodeActivity.EPISODE, episode);
					i.putExtra("level", level);
					intentStart = true;
					startActivity(i);
				} else {
					// The message is four fifths of the display width wide, for example 576 at a
					// width of 720.
					showMsg("Level Locked\nIn order to unlock it\ncomplete the previous level.", 2000, 4 * Level.DISPLAY_WIDTH / 5, false);
				}
			}
		});
		// Gallery and scene view are both set to the last played scene, so they agree before any
		// selection event.
		gallery.setSelection(FigureView.LAST_PLAYED_SCENE);
		scene.setPosition(FigureView.LAST_PLAYED_SCENE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not its auto-repeats, marks the exit as a move to another
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			intentStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Music stops only when the screen is left without intentStart set, such as when another
		// app comes forward.
		if (!intentStart)
			SoundManager.getInstance(this).stopBgLoop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference, so it does not outlive this screen.
		INSTANCE = null;
	}
}
