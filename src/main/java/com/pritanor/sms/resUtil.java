/*
 * Looks up resource ids by name at run time with getIdentifier, so callers need no compiled ids
 * but must handle a result of 0.
 */
package com.pritanor.sms;

import android.content.Context;

/**
 * Looks up the game's resources by name, in the context's package; 0 when there is none.
 */
public class resUtil {

	public static int getStyleId(Context context, String name) {
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
