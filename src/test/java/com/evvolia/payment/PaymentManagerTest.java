/*
 * Drives INAPP_PURCHASE through the app with the billing answer set to paid or unpaid, and checks
 * the single message sent back to the native side.
 */
package com.evvolia.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.android.vending.billing.BillingStore;

import org.cocos2dx.cpp.AppActivity.MESSAGE;
import org.cocos2dx.cpp.AppTestCase;
import org.junit.After;
import org.junit.Test;

import java.util.List;

public class PaymentManagerTest extends AppTestCase {
	@After
	public void storeAnswersUnpaid() {
		// The paid answer is static, so it is reset after each test to keep the next test unpaid.
		BillingStore.setPaid(false);
	}

	@Test
	public void anUnpaidPurchaseIsHeardAsNotPaid() {
		launch();
		// Drops the messages from launch, so only the purchase result remains to be checked.
		heard().clear();
		send(MESSAGE.INAPP_PURCHASE, 0);
		assertEquals(List.of("INAPP_PURCHASE \"\""), heard());
	}

	@Test
	public void aPaidPurchaseIsHeardWithItsProduct() {
		launch();
		heard().clear();
		BillingStore.setPaid(true);
		send(MESSAGE.INAPP_PURCHASE, 2);
		assertEquals(List.of("INAPP_PURCHASE \"" + activity.pids[2] + "\""), heard());
	}

	@Test
	public void anIndexPastThePidsIsNoPurchase() {
		launch();
		heard().clear();
		try {
			// The number sent is an index into activity.pids; one past the end throws before any
			// purchase starts, so nothing is heard afterwards.
			send(MESSAGE.INAPP_PURCHASE, activity.pids.length);
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
		settle();
		assertEquals(List.of(), heard());
	}
}
