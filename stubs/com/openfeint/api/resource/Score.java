// Stand-in for OpenFeint's score (com.openfeint.api.resource): submitting adds it to the board.
package com.openfeint.api.resource;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Score {
	private final long score;

	public interface SubmitToCB {
		void onSuccess(boolean newHighScore);
	}

	public Score(long score) {
		this.score = score;
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		synchronized (Leaderboard.class) {
			List<Long> scores = Leaderboard.BOARDS.get(leaderboard.id);
			if (scores == null) {
				scores = new ArrayList<Long>();
				Leaderboard.BOARDS.put(leaderboard.id, scores);
			}
			scores.add(score);
		}
		Log.i("OpenFeint", "score " + score + " submitted to " + leaderboard.id);
		if (cb != null) {
			// Always true and called at once, unlike OpenFeint, which answers after its server
			// replies.
			cb.onSuccess(true);
		}
	}
}
