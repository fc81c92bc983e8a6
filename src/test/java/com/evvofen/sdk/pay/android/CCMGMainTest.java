/*
 * Calls the SDK's entry object the way the game does and checks the lines the game's recorder
 * gets. Card pay and query answers arrive asynchronously, so each step waits for the call count to
 * grow before reading. The second test checks that quit clears the activation timer, the SMS
 * status timer and the pay logic singleton, so that getInstance then builds everything anew.
 */
package com.evvofen.sdk.pay.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.evvofen.sdk.activate.ActivationLogic;
import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.evvofen.sdk.pay.util.SMSStatus;

import java.util.Timer;

import net.pritanor.doudizhu.feiyu.GameTestBase;
import net.pritanor.doudizhu.feiyu.YCFightLandlord;

import org.junit.Test;

import servers.SdkServer;

/** The SDK's card pay, query and quit, as the game calls them. */
public class CCMGMainTest extends GameTestBase {

	@Test
	public void cardpayAndQueryAnswersReachGame() {
		Recorder game = startWithRecorder();
		CCMGMain main = YCFightLandlord.main;
		// The server's paid flag is off, so this card pay fails; the line carries info, code 1,
		// the amount, card type 0, the order id and the message.
		main.cardpay("0", "1234", "5678", "c1", "http://cb", "3000", "道具", "info");
		await(() -> game.calls.size() == 1);
		assertEquals("cardpayBack:info,1,3000,0,c1,支付失败", game.calls.get(0));
		// With paid set, the next card pay succeeds with code 0 and echoes card type 2.
		SdkServer.paid = true;
		main.cardpay("2", "1234", "5678", "c2", "http://cb", "5000", "道具", "info");
		await(() -> game.calls.size() == 2);
		assertEquals("cardpayBack:info,0,5000,2,c2,支付成功", game.calls.get(1));
		// A query for a paid order answers paid with its info and amount; an unknown id answers
		// none with empty fields.
		main.query("c2", "");
		await(() -> game.calls.size() == 3);
		assertEquals("queryback:info,paid,5000,c2", game.calls.get(2));
		main.query("c9", "");
		await(() -> game.calls.size() == 4);
		assertEquals("queryback:,none,,c9", game.calls.get(3));
	}

	@Test
	public void quitStopsTimersAndANewSdkFollows() throws Exception {
		startGame();
		PayLogicMain old = PayLogicMain.getInstance();
		ActivationLogic.timer = new Timer();
		// Sending an SMS starts the SMS status timer, so quit has one to stop.
		SMSStatus.sendSms("1065800000", "PAYq", "q1");
		YCFightLandlord.main.quit();
		assertNull(ActivationLogic.timer);
		assertNull(PayLogicMain.getInstance());
		// SMSStatus.timer is private and static, so it is read by reflection with a null receiver.
		java.lang.reflect.Field timer = SMSStatus.class.getDeclaredField("timer");
		timer.setAccessible(true);
		assertNull(timer.get(null));
		CCMGMain fresh = CCMGMain.getInstance(game.get());
		assertNotSame(YCFightLandlord.main, fresh);
		assertNotNull(PayLogicMain.getInstance());
		assertNotSame(old, PayLogicMain.getInstance());
	}
}
