/*
 * Runs one game screen. The first onResume inflates the layout, wires the figure view, touch
 * overlay, power-up buttons and five frame dialogs, and loads the episode and level from the
 * intent. A later onResume only restores the figure view, because the paused flag, set by onPause
 * or pauseGame, shows that the layout is already built. Static fields such as INSTANCE,
 * animateView and speedFactor expose this state to other classes. A gold purchase goes through a
 * reward page, and a completed purchase of gold_4 also collapses the ad area.
 */
package com.welsavik.the.board.slash.sh;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import com.beltetor.sdk.GetJarPage;
import com.beltetor.sdk.Localization;
import com.beltetor.sdk.Product;
import com.openfeint.api.ui.Dashboard;

public class ZGameActivity extends DefaultActivity {

	/**
	 * Set in initSizable to nine tenths of the display height minus the ad height, e.g. 800 high
	 * with a 50 px ad gives 670.
	 */
	public static float GROUP_Y;
	private boolean firsTime = true;
	private FigureView figView;

	public static AnimationView animateView;
	/**
	 * 1 in normal play and 0.2 during the three-second slow-down started from timeClicked.
	 */
	public static float speedFactor = 1;

	// dialogs !
	final static private int DIALOG_EXIT = 101;
	final static private int DIALOG_PURSHASE_COMPLETE = 103;

	private FrameBuyGoldDialog buyGoldDialog;
	private FrameShopDialog shopDialog;
	private FrameSuccessDialog successDialog;
	private FramePauseDialog pauseDialog;
	private RateFrameDialog rateDialog;

	// height in pixels
	public int gradusikHeght;

	private Handler slowHandler;

	/**
	 * Toggled by the acid button; it is set true only after canGetAcid succeeds.
	 */
	public boolean canCutObsticle;

	private int episode;
	public static int GOAL_X, GOAL_Y, HINT_X, HINT_Y;
	/**
	 * Starts true, becomes false at the end of the first onResume, and returns to true in
	 * onDestroy.
	 */
	public static boolean destroyed = true;
	public static ZGameActivity INSTANCE;
	public static Context context;
	
    private Handler mHandler;	
    /**
     * Besides marking a pause, this tells onResume to skip rebuilding the layout; superStop clears
     * it so the next resume rebuilds.
     */
    private boolean paused;
    private boolean multiTouchSupported = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
	}

	@Override
	protected void onPause() {
		figView.onPause();
		super.onPause();
		// With no frame dialog open and isWan false, the pause dialog is shown; otherwise only the
		// flag is set, so no second dialog stacks on the open one.
		if (!hasVisibleDialog() && !FigureView.INSTANCE.isWan) {
			pauseGame();
		} else {
			paused = true;
		}
		figView.notStoped = false;
		AnimationView.INSTANCE.stop();
	}

	private boolean hasVisibleDialog() {
		// True when the shop, pause, success or buy-gold dialog is showing.
		return (!shopDialog.isHidden() || !pauseDialog.isHidden() || !successDialog.isHidden() || !buyGoldDialog.isHidden());
	}

	public void superStop() {
		// This class overrides stop with an empty body, so this is the only route here to the
		// parent's stop.
		super.stop();
		paused = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void initSizable() {
		GROUP_Y = Level.DISPLAY_HEIGHT * 9f / 10f - Level.AD_HEIGHT;

		// Scaled from width, e.g. 480 px wide gives 62.25, truncated to 62.
		gradusikHeght = (int) (0.129683f * Level.DISPLAY_WIDTH);
		findViewById(R.id.gradusneg).getLayoutParams().height = gradusikHeght;
	}

	@Override
	public synchronized void stop() {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			if (LevelsActivity.INSTANCE != null)
				LevelsActivity.INSTANCE.stop();
			// Region setup and play start run once, on the first gained focus, and play begins 100
			// ms after that.
			if (firsTime) {
				firsTime = false;
				figView.updateRegions();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						figView.startPlaying();

					}
				}, 100);
			}
		}

	}
 

	@Override
	protected void onResume() {
		super.onResume();
		// A paused flag means the views already exist, so only the background and figure view
		// state are restored.
		if (paused) {
			if (figView != null) {
				figView.setBackGroundID(R.drawable.cardboard_fone);
				figView.onResume();
			}
		} else {
			ZGameActivity.INSTANCE = this;
			multiTouchSupported = SettingsService.MULTITOUCH_MODE != SettingsService.NO_MULTITOUCH;
			
			
			setContentView(R.layout.main2);
			figView = (FigureView) findViewById(R.id.figureView);
			figView.setBackGroundID(R.drawable.cardboard_fone);
			figView.onResume();

			((QuickTouchView) findViewById(R.id.touchView)).setFig(figView);
			MyBuyGoldDialog mBuyGoldDialog = (MyBuyGoldDialog) findViewById(R.id.byGoldDialogContent);
			mBuyGoldDialog.setGoldRequestedListener(goldRequestedListener);
			// Missing extra defaults to episode 0; the level extra below also defaults to 0.
			this.episode = getIntent().getIntExtra(EpisodeActivity.EPISODE, 0);
			
			View ad = findViewById(R.id.adView);
			// With ads shown the slot gets the fixed AD_HEIGHT; in ad-free mode it wraps its
			// content.
			if(ad!=null && !SettingsService.i().getAdsFree()) {
				ad.getLayoutParams().height = (int) Level.AD_HEIGHT;
				ad.setBackgroundResource(R.drawable.mini_bg);
			} else if (ad != null) {
				ad.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			}
						
			successDialog = new FrameSuccessDialog(findViewById(R.id.dialog_la_success));
			buyGoldDialog = new FrameBuyGoldDialog(findViewById(R.id.dialog_la_buyGold));
			pauseDialog = new FramePauseDialog(findViewById(R.id.dialog_la_pause));
			shopDialog = new FrameShopDialog(findViewById(R.id.dialog_la_shop));
			rateDialog = new RateFrameDialog(findViewById(R.id.dialog_la_rate));


			context = this.getApplicationContext();

			animateView = (AnimationView) findViewById(R.id.animeView);

			figView.setLevels(Level.getByEpisode(episode), episode);
			figView.setLevel(getIntent().getIntExtra("level", 0), false);
			
			
			 slowHandler = new Handler();
			// Ends the slow-down by stopping the frost effect and restoring full speed.
			final Runnable slowStopper = new Runnable() {
				public void run() {
					FigureView.INSTANCE.morozHandler.unPlayMoroz();
					speedFactor = 1.0f;
				}
			};
			
			((MyButtonGroup) findViewById(R.id.myButtonGroup)).setOnClickListener2(new MyButtonGroup.OnClickListener2() {
									

				@Override
				public void timeClicked() {
					// The button acts only when the setting reads "100"; any other value opens the
					// shop on the TIME page, and the boom and acid buttons follow the same rule.
					if ("100".equals(SettingsService.i().time())) {
						// Slowing starts only from full speed; removing pending callbacks first
						// leaves exactly one stopper, firing 3000 ms later.
						if (speedFactor == 1.0f) {
							if (SettingsService.i().getTime()) {
								speedFactor = 0.2f;
								FigureView.INSTANCE.morozHandler.playMoroz();
								slowHandler.removeCallbacks(slowStopper);
								slowHandler.postDelayed(slowStopper, 3000);
							}
						}
					} else {
						shopDialog.show(MyShopDialog.TIME);
					}
				}

				@Override
				public void moneyClicked() {
					buyGoldDialog.show(FrameBuyGoldDialog.SRC_GAME);
				}

				@Override
				public void boomClicked() {
					if ("100".equals(SettingsService.i().boom())) {
						if (figView.canDestroyBall()) {
							if (SettingsService.i().hasBoom()) {
								// getBoom runs only when a ball was actually destroyed.
								if (figView.destroyRandomBall()) {
									SettingsService.i().getBoom();
								}
							}
						}
					} else {
						shopDialog.show(MyShopDialog.BOOM);
					}
				}
								
				
				@Override
				public void butAcidClicked() {
					// A second press cancels an armed cut without calling canGetAcid again.
					if (canCutObsticle)
					{
						canCutObsticle = false;
					}
					else
					{
						if ("100".equals(SettingsService.i().acid())) {
							if (SettingsService.i().canGetAcid()) {
								canCutObsticle = true;
							}
						} else {
							shopDialog.show(MyShopDialog.ACID);
						}
					}
				}
			});
			initSizable();
			ZGameActivity.soundID = R.raw.loop3;
			ZGameActivity.volume = 1.0f;
			
			switch (SettingsService.getInstance(this).getTouchMode()) {
			case SettingsService.MODE_MULTITOUCH:
				// Both modes change the overlay only when multi-touch is available; other modes
				// leave the layout default.
				if(multiTouchSupported) findViewById(R.id.touchView).setVisibility(View.VISIBLE);
				break;
			case SettingsService.MODE_SINGLE_TOUCH:
				if(multiTouchSupported) findViewById(R.id.touchView).setVisibility(View.GONE);
				break;
			default: // Do nothing
				break;
			}
			
			findViewById(R.id.grayOutView).setVisibility(View.GONE);
			// Setting a listener makes the view clickable, so while it is visible it absorbs
			// touches meant for views under it.
			findViewById(R.id.grayOutView).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			ZGameActivity.destroyed = false;
		}
	}
	
	public void goTonextEpisode() {
		// Episodes cycle 0, 1, 2, then back to 0.
		if (episode < 2) {
			episode++;
		} else {
			episode = 0;
		}

		LevelsActivity.episodeChanged = true;
		LevelsActivity.outEpisode = episode;

		figView.setEpisodeLevels(Level.getByEpisode(episode), episode);
	}

	public void showSuccess(int score, int level, int stars, int bestScore, int totalScore, float aria, long time, int cuts, int gold, int bonus1, int bonus2,
			int bonus3) {
		// Zero or one star plays the low sound, two the medium, three or more the high.
		if (stars < 2) {
			SoundManager.getInstance(CONTEXT).pWinLevelLowScore();
		}

		else if (stars < 3) {
			SoundManager.getInstance(CONTEXT).pWinLevelMediumScore();
		} else
			SoundManager.getInstance(CONTEXT).pWinLevelHighScore();

		((MyResDialog) findViewById(R.id.successDialogContent)).setResult(level, stars, score, bestScore, totalScore, aria, time, cuts, gold, bonus1, bonus2, bonus3);
		boolean rateShown = false;
		// When the rate dialog is shown it takes the place of the success dialog.
		if (score > 1 && Utils.isNetworkAvailable()) {
			if(SettingsService.i().showRate()) {
				rateDialog.show();
				rateShown = true;
			}
		}
		
		if(!rateShown) {
			successDialog.show();
		}
	}

	public void setMainBg(Drawable drawable) {
		findViewById(R.id.mainGameLa).setBackgroundDrawable(drawable);
	}

	public void showFailure() {
		SoundManager.getInstance(CONTEXT).pFailedLevel();
	}

	public void hideTip() {
		MyToastView toast = (MyToastView) findViewById(R.id.myToast);
		toast.hide();
	}
	
	public void hideTipOnTouch() {
		MyToastView toast = (MyToastView) findViewById(R.id.myToast);
		toast.hideOnTouch();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZGameActivity.destroyed = true;
	}

	public void pauseGame() {
		paused = true;
		pauseDialog.show();
		figView.pauseGame();
	}

	public void pauseGameNoDialog() {
		paused = true;
		figView.pauseGame();
	}

	public void unpauseGame() {
		paused = false;
		figView.unpause();
	}


	public void goToShop(int src) {
		buyGoldDialog.show(src);
	}

	public void leaderBoard() {
		if (OpenFeintWraper.isEnabled()) {
			Dashboard.openLeaderboard(ScoreBoardManager.LEADERBOARD_HIGH_SCORES_ID);
		} else {
			Toast.makeText(CONTEXT, "Openfeint server unreachable. Check your internet connection.", Toast.LENGTH_SHORT).show();
		}
	}

	public void showShopDialog(int type) {
		shopDialog.show(type);
	}

	public void showSuccessDialog() {
		successDialog.show();
		AtEveryFiveActivity.call(this);
	}

	public void showHowToDialog(int level) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the first visible dialog in this order; an open success dialog swallows the
		// key, and with none open the game pauses.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (!shopDialog.isHidden()) {
				shopDialog.dismiss();
				return true;
			} else if (!pauseDialog.isHidden()) {
				FigureView.INSTANCE.unpause();
				pauseDialog.dismiss();
				return true;
			} else if (!successDialog.isHidden()) {
				return true;
			} else if(!buyGoldDialog.isHidden()) {
				buyGoldDialog.dismiss();
				return true;
			} else if (!rateDialog.isHidden()) {
				rateDialog.dismiss();
				return true;
			} else {
				pauseGame();
				return true;
			}
		}
		
		return false;
	}

	public boolean hasAd() {
		return findViewById(R.id.adView) != null;
	}
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	// Only the purchase-complete id is built here; other ids go to the parent.
    	switch (id) {
    	case DIALOG_PURSHASE_COMPLETE:
    		return MyApplication.getUpgradeCompletedDialog(this);
    	default:
    	}

    	return super.onCreateDialog(id);
    }    

	private MyBuyGoldDialog.GoldRequestedListener goldRequestedListener = new MyBuyGoldDialog.GoldRequestedListener() {			
		@Override
		public void onGoldCklicked(final String goldId) {
			GetJarPage mRewardPage = MyApplication.getGetJarPage(getApplicationContext());
			Localization localization = MyApplication.getLocalization(getApplicationContext());
			if (mRewardPage != null && localization != null) {
				// Each known id sets its coin count and price tier before showing the page; an
				// unknown id shows nothing.
				if ("gold_1".equals(goldId)) {
					mRewardPage.setProduct(new Product(goldId, "Coins Pack Mini", "20 coins", localization.getRecommendedPrice(30)));
					mRewardPage.showPage();
				} else if ("gold_2".equals(goldId)) {
					mRewardPage.setProduct(new Product(goldId, "Coins Pack Normal", "50 coins", localization.getRecommendedPrice(50)));
					mRewardPage.showPage();

				} else if ("gold_3".equals(goldId)) {
					mRewardPage.setProduct(new Product(goldId, "Coins Pack Large", "100 coins", localization.getRecommendedPrice(100)));
					mRewardPage.showPage();

				} else if ("gold_4".equals(goldId)) {
					mRewardPage.setProduct(new Product(goldId, "Coins Pack Extra Large", "150 coins", localization.getRecommendedPrice(150)));
					mRewardPage.showPage();
				}
			}
			
	    	// The purchase listener is set on every gold click, even when the page or localization
	    	// is null.
	    	MyApplication.getRewardsReceiver(getApplicationContext()).setItemPurchaseListener(new RewardsReceiver.ItemPurchaseListener() {
				@Override
				public void onItemPurchase(final String itemId) {
					// The result is applied 300 ms after the purchase callback, through the
					// handler made in onCreate.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showDialog(DIALOG_PURSHASE_COMPLETE);
							if("gold_4".equals(itemId)) {
								// The nonzero check keeps a repeated purchase from saving 0 over
								// the stored ad height.
								if(Level.AD_HEIGHT != 0) {
									Level.AD_HEUGHT_CONST = Level.AD_HEIGHT;
									Level.AD_HEIGHT = 0f;
								}
								try {
									if(adView != null) {
										findViewById(R.id.adView).setBackgroundDrawable(null);
										adView.destroy();
										adView = null;
									}
								} catch (Throwable e) {
								}

							}
						}
					}, 300);

				}
			});

		}
	};			
}
