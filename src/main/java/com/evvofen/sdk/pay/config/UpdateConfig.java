/*
 * Static settings shared by the SDK: the storage directory, the charset, the numeric state codes,
 * the names and parameters of update requests, and the last Alipay status.
 */
package com.evvofen.sdk.pay.config;

public class UpdateConfig {


	public static String baseDir = "makebeans/";
	/**
	 * With the default baseDir this is "/makebeans/".
	 */
	public static String fullBaseDir = "/" + baseDir;
	public static boolean debug = false;
	public static long sdFreeSize = 0;
	public static String lastValue = null;
	public static String charset = "utf-8";
	public static int stateIdle = 0, stateBusy = 1, stateDone = 2,
			stateFailed = 3;
	public static boolean useDefaultMode = true;
	public static int mode = stateDone;
	
	static {
		// useDefaultMode is true as initialised, so mode stays stateDone (2); otherwise it starts
		// at stateIdle (0).
		if (useDefaultMode) {
			mode = stateDone;
		} else {
			mode = stateIdle;
		}
	}
	
	public static String updateAction = "updatelogic";
	public static String updateParams = "gameparam=update";
	public static String commandParams = "gameparam=getcommand";
	public static String updateCommand = "update";
	public static String getCommandName = "getcommand";
	/** The Alipay service's last resultStatus. */
	public static int alipayStatus = 0;

}
