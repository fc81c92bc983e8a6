/*
 * Checks how the channel turns the SDK's callbacks into order state. Each callback method on the
 * channel gets a code string and an order id, and both the order's stored state and the last
 * order's iResult must follow. The first test goes through the real pay screen and a back key; the
 * second calls the callbacks directly on a channel fetched without initialisation, then
 * initialised through initBack and initPay.
 */
package com.zalnelix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.evvofen.sdk.pay.activity.CCMGPayActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The SDK's results through CCMGPayCallBack, recorded by the channel as the order's state. */
public class PayCallbacksTest extends PayTestBase {

	@Test
	public void sdkReportsReachTheOrder() {
		initChannel();
		String id = order(2, 600);
		ActivityController<CCMGPayActivity> screen = launchNext(game.get());
		// Back at the pay screen's first view: the SDK reports the cancel (alipayBack, code 5)
		screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The cancel reaches the channel asynchronously, so the test waits for the order's state
		// to turn -1.
		await(() -> state(id) == -1);
		assertEquals(-1, CPayProxy.getLastOrderInfo(pay).iResult);
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void eachCallbackCode() {
		startGame();
		CPay_FlyFish_NoUI ch = (CPay_FlyFish_NoUI) (pay = CPayProxy.GetPayByName("FEIYU"));
		// initBack: only 0 marks the channel inited
		ch.initBack("3");
		// A code other than 0 leaves the init result at -1.
		assertEquals(-1, CPayProxy.getInitPayResult(pay));
		ch.initBack("0");
		assertEquals(0, CPayProxy.getInitPayResult(pay));
		assertTrue(CPayProxy.initPay(pay, "7", "sess", "1", "", "", "", "", ""));
		// alipayBack: code, return value, the order's state and Result after it (3 delivered, -1 gone)
		for (int[] c : new int[][] {{0, 0, 3}, {5, 0, -1}, {6, 2, 0}, {7, 3, 0}, {9, 0, -1}, {1, 0, -1}}) {
			String id = order(4, 600);
			assertEquals(c[1], ch.alipayBack("c", "" + c[0], "600", "", id, ""));
			assertResult(id, c[2]);
		}
		// cardpayBack and the SMS result: 0 delivered, else failed
		for (int c : new int[] {0, 1}) {
			String id = order(4, 600);
			// Both callbacks return 0 whatever the code; code 0 marks the order delivered and code
			// 1 marks it failed.
			assertEquals(0, ch.cardpayBack("c", "" + c, "600", "0", id, ""));
			assertResult(id, c == 0 ? 3 : -1);
			id = order(4, 600);
			assertEquals(0, ch.smsPayBack("1", "" + c, "600", "", "", id, "c", "", ""));
			assertResult(id, c == 0 ? 3 : -1);
		}
		// a final success callback without an order id counts for the order in progress
		String id = order(4, 600);
		// RESULT_SECCESS with an empty id applies to the order just made: its state becomes
		// waiting for delivery and the last order info reads success.
		ch.onFinishedOrder(CPayBase.RESULT_SECCESS, "", "", "", "", "", "");
		assertEquals(CPayBase.DELIVERY_WAITING, state(id));
		assertEquals(CPayBase.ORDER_SUCCESS, CPayProxy.getLastOrderInfo(pay).iResult);
	}

	/**
	 * The stored state and the last order's result must agree, because id is always the newest
	 * order.
	 */
	void assertResult(String id, int want) {
		assertEquals(want, state(id));
		assertEquals(want, CPayProxy.getLastOrderInfo(pay).iResult);
	}
}
