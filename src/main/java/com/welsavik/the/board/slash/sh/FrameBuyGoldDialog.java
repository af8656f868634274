/*
 * Runs a buy-gold overlay over the game screen by toggling a content view that is hidden at
 * construction. show stores a source code, makes the view visible and pauses the game without a
 * dialog. dismiss destroys the inner content, hides the view and returns to the state that source
 * names through ZGameActivity.INSTANCE. The constructor also registers the overlay as a destroy
 * listener on DefaultActivity.CONTEXT and sets margins from the display size.
 */
package com.welsavik.the.board.slash.sh;

import android.view.View;
import android.view.ViewGroup;

public class FrameBuyGoldDialog implements OnDestoyListener {

	/**
	 * Source codes that show stores and dismiss acts on; no code 1 is defined here.
	 */
	public static final int SRC_SUCCESS = 0;
	public static final int SRC_PAUSE = 2;
	public static final int SRC_SHOP = 3;
	public static final int SRC_GAME = 4;
	
	/**
	 * Points at the most recently constructed instance; each new construction replaces it.
	 */
	public static FrameBuyGoldDialog INSTANCE;
	
	private View contentView;
	private int src;

	public FrameBuyGoldDialog(View contentView) {
		INSTANCE=this;
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		this.contentView = contentView;
		contentView.setVisibility(View.GONE);
		
		final int MARGIN_SIDE = (int) (Level.DISPLAY_WIDTH/20);
		final int MARGIN_TOP = (int) (Level.DISPLAY_HEIGHT/7);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) findViewById(R.id.byGoldDialogContent).getLayoutParams();
		// The bottom margin is 0.7 of the top margin plus the ad height constant. A display height
		// of 1400 gives a top of 200 and a bottom of 140 plus the ad.
		lp.setMargins(MARGIN_SIDE, MARGIN_TOP, MARGIN_SIDE, (int) (MARGIN_TOP*0.7f+Level.AD_HEUGHT_CONST));
		
		View bbtn = findViewById(R.id.btnBack);
		lp=(ViewGroup.MarginLayoutParams) bbtn.getLayoutParams();
		lp.setMargins((int)(Level.DISPLAY_HEIGHT/30), 0, 0, (int)(Level.DISPLAY_HEIGHT/30));
		lp.width=(int) (Level.DISPLAY_WIDTH/3);
		lp.height=(int) (Level.DISPLAY_WIDTH/10);
		bbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Plays the click sound only; the panel stays visible.
				SoundManager.i().pClick();
				
			}
		});
	}

	public void dismiss() {
		((OnDestoyListener)findViewById(R.id.byGoldDialogContent)).destroy();
		System.gc();
		contentView.setVisibility(View.GONE);
		// An unmatched src only hides the panel; if show was never called, src is 0 and the
		// success branch runs.
		if(src==FrameBuyGoldDialog.SRC_SUCCESS) {
			ZGameActivity.INSTANCE.showSuccessDialog();
		} else if(src==FrameBuyGoldDialog.SRC_PAUSE) {
			ZGameActivity.INSTANCE.pauseGame();
		} else if(src==FrameBuyGoldDialog.SRC_SHOP) {
			ZGameActivity.INSTANCE.showShopDialog(-1);
		} else if(src==FrameBuyGoldDialog.SRC_GAME) {
			ZGameActivity.INSTANCE.unpauseGame();
		}
	}

	public void show(int src) {
		this.src = src;
		contentView.setVisibility(View.VISIBLE);
		ZGameActivity.INSTANCE.pauseGameNoDialog();
	}
	
	@Override
	public void destroy() {
	}
	
	private View findViewById(int id) {
		return contentView.findViewById(id);
	}

	public boolean isHidden() {
		// GONE and INVISIBLE both count as hidden.
		return contentView.getVisibility() != View.VISIBLE;
	}
	
}
