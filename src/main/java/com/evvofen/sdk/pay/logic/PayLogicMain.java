/*
 * Owns the SDK's single core object. getInstance(Context) creates it once, prepares the SDK folder
 * and starts the Lua bridge; after that, the pay, query and callback calls go either to the script
 * or to CCMGPayActivity. Order matters: load copies missing files before LuaRunJava runs the
 * script, and init fills the game arguments before it opens the screen. quit stops the timers and
 * drops the instance, so the next getInstance(Context) rebuilds everything.
 */
package com.evvofen.sdk.pay.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvofen.sdk.activate.ActivationLogic;
import com.evvofen.sdk.pay.activity.CCMGPayActivity;
import com.evvofen.sdk.pay.android.CCMGPayCallBack;
import com.evvofen.sdk.pay.config.UpdateConfig;
import com.evvofen.sdk.pay.model.GameArgs;
import com.evvofen.sdk.pay.ui.BitmapCache;
import com.evvofen.sdk.pay.util.FileUtils;
import com.evvofen.sdk.pay.util.SMSStatus;

/**
 * The SDK's core, one per process. Its files (the script and the resource pack) live in
 * UpdateConfig.lastValue, copied there from the assets' makebeans folder the first time; the
 * script, run by the Lua bridge, does the work of every call.
 */
public class PayLogicMain {
	public static final String scriptName = "logic.lua";

	private static PayLogicMain instance = null;

	/**
	 * The context from the first creation; later getInstance(Context) calls ignore theirs.
	 */
	private Context gamecontext = null;
	/**
	 * The SDK's own activity once it registers through setMyContext. PhoneUtils shows dialogs on
	 * it. It is null before that and again after release.
	 */
	private Context myContext = null;
	private GameArgs gameargs = new GameArgs();
	private BitmapCache res = null;
	private LuaRunJava luarunjava = null;

	private PayLogicMain(Context c) {
		gamecontext = c;
	}

	public static PayLogicMain getInstance(Context c) {
		if (instance == null) {
			// The instance is assigned before load, so getInstance() already returns it while load
			// runs the script.
			instance = new PayLogicMain(c);
			instance.load();
		}
		return instance;
	}

	/** Null before the first getInstance(Context) and after quit. */
	public static PayLogicMain getInstance() {
		return instance;
	}

	private void load() {
		// Runs before the folder is made; its return value is not used here.
		FileUtils.ExistSDCard(gamecontext);
		FileUtils.makeDirAll(UpdateConfig.lastValue);
		String[] files = { scriptName, gameargs.getPkgName() };
		for (String name : files) {
			// Only missing files are copied, so files in the folder that were updated survive
			// restarts and are not reset from the assets.
			if (!FileUtils.isExist(UpdateConfig.lastValue + name)) {
				FileUtils.copyAssetsToSDFiles(UpdateConfig.baseDir, name);
			}
		}
		// The cache exists before LuaRunJava is built, because the script runs inside that
		// constructor and getRes must not return null by then.
		res = new BitmapCache();
		luarunjava = new LuaRunJava(this);
	}

	/** Opens the SDK's init screen, which checks for updates and then inits with the SDK server. */
	public void init(String gameid, String gamekey, String gamename, String layout) {
		gameargs.setGameid(gameid);
		gameargs.setGamekey(gamekey);
		gameargs.setGamename(gamename);
		gameargs.setLayoutAction(layout);
		Intent intent = new Intent(gamecontext, CCMGPayActivity.class);
		// The extra "flag" is "init" here and "pay" in ailpay; it is the same activity with
		// different extras.
		intent.putExtra("flag", "init");
		gamecontext.startActivity(intent);
	}

	/** Opens the SDK's pay screen for the order. */
	public void ailpay(Activity context, String orderId, String callbackUrl, String amount, String desc,
			String custominfo) {
		Intent intent = new Intent(context, CCMGPayActivity.class);
		intent.putExtra("flag", "pay");
		intent.putExtra("customorderid", orderId);
		intent.putExtra("callbackurl", callbackUrl);
		intent.putExtra("sum", amount);
		intent.putExtra("desc", desc);
		intent.putExtra("custominfo", custominfo);
		context.startActivity(intent);
	}

	public void smsPay(String orderId, String callbackUrl, String amount, String desc, String custominfo) {
		// SMS and card payments skip the screen and go straight to the script's protocol functions
		// with the order fields.
		luarunjava.call("smspay", orderId, callbackUrl, amount, desc, custominfo);
	}

	public void cardpay(String cardType, String cardNo, String cardPwd, String orderId, String callbackUrl,
			String amount, String desc, String custominfo) {
		luarunjava.call("cardpay", cardType, cardNo, cardPwd, orderId, callbackUrl, amount, desc, custominfo);
	}

	public void query(String orderId, String gameFlag) {
		luarunjava.call("query", orderId, gameFlag);
	}

	public void setPayCallBack(CCMGPayCallBack callBack) {
		// The game's callback becomes the script global "callback", replacing any earlier one.
		luarunjava.setObjtoLua("callback", callBack);
	}

	public void startActivate(Context c) {
		new ActivationLogic(c).start();
	}

	/** Stops the SDK's timers and lets it go; the next getInstance(Context) makes a new one. */
	public void quit() {
		// The timers stop before the instance is dropped. A later SMS tick would call smsResult,
		// which dereferences getInstance() and would find null.
		ActivationLogic.stopTimer();
		SMSStatus.stop();
		release();
		instance = null;
	}

	/** Lets the SDK's screen go: its images and the activity. */
	public void release() {
		// Recycles every cached bitmap; no view may still draw them after this.
		res.recycleAll();
		myContext = null;
		// Clears the script's "ccmg" global, so the script no longer holds the screen.
		luarunjava.setObjtoLua("ccmg", null);
	}

	public Context getGamecontext() {
		return gamecontext;
	}

	public LuaRunJava getLuarunjava() {
		return luarunjava;
	}

	public GameArgs getGameargs() {
		return gameargs;
	}

	public Context getMyContext() {
		return myContext;
	}

	public void setMyContext(Context myContext) {
		this.myContext = myContext;
	}

	public BitmapCache getRes() {
		return res;
	}
}
