/*
 * Checks through the package manager whether the Alipay plugin package is installed; an instance
 * holds only the context it was built with.
 */
package com.evvofen.sdk.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

public class MobileSecurePayHelper {
	/** The package of the Alipay secure payment plugin. */
	public static final String PLUGIN_PACKAGE = "com.alipay.android.app";

	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/** Whether the Alipay plugin is installed. */
	public boolean isMobile_spExist() {
		try {
			// Only whether this lookup throws matters; the returned package info is dropped.
			mContext.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
