/*
 * Drives a pay channel through the static CPayProxy calls the native game makes, with PayGateway
 * recording what reaches the account gateway and SdkServer what reaches the SDK server. The
 * channel must be initialised with initPay before orders get ids. Orders then create gateway
 * orders, keep their state in shared preferences, and either start the SDK's pay activity or place
 * an SMS order, depending on mode and price. deliveryPay and checkBill check their arguments
 * before any gateway call, and checkBill tells whether the item was billed for the uid within the
 * interval.
 */
package com.zalnelix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.evvofen.sdk.pay.android.CCMGMain;
import com.evvofen.sdk.pay.logic.PayLogicMain;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import servers.PayGateway;
import servers.SdkServer;

/** The FEIYU channel as the native game calls it through CPayProxy, and the pay gateway. */
public class FeiyuChannelTest extends PayTestBase {
	/**
	 * Base of the gateway's account pay addresses; checkBill is given the full address built from
	 * it.
	 */
	static final String GATE = "http://uac.paygate.example:7003/account/pay/";

	/**
	 * Passes 4 as the third argument on every check; the others are the uid, the item and the
	 * interval in seconds.
	 */
	int checkBill(int uid, int item, int interval) {
		return CPayProxy.checkBill(pay, GATE + "checkBill", 4, uid, item, interval);
	}

	/**
	 * Always passes a price of 600; cnt is the count, and a count of zero is refused.
	 */
	int deliver(String uid, String session, String app, String id, String bid, String item, int cnt) {
		return CPayProxy.deliveryPay(pay, uid, session, app, id, bid, item, 600, cnt);
	}

	@Test
	public void channelOrdersDeliversAndChecksBills() {
		startGame();
		// An unknown channel name gives null.
		assertNull(CPayProxy.GetPayByName("NONE"));
		pay = CPayProxy.GetPayByName("FEIYU");
		assertTrue(pay instanceof CPay_FlyFish_NoUI);
		// Before initPay the init result is -1 and an order gets the empty id.
		assertEquals(-1, CPayProxy.getInitPayResult(pay));
		assertEquals("", order(4, 600));
		// empty URLs keep the gateway's defaults
		assertTrue(CPayProxy.initPay(pay, "7", "sess", "1", "", "", "", "", ""));
		assertEquals(0, CPayProxy.getInitPayResult(pay));
		// getBusinessID creates a gateway order with the uid, session and app given to initPay and
		// returns its 32-hex-digit id.
		assertTrue(CPayProxy.getBusinessID(pay, "", "", "").matches("[0-9a-f]{32}"));
		assertTrue(PayGateway.calls.get(0).startsWith("createOrder?uid=7&session=sess&appId=1&sign="));
		String id = order(4, 600);
		assertTrue(id.matches("[0-9a-f]{32}"));
		assertTrue(PayGateway.calls.get(1).startsWith("createOrder?uid=7&session=sess&appId=1&goodId=101&partnerId=4&price=600&"));
		// A new order starts in state 0, which is also kept in the channel's order preferences
		// under its id.
		assertEquals(0, state(id));
		assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("OrderInfo_FLYFISH", 0).getInt(id, -1));
		assertEquals(0, state(""));
		COrderInfo last = CPayProxy.getLastOrderInfo(pay);
		assertEquals(id + " " + id + " 101 600 0", String.join(" ", last.sOrderID, last.sBID, last.sItemID, "" + last.iPrice, "" + last.iResult));
		// Before delivery the bill check answers 1; delivery answers 3; afterwards, within 60
		// seconds of that bill, the check answers 0.
		assertEquals(1, checkBill(7, 101, 60));
		assertEquals(3, deliver("7", "sess", "1", id, id, "101", 1));
		assertEquals(0, checkBill(7, 101, 60));
		// activation starts once: one rule request, then the activation
		assertFalse(CPayProxy.isOperaterVersion(pay));
		assertFalse(CPayProxy.isOperaterVersion(pay));
		await(() -> !SdkServer.activated.isEmpty());
		assertEquals(1, SdkServer.requests.stream().filter(r -> "1".equals(r.get("cmd"))).count());
		assertTrue(CPayProxy.isMusicOn(pay));
		assertEquals(0, CPayProxy.getUpdateFlag(pay));
		assertEquals("", CPayProxy.getNickName(pay));
		assertEquals(-1, CPayProxy.getGender(pay));
		assertFalse(CPayProxy.hasChangedPWD(pay) || CPayProxy.updateAccount(pay, "a", "b", "c") || CPayProxy.getUserInfo(pay, "", "", ""));
		CPayProxy.openMoreGame(pay);
		// quit drops both the SDK's pay logic and the entry object.
		CPayProxy.quit();
		assertNull(PayLogicMain.getInstance());
		assertNull(CCMGMain.instance);
	}

	@Test
	public void ordersGoByModeAndPrice() {
		initChannel();
		// An order string whose first field is 1, placed with mode 2 at 600, returns the empty id
		// and creates no gateway order.
		assertEquals("", CPayProxy.orderPay(pay, "1||道具||描述||item_101||10||600||0||0", "101", 2, 600));
		assertTrue(PayGateway.calls.isEmpty());
		// Alipay: mode 0 above 3000, mode 2, mode 3 at other prices; the order type goes in custominfo
		String id = CPayProxy.orderPay(pay, "5||||||||10||600||0||0||0", "101", 2, 600);
		// The extras carry the order id, the amount in fen, a description with the price in yuan,
		// the uid with the order type in custominfo, and the callback address.
		Bundle b = shadowOf(game.get()).getNextStartedActivity().getExtras();
		assertEquals("pay " + id + " 600 斗地主道具（价值6元) 7;ddz=2 http://pay.example:7004/pay/flyfishNew/?gameparam=syn_request",
				String.join(" ", b.getString("flag"), b.getString("customorderid"), b.getString("sum"), b.getString("desc"),
						b.getString("custominfo"), b.getString("callbackurl")));
		// Each pair is a mode and a price; every one of these orders starts the activity with its
		// own id.
		for (int[] c : new int[][] {{0, 3001}, {3, 2000}, {3, 3001}}) {
			id = order(c[0], c[1]);
			assertEquals(id, shadowOf(game.get()).getNextStartedActivity().getStringExtra("customorderid"));
		}
		// mode 4 starts nothing
		assertEquals(0, state(order(4, 600)));
		assertNull(shadowOf(game.get()).getNextStartedActivity());
		// mode 1 above 3000 is an SMS order; the SDK server refuses it and the channel turns to Alipay
		id = order(1, 5000);
		// The SMS order goes to the SDK server first, so no activity starts until the refusal
		// comes back; the activity that then starts carries the same id and 5000.
		assertNull(shadowOf(game.get()).getNextStartedActivity());
		await(() -> shadowOf(game.get()).peekNextStartedActivity() != null);
		Intent i = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(id + " 5000", i.getStringExtra("customorderid") + " " + i.getStringExtra("sum"));
		assertEquals("smspay", SdkServer.requests.get(SdkServer.requests.size() - 1).get("gameparam"));
		// an order string's card password is kept out of the log
		assertEquals(0, state(CPayProxy.orderPay(pay, "1||道具||描述||item_101||10||3000||1||4000111122223333||88886666", "101", 4, 3000)));
		// Every log line is searched for the card password.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("88886666")));
	}

	@Test
	public void deliveryAndCheckBillCheckTheirArguments() throws Exception {
		initChannel();
		String id = order(4, 600);
		// Each row empties one of uid, session, app, order id, bid and item, and each is refused
		// with -3.
		String[][] bad = {{"", "sess", "1", id, id, "101"}, {"7", "", "1", id, id, "101"}, {"7", "sess", "", id, id, "101"},
				{"7", "sess", "1", "", id, "101"}, {"7", "sess", "1", id, "", "101"}, {"7", "sess", "1", id, id, ""}};
		for (String[] a : bad) {
			assertEquals(-3, deliver(a[0], a[1], a[2], a[3], a[4], a[5], 1));
		}
		assertEquals(-3, deliver("7", "sess", "1", id, id, "101", 0));
		// Only the order's own createOrder reached the gateway, so the refused deliveries never
		// called it.
		assertEquals(1, PayGateway.calls.size());
		// an order the gateway doesn't know
		assertEquals(-3, deliver("7", "sess", "1", id, "unknown", "101", 1));
		// An empty URL, and a zero in any of the third argument, uid, item or interval, give -1;
		// the call count stays at 2, the second call being the delivery with the unknown bid.
		assertEquals(-1, CPayProxy.checkBill(pay, "", 4, 7, 101, 60));
		for (int[] a : new int[][] {{0, 7, 101, 60}, {4, 0, 101, 60}, {4, 7, 0, 60}, {4, 7, 101, 0}}) {
			assertEquals(-1, CPayProxy.checkBill(pay, GATE + "checkBill", a[0], a[1], a[2], a[3]));
		}
		assertEquals(2, PayGateway.calls.size());
		// no answer
		assertEquals(-1, CPayProxy.checkBill(pay, GATE + "none", 4, 7, 101, 60));
		// the interval, in seconds, since the item's last bill for the uid
		assertEquals(3, deliver("7", "sess", "1", id, id, "101", 1));
		// Right after delivery a 1-second interval still covers the bill for uid 7 and item 101,
		// so the answer is 0; another uid or item has no bill and gets 1; after 1.1 seconds the
		// bill is outside the interval and the answer is 1 again.
		assertEquals(0, checkBill(7, 101, 1));
		assertEquals(1, checkBill(8, 101, 1));
		assertEquals(1, checkBill(7, 102, 1));
		Thread.sleep(1100);
		assertEquals(1, checkBill(7, 101, 1));
	}
}
