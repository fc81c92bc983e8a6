/*
 * Robolectric tests of the activation flow against the local SdkServer. Starting the game and
 * querying the FEIYU channel through the pay proxy triggers activation. The tests check it through
 * the activate_info preferences and the requests the server recorded: they wait for the stored
 * activated flag, then compare the ordered list of cmd:code pairs. The second test seeds an
 * earlier count, resets statics to act as a later start, and expects one login and a third
 * request.
 */
package com.evvofen.sdk.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.zalnelix.pay.CPayBase;
import com.zalnelix.pay.CPayProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.pritanor.doudizhu.feiyu.GameTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import servers.SdkServer;

/** Activation: the pay proxy starts it once; the rule, the count, then activate; the login once activated. */
public class ActivationTest extends GameTestBase {
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("activate_info", 0);
	}

	/** The game's calls after the start: the FEIYU channel, then isOperaterVersion (twice). */
	private void startActivation() {
		startGame();
		CPayBase pay = CPayProxy.GetPayByName("FEIYU");
		// Asked twice, as the game does; the request list checked later shows that the second
		// query does not start another activation.
		assertFalse(CPayProxy.isOperaterVersion(pay));
		assertFalse(CPayProxy.isOperaterVersion(pay));
	}

	/** The activation requests the server got, as "cmd:code" each. */
	private static List<String> requests() {
		List<String> list = new ArrayList<>();
		synchronized (SdkServer.requests) {
			for (Map<String, String> p : SdkServer.requests) {
				if ("activate".equals(p.get("gameparam"))) {
					// Every activate request must carry the game's software id and channel id;
					// requests with other gameparam values are skipped.
					assertEquals("20001", p.get("softwareId"));
					assertEquals("10000", p.get("channelId"));
					list.add(p.get("cmd") + ":" + p.get("code"));
				}
			}
		}
		return list;
	}

	private void awaitActivated() {
		await(() -> "1".equals(prefs().getString("isActivate20001", "0")));
	}

	@Test
	public void payProxyActivatesOnce() {
		startActivation();
		awaitActivated();
		String code = prefs().getString("code20001", "");
		// The code must be 13 digits followed by 10 letters or digits, for example 1234567890123
		// then aB3dE5fG7h.
		assertTrue(code, code.matches("\\d{13}[a-zA-Z0-9]{10}"));
		// Exactly two activation requests, in this order, both carrying the stored code.
		assertEquals(List.of("1:" + code, "2:" + code), requests());
		assertEquals(2, prefs().getInt("old_cnt20001", 0));
		assertNull(ActivationLogic.timer);
		assertTrue(SdkServer.activated.contains(code));
		assertTrue(new File(DATA_DIR + "/ccmg/ccmg_info.ini").exists());
	}

	@Test
	public void countedBeforeActivatesAtOnceThenLaterStartLogsIn() throws Exception {
		// Seeds the stored count before the start, so the first start already sees a count of 3.
		prefs().edit().putInt("old_cnt20001", 3).commit();
		startActivation();
		awaitActivated();
		assertNull(ActivationLogic.timer);
		String code = prefs().getString("code20001", "");
		// Acts as a later start of the game; the preferences and the server's records are kept
		// across it.
		resetStatics();
		startActivation();
		await(() -> SdkServer.logins.get() == 1);
		// The third request reuses the code stored by the first start, and the count is still 3.
		assertEquals(List.of("1:" + code, "2:" + code, "3:" + code), requests());
		assertEquals(3, prefs().getInt("old_cnt20001", 0));
	}
}
