/*
 * Makes a protected Lua call, so script errors come back as a code instead of crashing. The error
 * message is logged, popped and posted by a BugReportTask on a new thread.
 */
package com.evvofen.sdk.pay.util;

import android.util.Log;

import com.evvofen.sdk.pay.luajava.LuaState;

public class LuaTools {

	/**
	 * Calls the function under nargs arguments on L's stack. An error is logged and sent to the
	 * SDK server as a bug report; its message is popped. Returns pcall's code.
	 */
	public static int dbcall(LuaState L, int nargs, int nresults) {
		// Handler index 0 means no message handler, so the error is the raw message without a
		// traceback.
		int ret = L.pcall(nargs, nresults, 0);
		if (ret != 0) {
			String error = L.toString(-1);
			L.pop(1);
			Log.e("LuaTools", "lua error: " + error);
			new Thread(new BugReportTask(error)).start();
		}
		return ret;
	}
}
