/*
 * Runs SMS billing through the game. smsPay first asks the game to confirm with a smsPayBack line
 * whose first field is 0; a confirmed order then sends the SMS, and the result of its sent intent
 * comes back as a second line whose first field is 1. SMSStatus.data holds the pending states, and
 * SmsStatusTask reports each one when its time comes, emptying the list. The status test restores
 * the static intervals it shortens.
 */
package com.evvofen.sdk.pay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;

import com.evvofen.sdk.pay.model.TaskState;

import net.pritanor.doudizhu.feiyu.GameTestBase;
import net.pritanor.doudizhu.feiyu.YCFightLandlord;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/** The SDK's SMS billing: the SMS order, the game's confirmation, the SMS and its result. */
public class SmsBillingTest extends GameTestBase {
	/**
	 * The two trailing fields that the lines of an accepted order end with; a refused order's line
	 * ends in empty fields instead.
	 */
	private static final String SP = ",示例信息技术有限公司,4000000000";

	@Test
	public void confirmedOrderSendsSmsAndReportsItsResult() throws Exception {
		Recorder game = startWithRecorder();
		SMSStatus.PERIOD = 10;
		YCFightLandlord.main.smsPay("s1", "http://cb", "600", "道具", "info");
		await(() -> game.calls.size() == 1);
		assertEquals("smsPayBack:0,0,600,,,s1,info" + SP, game.calls.get(0));
		// The SMS's sent intent is fired by hand with RESULT_OK, which reports the send as done
		// and brings the second line.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("1065800000", sms.getDestinationAddress());
		assertEquals("PAYs1", sms.getText());
		sms.getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
		await(() -> game.calls.size() == 2);
		assertEquals("smsPayBack:1,0,600,,,s1,info" + SP, game.calls.get(1));
		assertTrue(SMSStatus.data.isEmpty());
	}

	@Test
	public void declinedOrFailedOrderSendsNothing() {
		Recorder game = startWithRecorder();
		// smsAnswer 0 makes the recorder decline the confirmation, so order s2 sends nothing.
		game.smsAnswer = 0;
		YCFightLandlord.main.smsPay("s2", "http://cb", "600", "道具", "info");
		await(() -> game.calls.size() == 1);
		// At 5000 the order fails at once, with code 1 in the second field and empty trailing
		// fields, and again no SMS goes out.
		YCFightLandlord.main.smsPay("s3", "http://cb", "5000", "道具", "info");
		await(() -> game.calls.size() == 2);
		assertEquals("smsPayBack:0,1,5000,,,s3,info,,", game.calls.get(1));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertTrue(SMSStatus.data.isEmpty());
	}

	@Test
	public void statusTaskReportsFailedAtOnceDoneAfterIntervalUnsentAfterSendInterval() {
		Recorder game = startWithRecorder();
		int interval = SMSStatus.INTERVAL;
		int sendInterval = SMSStatus.SEND_INTERVAL;
		// With INTERVAL 2 and SEND_INTERVAL 4, run 1 reports the failed state, runs 2 and 3 report
		// nothing, run 4 reports the done state with code 0 and run 5 the unsent state with code
		// 2, leaving the list empty.
		SMSStatus.INTERVAL = 2;
		SMSStatus.SEND_INTERVAL = 4;
		try {
			SMSStatus.data.add(state("failed", TaskState.STATUS_FAILED, true));
			SMSStatus.data.add(state("done", TaskState.STATUS_DONE, true));
			// An unfinished state still marked sending is reported as unsent only once the send
			// interval has passed.
			SMSStatus.data.add(state("unsent", TaskState.STATUS_SENDING, false));
			SmsStatusTask task = new SmsStatusTask();
			task.run();
			// The states carry only an order id, so the amount, info and trailing fields print as
			// null.
			assertEquals("smsPayBack:1,1,null,,,failed,null,null,null", game.calls.get(0));
			task.run();
			task.run();
			assertEquals(1, game.calls.size());
			task.run();
			assertEquals("smsPayBack:1,0,null,,,done,null,null,null", game.last("smsPayBack"));
			task.run();
			assertEquals("smsPayBack:1,2,null,,,unsent,null,null,null", game.last("smsPayBack"));
			assertEquals(3, game.calls.size());
			assertTrue(SMSStatus.data.isEmpty());
		} finally {
			SMSStatus.INTERVAL = interval;
			SMSStatus.SEND_INTERVAL = sendInterval;
		}
	}

	/**
	 * Builds a pending state for the order with the given status and finished flag.
	 */
	private static TaskState state(String order, int status, boolean finished) {
		TaskState s = new TaskState(order);
		s.setStatus(status);
		s.setFinished(finished);
		return s;
	}
}
