/*
 * Serves as a full-size LinearLayout base for the pay screens. init, run by both constructors,
 * makes the view fill its parent, keeps the context, casts it to CCMGPayActivity and fetches the
 * PayLogicMain singleton for subclasses. The key and touch overrides only log the event and then
 * defer to LinearLayout, so default handling is unchanged.
 */
package com.evvofen.sdk.pay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.evvofen.sdk.pay.activity.CCMGPayActivity;
import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.evvofen.sdk.pay.util.LogUtils;

public abstract class MyViewSuper extends LinearLayout {

	protected Context context = null;
	protected CCMGPayActivity ccmg;
	protected PayLogicMain paymain;

	public MyViewSuper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public MyViewSuper(Context context) {
		super(context);
		this.init(context);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			LogUtils.s(this + " dispatchKeyEvent");
			switch (event.getKeyCode()) {
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public void init(Context context) {
		this.context = context;
		LayoutParams layout = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		this.setLayoutParams(layout);
		// Requires the context to be a CCMGPayActivity; any other context fails here with a
		// ClassCastException.
		this.ccmg = ((CCMGPayActivity) context);
		this.paymain = PayLogicMain.getInstance();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.s(this + " onKeyDown");
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtils.s(this + " onTouchEvent");
		return super.onTouchEvent(event);
	}
}
