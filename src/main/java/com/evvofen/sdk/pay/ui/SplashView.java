/*
 * On construction, sets a blue background, then immediately replaces it with the bitmap from
 * paymain.getRes().getBitmap("0.png", 0).
 */
package com.evvofen.sdk.pay.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

/**
 * 显示闪屏界面
 */
public class SplashView extends MyViewSuper {

	public SplashView(Context con) {
		super(con);
		setUpView();
	}

	public void setUpView() {

		setupBackground();
	}

	public void setupBackground() {

		setBackgroundColor(Color.BLUE);
		setBackgroundDrawable(new BitmapDrawable(context.getResources(),
				paymain.getRes().getBitmap("0.png", 0)));
	};

}
