/*
 * Shows and hides a rate prompt kept inside an existing view, sizing it with padding taken from
 * the display, pausing the game while visible and, on dismiss, destroying its inner panel and
 * asking the game activity for its success dialog.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class RateFrameDialog {

	private View	contentView;
	private View	fb;

	private boolean	showShare;

	/**
	 * Each construction overwrites this, so the most recently created dialog is the one
	 * referenced.
	 */
	protected static RateFrameDialog	INSTANCE;

	public RateFrameDialog(View view) {
		contentView = view;
		contentView.setVisibility(View.GONE);
		Display display = ((WindowManager) view.getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		int dialogMarginH = display.getWidth() / 15;
		int dialogTop = display.getHeight() / 4;
		int dialogBitmapHeight = (int) ((float) display.getWidth() / 1.4F);
		// For a 1080x1920 display: side margin 72, top 480, bitmap height 771, bottom 669.
		int dialogBottom = display.getHeight() - dialogTop - dialogBitmapHeight;
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) findViewById(R.id.dialog_la_rate_dialog)
				.getLayoutParams();
		INSTANCE = this;
		contentView.setPadding(dialogMarginH, dialogTop, dialogMarginH, dialogBottom);
	}

	public void dismiss() {
		contentView.setVisibility(View.GONE);
		((OnDestoyListener) findViewById(R.id.dialog_la_rate_dialog)).destroy();
		System.gc();
		ZGameActivity.INSTANCE.showSuccessDialog();
	}

	public void show() {
		contentView.setVisibility(View.VISIBLE);
		ZGameActivity.INSTANCE.pauseGameNoDialog();
	}

	private View findViewById(int id) {
		return contentView.findViewById(id);
	}

	public boolean isHidden() {
		// Both GONE and INVISIBLE count as hidden.
		return contentView.getVisibility() != View.VISIBLE;
	}

}
