package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for UnionPay's payment plugin, which can't be had here. It answers -1 (plugin not
 * installed) unless a test sets it up; then it starts the plugin's pay screen for a result, and the
 * plugin's answer comes back to the activity's onActivityResult with the extra "pay_result".
 * Installing it only opens the system installer for the plugin's package.
 */
public class UPPayAssistEx {
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final String PLUGIN_PACKAGE = "com.unionpay.uppay";

	/** Whether the plugin is installed; only a test sets it. */
	public static boolean installed = false;

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		// Installation comes from this flag; UnionPay's assistant checks the device's installed
		// packages instead.
		if (!installed) {
			return PLUGIN_NOT_INSTALLED;
		}
		Intent intent = new Intent();
		intent.setClassName(PLUGIN_PACKAGE, PLUGIN_PACKAGE + ".PayActivity");
		intent.putExtra("paydata", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
		return 0;
	}

	public static boolean installUPPayPlugin(Context context) {
		context.startActivity(new Intent(Intent.ACTION_INSTALL_PACKAGE, Uri.fromParts("package", PLUGIN_PACKAGE, null)));
		return true;
	}
}
