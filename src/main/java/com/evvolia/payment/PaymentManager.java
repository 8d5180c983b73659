/*
 * Starts a store purchase through BillingStore for the current activity and reports the result to
 * the native side as one string message. The singleton is rebuilt whenever a different Activity
 * asks for it, so purchases always run against the latest activity passed in.
 */
package com.evvolia.payment;

import android.app.Activity;

import com.android.vending.billing.BillingStore;
import com.evvolia.utils.JNIManager;

import org.cocos2dx.cpp.AppActivity;

/**
 * Buys the game's products from the store. The outcome goes to the native side tagged
 * INAPP_PURCHASE: the product id when it was paid, an empty string when it was not.
 */
public class PaymentManager {
	private static PaymentManager sInstance;
	private final Activity _activity;

	private PaymentManager(Activity activity) {
		_activity = activity;
	}

	/**
	 * One manager for the activity; another activity gets a new one.
	 */
	public static synchronized PaymentManager getInstance(Activity activity) {
		// Activities are compared by reference, so a recreated activity gets a fresh manager
		// rather than the one bound to the old instance.
		if (sInstance == null || sInstance._activity != activity)
			sInstance = new PaymentManager(activity);
		return sInstance;
	}

	public void purchase(String productId) {
		BillingStore.purchase(_activity, productId, new BillingStore.PurchaseListener() {
			@Override
			public void onPurchaseFinished(String productId, boolean paid) {
				// The listener's own productId is sent on success, not the argument given to
				// purchase.
				JNIManager.Instance.java2cppString(AppActivity.MESSAGE.INAPP_PURCHASE, paid ? productId : "");
			}
		});
	}
}
