/*
 * Starts a Cocos2d-x game activity backed by the native library "game" and connects it to a
 * payment SDK through the CCMGPayCallBack interface. onCreate publishes the activity in the static
 * mainActivity, sets up the proxies, obtains the CCMGMain instance and calls initSDK. initSDK
 * registers this activity for callbacks and moves initStatus to WAIT_INIT_BACK. The SDK later
 * calls initBack, which stores the result code and marks INIT_FINISH. The payment and query
 * callbacks only print their arguments.
 */
package net.pritanor.doudizhu.feiyu;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.evvofen.sdk.pay.android.CCMGMain;
import com.evvofen.sdk.pay.android.CCMGPayCallBack;
import com.zalnelix.common.CCommonProxy;
import com.zalnelix.pay.CPayProxy;

import net.pritanor.doudizhu.common.sysInfor;

import org.cocos2dx.lib.Cocos2dxActivity;

public class YCFightLandlord extends Cocos2dxActivity implements CCMGPayCallBack {

	public static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;

	public static final float TARGET_HEAP_UTILIZATION = 0.75f;

	static {
		// Loaded in the static initializer, so the native code is present before any instance of
		// the activity runs.
		System.loadLibrary("game");
	}

	/**
	 * Encodes the string's platform-default-charset bytes; Base64.DEFAULT wraps lines and appends
	 * a newline, so "abc" becomes "YWJj\n".
	 */
	public static String getBASE64(String s) {
		String stRet = null;
		byte[] b = s.getBytes();
		if (b != null) {
			stRet = Base64.encodeToString(b, Base64.DEFAULT);
		}

		return stRet;
	}

	/**
	 * Returns null for null input; decoded bytes become a String in the platform default charset,
	 * so a round trip with getBASE64 needs the same charset on both sides.
	 */
	public static String getFromBASE64(String s) {

		String str = null;
		if (s != null) {
			byte[] b = Base64.decode(s, Base64.DEFAULT);
			str = new String(b);
		}
		return str;
	}

	public static YCFightLandlord mainActivity;
	public static CCMGMain main = null;
	public static String initSDKStatus = "";
	public static String TAG = "YCFightLandlord";

	// SDK initialisation states
	public static int NOT_INIT = 0;
	public static int WAIT_INIT_BACK = 1;
	public static int INIT_FINISH = 2;
	/**
	 * Moves NOT_INIT to WAIT_INIT_BACK in initSDK, then to INIT_FINISH in initBack; nothing here
	 * resets it.
	 */
	public static int initStatus = NOT_INIT;

	/**
	 * Needs main and mainActivity assigned first, as onCreate does; with main still null the init
	 * call throws a NullPointerException.
	 */
	public static void initSDK() {
		Log.i(TAG, "----------->coming initSDK");

		String gameid = "YOUR_GAME_ID";
		String gamekey = "YOUR_GAME_KEY";
		String gamename = "赚话费斗地主";
		String gameorient = "00";
		main.init(gameid, gamekey, gamename, gameorient);
		main.setCCMGPayCallBack(mainActivity);
		initStatus = WAIT_INIT_BACK;
		Log.i(TAG, "initSDK----------->back");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned first because getInstance and initSDK below read this static field.
		mainActivity = this;
		super.onCreate(savedInstanceState);
		CPayProxy.initProxy(this);
		CCommonProxy.wcInit(this, YCFightLandlord.class, R.drawable.icon);
		main = CCMGMain.getInstance(YCFightLandlord.mainActivity);
		initSDK();

		testNetwork();
	}

	private void testNetwork() {
		sysInfor.getBackupIpForCmwap();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("--->onDestory");
	}

	@Override
	public int alipayBack(String arg0, String arg1, String arg2, String arg3,
			String arg4, String arg5) {
		System.out.println("alipayBack arg0=" + arg0 + ",arg1=" + arg1
				+ ",arg2=" + arg2 + ",arg3=" + arg3 + ",arg4=" + arg4
				+ ",arg5=" + arg5);
		return 0;
	}

	@Override
	public int cardpayBack(String arg0, String arg1, String arg2, String arg3,
			String arg4, String arg5) {
		System.out.println("cardpayBack arg0=" + arg0 + ",arg1=" + arg1
				+ ",arg2=" + arg2 + ",arg3=" + arg3 + ",arg4=" + arg4
				+ ",arg5=" + arg5);
		return 0;
	}

	@Override
	public void initBack(String result) {
		Log.i("YCFightlandlord", result);

		if ("0".equals(result)) {
			Log.i(TAG, "sdk 初始化成功");
		} else if ("1".equals(result)) {
			Log.i(TAG, "sdk 游戏ID错误");
		} else if ("2".equals(result)) {
			Log.i(TAG, "sdk 游戏key错误");
		} else if ("3".equals(result)) {
			Log.i(TAG, "sdk 网络异常");
		} else if ("4".equals(result)) {
			Log.i(TAG, "sdk 提交参数不正确");
		}
		// INIT_FINISH is set for every code, including unknown ones, so success must be judged
		// from initSDKStatus, where "0" is logged as success.
		initSDKStatus = result;
		initStatus = INIT_FINISH;
	}

	@Override
	public void queryback(String arg0, String arg1, String arg2, String arg3) {
		System.out.println("queryback arg0=" + arg0 + ",arg1=" + arg1
				+ ",arg2=" + arg2 + ",arg3=" + arg3);
	}

	@Override
	public int smsPayBack(String arg0, String arg1, String arg2, String arg3,
			String arg4, String arg5, String arg6, String arg7, String arg8) {
		System.out.println("smsPayBack arg0=" + arg0 + ",arg1=" + arg1
				+ ",arg2=" + arg2 + ",arg3=" + arg3 + ",arg4=" + arg4
				+ ",arg5=" + arg5 + ",arg6=" + arg6 + ",arg7=" + arg7
				+ ",arg8=" + arg8);
		return 0;
	}
}
