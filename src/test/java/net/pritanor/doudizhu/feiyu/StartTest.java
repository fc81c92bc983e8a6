/*
 * Checks the start sequence: the init screen's requests to SdkServer, the init status for each
 * kind of failed init, the splash shown by the init screen's button and the report of a Lua error.
 */
package net.pritanor.doudizhu.feiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.Button;

import com.evvofen.sdk.pay.activity.CCMGPayActivity;
import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.evvofen.sdk.pay.luajava.LuaState;
import com.evvofen.sdk.pay.ui.InitView;
import com.evvofen.sdk.pay.ui.SplashView;
import com.evvofen.sdk.pay.ui.ViewManger;
import com.evvofen.sdk.pay.util.LuaTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import servers.SdkServer;
import servers.Servers;

/** The start: the game, the SDK's init screen, the update check and the init answer. */
public class StartTest extends GameTestBase {

	@Test
	public void gameStartsAndSdkInits() {
		startGame();
		System.out.println("initSDKStatus=" + YCFightLandlord.initSDKStatus + " initStatus=" + YCFightLandlord.initStatus);
		assertEquals("0", YCFightLandlord.initSDKStatus);
		assertEquals(YCFightLandlord.INIT_FINISH, YCFightLandlord.initStatus);
		// The init screen's dialog is closed once init has answered.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The SDK server saw the update check first, then the init.
		assertEquals("update", SdkServer.requests.get(0).get("gameparam"));
		assertEquals("init", SdkServer.requests.get(1).get("gameparam"));
	}

	@Test
	public void beginButtonShowsSplash() {
		game = Robolectric.buildActivity(YCFightLandlord.class).setup();
		launchNext(game.get());
		// The InitView's first child is clicked as its button; the splash then appears as the
		// root's second child.
		ViewGroup root = (ViewGroup) ViewManger.getInstance().getView();
		((Button) ((InitView) root.getChildAt(0)).getChildAt(0)).performClick();
		SplashView splash = (SplashView) root.getChildAt(1);
		assertEquals(320, ((BitmapDrawable) splash.getBackground()).getBitmap().getWidth());
		// the init screen's requests end here, not in the next test
		await(() -> YCFightLandlord.initStatus == YCFightLandlord.INIT_FINISH);
	}

	@Test
	public void initAnswersEachFault() {
		startGame();
		// A wrong id, a wrong key and an empty key each give their own status; with the SDK server
		// stopped the answer is "3".
		assertEquals("1", initWith("OTHER_ID", "YOUR_GAME_KEY"));
		assertEquals("2", initWith("YOUR_GAME_ID", "OTHER_KEY"));
		assertEquals("4", initWith("YOUR_GAME_ID", ""));
		SdkServer.stop();
		try {
			assertEquals("3", initWith("YOUR_GAME_ID", "YOUR_GAME_KEY"));
		} finally {
			// Started again even if the assertion fails, so later tests still find the server.
			Servers.start();
		}
	}

	private String initWith(String id, String key) {
		// Set before init so await waits for this call's answer instead of seeing the previous
		// INIT_FINISH.
		YCFightLandlord.initStatus = YCFightLandlord.WAIT_INIT_BACK;
		YCFightLandlord.main.init(id, key, "赚话费斗地主", "00");
		ActivityController<CCMGPayActivity> screen = launchNext(game.get());
		await(() -> YCFightLandlord.initStatus == YCFightLandlord.INIT_FINISH);
		assertTrue(screen.get().isFinishing());
		closeIfFinished(screen);
		return YCFightLandlord.initSDKStatus;
	}

	@Test
	public void luaErrorIsLoggedAndReported() {
		startGame();
		LuaState L = PayLogicMain.getInstance().getLuarunjava().getmLuaState();
		// Locked, as LuaState requires while its stack is used.
		synchronized (L) {
			L.getGlobal("protocol");
			// Pushes the nil field nosuch of the protocol table, so dbcall with no arguments calls
			// nil and returns error code 2.
			L.getField(L.getTop(), "nosuch");
			assertEquals(2, LuaTools.dbcall(L, 0, 0));
		}
		await(() -> !SdkServer.bugs.isEmpty());
		assertTrue(SdkServer.bugs.get(0), SdkServer.bugs.get(0).contains("call"));
		assertFalse(ShadowLog.getLogsForTag("LuaTools").isEmpty());
	}
}
