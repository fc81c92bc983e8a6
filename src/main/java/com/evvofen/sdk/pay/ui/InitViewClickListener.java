/*
 * On any click, builds a new SplashView from PayLogicMain's context and passes it to
 * ViewManger.getInstance().addView; the clicked view is ignored.
 */
package com.evvofen.sdk.pay.ui;

import android.view.View;

import com.evvofen.sdk.pay.logic.PayLogicMain;

/**
 * 点击画面 画出闪屏界面
 */
class InitViewClickListener implements View.OnClickListener {

	final InitView initView;

	InitViewClickListener(InitView initView) {
		super();
		this.initView = initView;
	}

	@Override
	public void onClick(View v) {
		ViewManger.getInstance().addView(
				new SplashView(PayLogicMain.getInstance().getMyContext()));
	}
}
