/*
 * Checks sysInfor's device, login, network and Base64 calls against Robolectric shadows and
 * GameHost after the game has started. Tests set the network type through the http.proxy* system
 * properties and the shadow ConnectivityManager, and the After method clears those properties and
 * the sysInfor fields they touch.
 */
package net.pritanor.doudizhu.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.ServerSocket;

import net.pritanor.doudizhu.feiyu.GameTestBase;
import net.pritanor.doudizhu.feiyu.YCFightLandlord;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import servers.GameHost;

/** The native game's device, login, network and SDK status calls, after the start. */
public class SysInforTest extends GameTestBase {

	@After
	public void noProxy() {
		// Also called mid-test to drop the proxy after a failed start; the properties are JVM-wide
		// and would otherwise reach later tests.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("http.nonProxyHosts");
		sysInfor.iLoged = 0;
		sysInfor.backupIpForCmwap = "";
	}

	private static void proxy(String host, String port) {
		// A nonProxyHosts of * matches every host, so Java's own URL connections go direct; only
		// code that reads these properties itself sees the proxy.
		System.setProperty("http.nonProxyHosts", "*");
		System.setProperty("http.proxyHost", host);
		System.setProperty("http.proxyPort", port);
	}

	@Test
	public void deviceCalls() {
		YCFightLandlord g = startGame();
		shadowOf(g.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) g.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("0c:1d:af:00:00:01");
		shadowOf((WifiManager) g.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		ShadowBuild.setModel("MI 2");
		ShadowBuild.setVersionRelease("4.1.2");
		assertEquals("860000000000001", sysInfor.getDeviceId());
		assertEquals("MI 2", sysInfor.getPhoneModel());
		assertEquals("0c:1d:af:00:00:01", sysInfor.getMacID());
		assertEquals("4.1.2", sysInfor.getVison());
		sysInfor.Vibrate(2);
		Vibrator v = (Vibrator) g.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(v).isVibrating());
		// Vibrate takes seconds: 2 gives 2000 ms on the shadow Vibrator.
		assertEquals(2000, shadowOf(v).getMilliseconds());
	}

	@Test
	public void loginByManifestType() {
		YCFightLandlord g = startGame();
		sysInfor.LoginWithThirdParty();
		// With the manifest as built, the login mark is 0 and every login field is still null.
		assertEquals(0, sysInfor.getLoginMark());
		for (String s : new String[] { sysInfor.getLoginUId(), sysInfor.getLoginSessionId(), sysInfor.getLoginToken(),
				sysInfor.getgameid(), sysInfor.getOpenid(), sysInfor.getNickName(), sysInfor.getEmail() }) {
			assertNull(s);
		}
		// The package's meta-data bundle is changed in place, so the next LoginWithThirdParty
		// reads the new loginType.
		Bundle meta = shadowOf(g.getPackageManager()).getInternalMutablePackageInfo(g.getPackageName()).applicationInfo.metaData;
		meta.putString("loginType", "other");
		sysInfor.LoginWithThirdParty();
		assertEquals(5, sysInfor.getLoginMark());
		meta.putString("loginType", "loginledou");
		sysInfor.LoginWithThirdParty();
		assertEquals(0, sysInfor.getLoginMark());
		// With the meta-data removed, getLoginMark gives the 3 set in iLoged.
		sysInfor.iLoged = 3;
		shadowOf(g.getPackageManager()).getInternalMutablePackageInfo(g.getPackageName()).applicationInfo.metaData = null;
		sysInfor.LoginWithThirdParty();
		assertEquals(3, sysInfor.getLoginMark());
	}

	@Test
	public void backupIpOnlyOnCmwap() {
		GameHost.backupIp = "192.0.2.8";
		// A proxy host ending in "wap" on GameHost's port makes isProxy answer "cmwap", and the
		// start fetches the backup IP asynchronously.
		proxy("10.0.0.wap", "" + GameHost.PORT);
		YCFightLandlord g = startGame();
		assertEquals("cmwap", sysInfor.isProxy());
		await(() -> !sysInfor.backupIpForCmwap.isEmpty());
		assertEquals("192.0.2.8", sysInfor.getServerIP());
		// fetched through the cmwap gateway
		assertEquals("http://game-host.example:8081/host/", GameHost.lastTarget);
		proxy("192.168.1.1", "80");
		assertEquals("cmnet", sysInfor.isProxy());
		sysInfor.getBackupIpForCmwap();
		assertEquals("", sysInfor.getServerIP());
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) g.getSystemService(Context.CONNECTIVITY_SERVICE));
		// An active Wi-Fi network gives "WIFI" even with the proxy set, and no backup IP.
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
		proxy("10.0.0.172", "80");
		assertEquals("WIFI", sysInfor.isProxy());
		sysInfor.getBackupIpForCmwap();
		assertEquals("", sysInfor.getServerIP());
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, State.DISCONNECTED));
		assertEquals("-1", sysInfor.isProxy());
		cm.setActiveNetworkInfo(null);
		assertEquals("-1", sysInfor.isProxy());
		// Only the fetch at the start reached GameHost.
		assertEquals(1, GameHost.hits.get());
	}

	@Test
	public void initStatusInitsAgainUnlessZero() throws IOException {
		// the SDK server can't be reached: a proxy where nothing listens
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		YCFightLandlord g = startGame();
		// Dropped after the failed start, so the next init can reach the SDK server.
		noProxy();
		assertEquals("3", sysInfor.getInitSDKStatus());
		assertEquals(YCFightLandlord.WAIT_INIT_BACK, YCFightLandlord.initStatus);
		assertEquals("3", sysInfor.getInitSDKStatus());
		launchNext(g);
		await(() -> YCFightLandlord.initStatus == YCFightLandlord.INIT_FINISH);
		assertEquals("0", sysInfor.getInitSDKStatus());
		// Only one init screen was pending; none is left after launching it.
		assertNull(shadowOf(g).getNextStartedActivity());
	}

	@Test
	public void base64() {
		// The encoding ends with a newline and breaks its lines after 76 characters, as the next
		// lines check.
		assertEquals("YWJj\n", YCFightLandlord.getBASE64("abc"));
		String s = "赚话费斗地主 uid=10001&session=" + "x".repeat(60);
		String b = YCFightLandlord.getBASE64(s);
		assertEquals(76, b.indexOf('\n'));
		assertEquals(s, YCFightLandlord.getFromBASE64(b));
		// sysInfor decodes the same text with its line breaks removed.
		assertEquals(s, sysInfor.getFromBASE64(b.replace("\n", "")));
		assertNull(YCFightLandlord.getFromBASE64(null));
		assertNull(sysInfor.getFromBASE64(null));
	}
}
