package com.evvofen.sdk.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay app's secure payment service, which can't be had here. It answers the
 * signed order through the handler as the service does ("resultStatus={...};memo={...};result={...}"),
 * with resultStatus 4000 (not paid) unless a test sets another status.
 */
public class MobileSecurePayer {

	/** The status the service answers; only a test sets it (9000 paid, 6001 cancelled). */
	public static String resultStatus = "4000";

	public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
		String result = "resultStatus={" + resultStatus + "};memo={};result={" + orderInfo + "}";
		// Answers at once; Alipay's payer binds the Alipay service and answers later.
		handler.sendMessage(handler.obtainMessage(what, result));
		return true;
	}
}
