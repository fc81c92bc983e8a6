/*
 * A thin facade for the game: each payment method forwards its arguments unchanged to the
 * PayLogicMain bound to the context given at construction. getInstance keeps one static instance,
 * and quit shuts the logic down and clears it, so the next getInstance builds a new one.
 */
package com.evvofen.sdk.pay.android;

import android.app.Activity;
import android.content.Context;

import com.evvofen.sdk.pay.logic.PayLogicMain;

public class CCMGMain {

	private PayLogicMain paylogicmain = null;

	public static CCMGMain instance = null;

	public CCMGMain(Context c) {
		paylogicmain = PayLogicMain.getInstance(c);
	}

	public void ailpay(Activity context, String type, String ordertxt,
			String amount, String deviceid, String custominfo) {
		paylogicmain.ailpay(context, type, ordertxt, amount, deviceid,
				custominfo);
	}

	public void cardpay(String custominfo, String amount, String aliascardid,
			String cardnum, String cardpw, String cardtype, String deviceid,
			String UserName) {
		paylogicmain.cardpay(custominfo, amount, aliascardid, cardnum, cardpw,
				cardtype, deviceid, UserName);
	}

	public static CCMGMain getInstance(Context c) {
		// Only the first call's context is used; later contexts are ignored until quit clears the
		// instance.
		if (instance == null) {
			instance = new CCMGMain(c);
		}
		return instance;
	}

	public void init(String gameid, String device, String layout,
			String extend_params) {
		paylogicmain.init(gameid, device, layout, extend_params);
	}

	public void query(String ordertxt, String gameFlag) {
		paylogicmain.query(ordertxt, gameFlag);
	}

	public void quit() {
		paylogicmain.quit();
		// Clearing the field lets a later getInstance call start over with a new context.
		instance = null;
	}

	public void setCCMGPayCallBack(CCMGPayCallBack callBack) {
		paylogicmain.setPayCallBack(callBack);
	}

	public void smsPay(String orderno,String chargetype, String custominfo, String amount, String deviceid) {
		paylogicmain.smsPay(orderno, chargetype, custominfo, amount, deviceid);
	}
	public void startActivate(Context c) {
		paylogicmain.startActivate(c);
	}

}
