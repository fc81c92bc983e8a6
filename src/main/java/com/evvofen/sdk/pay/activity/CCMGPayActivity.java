/*
 * Hosts the payment screens. onCreate sets the orientation from the game's layout setting,
 * registers the activity with the shared PayLogicMain and with the Lua bridge as "ccmg", and shows
 * an init view or a charge view depending on the "flag" extra. Results from activities it launches
 * are folded to lower-case keywords and passed to the Lua function
 * protocol.unipay.onActivityResult. Key input is swallowed while KeyState.keyBlocked is set, and
 * Back steps through ViewManger's views.
 */
package com.evvofen.sdk.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.evvofen.sdk.pay.config.KeyState;
import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.evvofen.sdk.pay.luajava.LuaState;
import com.evvofen.sdk.pay.ui.ChargeMainView;
import com.evvofen.sdk.pay.ui.InitView;
import com.evvofen.sdk.pay.ui.ViewManger;
import com.evvofen.sdk.pay.util.LogUtils;
import com.evvofen.sdk.pay.util.LuaTools;

public class CCMGPayActivity extends Activity {
	private ViewManger root = null;
	private PayLogicMain paymain = null;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While the flag is set, every key event, Back included, is consumed here and never
		// reaches onKeyDown.
		if (KeyState.keyBlocked)
			return true;
		else
			return super.dispatchKeyEvent(event);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data != null) {
			Bundle b = data.getExtras();
			String result = b.getString("pay_result");
			// Case-insensitive matches are normalised, so "SUCCESS" becomes "success"; any other
			// value is passed to the script unchanged.
			if (result.equalsIgnoreCase("success")) {
				result = "success";
			} else if (result.equalsIgnoreCase("fail")) {
				result = "fail";
			} else if (result.equalsIgnoreCase("cancel")) {
				result = "cancel";
			}
			LuaState L = PayLogicMain.getInstance().getLuarunjava().getmLuaState();
			// Locking on the interpreter keeps this stack sequence from interleaving with other
			// threads that use the same LuaState.
			synchronized (L) {
				L.getGlobal("protocol");
				L.getField(L.getTop(), "unipay");
				L.getField(L.getTop(), "onActivityResult");
				L.pushString(result);
				// One argument and no results: the call pops the function and the string, which
				// leaves the protocol and unipay tables for pop(2) to remove.
				LuaTools.dbcall(L, 1, 0);
				L.pop(2);
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String layoutAction = PayLogicMain.getInstance().getGameargs()
				.getLayoutAction();
		// "00" selects landscape; any other value, including an empty string, gives portrait.
		if (layoutAction.equals("00")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			LogUtils.s("横横横横横横横横横横横横横横横");
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			LogUtils.s("竖竖竖竖竖竖竖竖竖竖竖竖竖竖竖");
		}

		paymain = PayLogicMain.getInstance();
		paymain.setMyContext(this);
		// Exposing the activity to the scripts lets them reach its public methods, such as
		// callback.
		paymain.getLuarunjava().setObjtoLua("ccmg", this);
		// Full screen
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		root = ViewManger.getInstance(CCMGPayActivity.this);
		// Content is set only after requestWindowFeature, which Android rejects once content
		// exists.
		this.setContentView(root.getView());

		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// A flag other than "init" or "pay" leaves the root view with nothing added.
		if (b.getString("flag").equals("init")) {
			root.addView(new InitView(this));
		} else if (b.getString("flag").equals("pay")) {
			// The order details go into the shared game arguments before ChargeMainView is built,
			// so the view can read them.
			paymain.getGameargs().setCustomorderid(b.getString("customorderid"));
			paymain.getGameargs().setCallbackurl(b.getString("callbackurl"));
			paymain.getGameargs().setChargesum(b.getString("sum"));
			paymain.getGameargs().setGoodsdesc(b.getString("desc"));
			paymain.getGameargs().setBackdata(b.getString("custominfo"));
			root.addView(new ChargeMainView(this));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		paymain.release();
		root.release();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never finishes the activity directly; what happens depends on backLastView. The
			// no-argument getInstance relies on the manager created in onCreate.
			ViewManger.getInstance().backLastView();
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.d("重见天日", "日天见重");
	}

	/**
	 * Back at the first view: the script reports the cancelled order to the game.
	 */
	public void callback() {
		paymain.getLuarunjava().call("cancel");
	}
}
