/*
 * Stand-in for the app store's billing service: no store is asked. Each purchase is answered on
 * the main thread's next turn, and the answer is "not paid" unless a test's own call to
 * setPaid(true) made the store pay.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class BillingStore {
	public interface PurchaseListener {
		void onPurchaseFinished(String productId, boolean paid);
	}

	private static boolean sPaid = false;

	private BillingStore() {
	}

	/** For tests only: whether the store pays the purchases that follow. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static void purchase(Activity activity, final String productId, final PurchaseListener listener) {
		final boolean paid = sPaid;
		System.out.println("[store] purchase of " + productId + ": " + (paid ? "paid" : "not paid"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPurchaseFinished(productId, paid);
			}
		});
	}
}
