/*
 * Keeps at most one progress dialog for the SDK's screen in a static field.
 */
package com.evvofen.sdk.pay.util;

import android.app.ProgressDialog;

import com.evvofen.sdk.pay.logic.PayLogicMain;

public class PhoneUtils {
	private static ProgressDialog waitDialog = null;

	/**
	 * Shows a wait dialog on the SDK's screen, in place of any earlier one.
	 */
	public static ProgressDialog createWaitDialog(String title, String message) {
		dismissWaitDialog();
		// Needs the SDK activity set through setMyContext; before that, or after release, the
		// context is null and the dialog cannot be shown.
		waitDialog = ProgressDialog.show(PayLogicMain.getInstance().getMyContext(), title, message, true);
		return waitDialog;
	}

	public static void dismissWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}
}
