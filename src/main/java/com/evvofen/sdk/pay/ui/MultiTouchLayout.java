/*
 * Filters touch dispatch so only single-pointer events reach children, and swallows every event
 * while KeyState.keyBlocked is true.
 */
package com.evvofen.sdk.pay.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.evvofen.sdk.pay.config.KeyState;
import com.evvofen.sdk.pay.util.LogUtils;

/**
 * 检测多点触控，屏蔽
 */
class MultiTouchLayout extends RelativeLayout {

	final ViewManger manager;

	MultiTouchLayout(ViewManger manager, Context context) {
		super(context);
		this.manager = manager;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// keyBlocked is raised while ViewSwitchAnimationListener runs a view switch, so touches
		// during transitions are dropped.
		if (!KeyState.keyBlocked) {
			if (event.getPointerCount() == 1) {

				return super.dispatchTouchEvent(event);
			} else {
				LogUtils.d("sonofbitch",
						event.getPointerCount() + " " + event.getAction());
				if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {

					LogUtils.d("getPointerCount", event.getPointerCount()
							+ " ACTION_POINTER_DOWN");
				} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {

					LogUtils.d("getPointerCount", event.getPointerCount()
							+ " ACTION_POINTER_UP");
					
					// When an extra finger lifts, the event is rewritten to ACTION_CANCEL so
					// children abandon the gesture. Other multi-pointer events, including
					// POINTER_DOWN, are dropped.
					event.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(event);
				}

			}
		}
		// Returning true claims every event, even dropped ones.
		return true;

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
