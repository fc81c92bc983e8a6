/*
 * Base for the payment tests: initChannel starts the game and inits the FEIYU channel, and order
 * and state act on that channel, so initChannel must run first.
 */
package com.zalnelix.pay;

import static org.junit.Assert.assertTrue;

import net.pritanor.doudizhu.feiyu.GameTestBase;

/** The FEIYU channel after the start, inited as the native game does it. */
public abstract class PayTestBase extends GameTestBase {
	protected CPayBase pay;

	protected void initChannel() {
		startGame();
		pay = CPayProxy.GetPayByName("FEIYU");
		assertTrue(CPayProxy.initPay(pay, "7", "sess", "1", "", "", "", "", ""));
	}

	/** An order of item 101 (type 1, 10 ingots) through CPayProxy. */
	protected String order(int mode, int fen) {
		// fen goes in twice: inside the order string and as the last argument.
		return CPayProxy.orderPay(pay, "1||道具||描述||item_101||10||" + fen + "||0||0||0", "101", mode, fen);
	}

	protected int state(String id) {
		return CPayProxy.getOrderPayResult(pay, id, "", "", "", "");
	}
}
