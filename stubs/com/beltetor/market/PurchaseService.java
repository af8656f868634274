// Stand-in for the outside purchase service (the marketplace where the user pays): it answers unpaid.
package com.beltetor.market;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the outside purchase service that GetJarPage hands a purchase to (the marketplace where the
 * user pays). It takes no payment: it answers every purchase unpaid, later on the main thread as a real
 * answer comes, unless a test has called {@link #approveNextPurchase()}.
 */
public class PurchaseService {
	public interface Listener {
		void onPurchaseResult(boolean paid);
	}

	private static boolean sApproveNext;

	/** For tests only: the next purchase is answered paid. */
	public static void approveNextPurchase() {
		sApproveNext = true;
	}

	public static void requestPurchase(String productId, String name, String description, long amount, final Listener listener) {
		final boolean paid = sApproveNext;
		sApproveNext = false;
		Log.d("PurchaseService", "purchase of " + productId + " (" + name + ", " + description + ") for " + amount + ": " + (paid ? "paid" : "unpaid"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPurchaseResult(paid);
			}
		});
	}
}
