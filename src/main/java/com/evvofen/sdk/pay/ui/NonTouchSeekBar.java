/*
 * A SeekBar whose onTouchEvent always returns false, so touches never move it; the dialog
 * reference is only stored.
 */
package com.evvofen.sdk.pay.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 屏蔽触屏事件
 */
class NonTouchSeekBar extends SeekBar {

	final MyDialog dialog;

	NonTouchSeekBar(MyDialog dia, Context con) {
		super(con);
		this.dialog = dia;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;

	}

}
