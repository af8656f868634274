package com.welsavik.the.board.slash.sh;

/** OpenFeint's leaderboards can be reached only with a network. */
public class OpenFeintWraper {
	/**
	 * The network is checked on every call, so the answer follows it as it comes and goes.
	 */
	public static boolean isEnabled() {
		return Utils.isNetworkAvailable();
	}
}
