/*
 * Returns limit numbers drawn at random from min..max, with no repeats until the whole range has
 * been used; drawing then restarts over the full range.
 */
package com.cysarel;

import java.util.Random;

public class NumberShuffler {
	int max, min;

	public NumberShuffler(int min, int max) {
		this.max = max;
		this.min = min;
	}

	public int[] shufle(int limit) {
		int[] all = new int[max - min + 1];
		for (int i = 0; i < all.length; i++) {
			all[i] = min + i;
		}
		Shuffeler shuffler = new Shuffeler(all);
		int[] res = new int[limit];
		for (int i = 0; i < res.length; i++) {
			res[i] = shuffler.next();
		}
		return res;
	}

	private class Shuffeler {

		private int[] data;
		private int curr;
		private Random r = new Random();

		public Shuffeler(int[] data) {
			this.data = data;
			this.curr = data.length;
		}

		private int next() {
			// Draws from the first curr values and swaps the pick past them. For example, min 1,
			// max 3, limit 5 gives a permutation of 1..3 followed by two fresh draws.
			int ind = r.nextInt(curr);
			int res = data[ind];
			swap(data, ind, curr - 1);
			curr--;
			if (curr == 0) {
				curr = data.length;
			}
			return res;
		}
	}
	
	private static void swap(int[] arr, int i, int j) {
		int tmp = arr[i];
		arr[i] = arr[j];
		arr[j] = tmp;
	}
	
}
