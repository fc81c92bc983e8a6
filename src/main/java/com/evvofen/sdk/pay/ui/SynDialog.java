/*
 * Gives a title-less, non-cancelable dialog a blocking show. showDialog shows it and runs a nested
 * Looper.loop on the calling thread. dismiss(int) stores the result before posting to mHandler,
 * and showDialog returns that result once an Exception escapes the loop or the looper quits.
 * Subclasses build their content in onCreate(), which runs after the window setup.
 */
package com.evvofen.sdk.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

public abstract class SynDialog extends Dialog {
	protected Object result = null;

	public SynDialog(Context context) {
		super(context);
	}

	public void dismiss(int result) {
		super.dismiss();
		this.result = result;
		mHandler.sendEmptyMessage(0);
	}

	public abstract void onCreate();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		this.onCreate();
	}

	private Handler mHandler = new ThrowingHandler();

	public Object showDialog() {
		super.show();
		try {
			Looper.loop();
		} catch (Exception e) {
		}
		return result;
	}

}
