/*
 * Submits a score to an OpenFeint leaderboard on a new background thread so the caller is not
 * blocked. Nothing is sent while OpenFeintWraper reports it disabled, and any Throwable is
 * swallowed, so the caller gets neither a result nor an error.
 */
package com.welsavik.the.board.slash.sh;

import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

public class ScoreBoardManager {

	public static final String LEADERBOARD_HIGH_SCORES_ID = "1092357";

	public static void asynchSubmitScore(final String leaderboardId, final long score) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (OpenFeintWraper.isEnabled()) {
						Score s = new Score(score);
						s.submitTo(new Leaderboard(leaderboardId), null);
					}
				} catch (Throwable e) {
				}
			}
		});
		t.start();
	}
	
	
}
