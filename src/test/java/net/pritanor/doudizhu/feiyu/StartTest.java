package net.pritanor.doudizhu.feiyu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The start: the game, the SDK's init screen, the update check and the init answer. */
public class StartTest extends GameTestBase {

	@Test
	public void gameStartsAndSdkInits() {
		startGame();
		System.out.println("initSDKStatus=" + YCFightLandlord.initSDKStatus + " initStatus=" + YCFightLandlord.initStatus);
		assertEquals("0", YCFightLandlord.initSDKStatus);
		assertEquals(YCFightLandlord.INIT_FINISH, YCFightLandlord.initStatus);
	}
}
