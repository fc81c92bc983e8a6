/*
 * Sends every message only while the static isLog flag is set, false as initialised and not
 * changed here, and prefixes each tag with pre; s writes to standard output under the same flag.
 */
package com.evvofen.sdk.pay.util;

import android.util.Log;

public class LogUtils {
	
	private static String pre="youtobe-";
	
	private static boolean isLog = false;
	
	public static  boolean isLog() {
		return isLog;
	}
	public static  void v(String tag, String msg) {
		if (isLog) {
			Log.v(pre+tag, msg);
		}
	}

	public static  void d(String tag, String msg) {
		if (isLog) {
			Log.d(pre+tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (isLog) {
			Log.i(pre+tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isLog) {
			Log.e(pre+tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isLog) {
			Log.w(pre+tag, msg);
		}
	}

	/*
	 * 打印出来
	 */
	public static void s(String out) {
		if (isLog) {
			System.out.println(out);
		}
	}
}
