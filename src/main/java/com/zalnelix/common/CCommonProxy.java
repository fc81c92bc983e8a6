/*
 * Static holder: wcInit stores the activity, a class and an icon id, replacing the values of any
 * earlier call; nothing in this class reads them back.
 */
package com.zalnelix.common;

import android.app.Activity;
import android.util.Log;

/**
 * Static front for the game's common services: keeps the game's activity, its class and its icon.
 */
public class CCommonProxy {

	private static Activity ms_activity = null;
	private static Class ms_class = null;
	private static int ms_iconId = 0;

	public static void wcInit(Activity activity, Class cls, int iconId)
	{
		Log.i("CCommon", "wcInit");
		ms_activity = activity;
		ms_class = cls;
		ms_iconId = iconId;
	}
}
