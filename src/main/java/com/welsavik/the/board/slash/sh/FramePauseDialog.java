/*
 * Runs a pause overlay by wrapping a content view that is hidden at construction, and registers it
 * as a destroy listener. Display-based margins inset the content. show and dismiss only toggle
 * visibility, and dismiss also destroys the inner content and requests GC. Unlike the buy-gold and
 * shop frames, it does not pause or resume the game itself.
 */
package com.welsavik.the.board.slash.sh;

import android.view.View;
import android.view.ViewGroup;

public class FramePauseDialog implements OnDestoyListener {
	
	public static FramePauseDialog INSTANCE = null;
	
	private View contentView;

	public FramePauseDialog(View contentView) {
		INSTANCE=this;
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		this.contentView = contentView;
		contentView.setVisibility(View.GONE);
		
		final int MARGIN_SIDE = (int) (Level.DISPLAY_WIDTH/20);
		final int MARGIN_TOP = (int) (Level.DISPLAY_HEIGHT/3.5f);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) findViewById(R.id.pauseDialogContent).getLayoutParams();
		// The bottom margin leaves room for the ad only when the user is not ads-free. A height of
		// 1400 gives a top of 400 and a bottom of either 400 or 400 plus the ad.
		float adHeight = SettingsService.i().getAdsFree() ? 0 : Level.AD_HEUGHT_CONST;
		lp.setMargins(MARGIN_SIDE, MARGIN_TOP, MARGIN_SIDE, (int) (adHeight+MARGIN_TOP));
		
	}

	public void dismiss() {
		contentView.setVisibility(View.GONE);
		// The panel is hidden first, then the content's destroy runs; the content must implement
		// OnDestoyListener.
		OnDestoyListener v = (OnDestoyListener)findViewById(R.id.pauseDialogContent);
		v.destroy();
		System.gc();
	}

	public void show() {
		contentView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void destroy() {
	}
	
	private View findViewById(int id) {
		return contentView.findViewById(id);
	}

	public boolean isHidden() {
		return contentView.getVisibility() != View.VISIBLE;
	}
	
}
