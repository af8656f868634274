package com.welsavik.the.board.slash.sh;

/** A view or dialog that frees its bitmaps when its activity stops (DefaultActivity.stop()). */
public interface OnDestoyListener {
	void destroy();
}
