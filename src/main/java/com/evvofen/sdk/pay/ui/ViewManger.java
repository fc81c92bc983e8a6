/*
 * Keeps a stack of screens in one full-size MultiTouchLayout. addView pushes a view and slides it
 * in from the right. backLastView slides the top view out and moves focus to the view beneath it;
 * with only one view left, it calls back into CCMGPayActivity and finishes the activity. The
 * instance is a lazily built singleton, and release empties it so the next getInstance(context)
 * starts fresh.
 */
package com.evvofen.sdk.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.evvofen.sdk.pay.activity.CCMGPayActivity;

import java.util.ArrayList;

public class ViewManger {

	ArrayList viewList = new ArrayList();
	private Context context;

	private static ViewManger viewManger = null;

	/**
	 * The context counts only on the first call; later calls return the existing instance with its
	 * old context, and getInstance() returns null before that or after release.
	 */
	public static ViewManger getInstance(Context context) {

		if (viewManger == null) {
			viewManger = new ViewManger(context);
		}
		return viewManger;
	}

	public static ViewManger getInstance() {
		return viewManger;
	}

	public ViewManger(Context context) {
		super();
		this.context = context;
		initView();
	}

	private void initView() {
		viewList.clear();
		mainLayout = new MultiTouchLayout(this, context);
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	RelativeLayout mainLayout = null;

	private final static long animationDurationMillis = 500;

	public void addView(View view) {
		if (view != null) {
			if (currentview != null) {
				lastview = currentview;
			}

			currentview = view;

			mainLayout.addView(view);
			viewList.add(view);
			// Slides from x = displayWidth, a fixed 400 px, to 0 over 500 ms.
			TranslateAnimation slideIn = new TranslateAnimation(displayWidth, 0, 0, 0);
			slideIn.setDuration(animationDurationMillis);
			slideIn.setAnimationListener(new ViewSwitchAnimationListener(this, true, true));
			view.startAnimation(slideIn);
			currentview.setFocusable(true);
			currentview.requestFocus();
			currentview.setFocusableInTouchMode(true);
		}
	}

	private static final String TAG = "ViewManger";
	private int displayWidth = 400;

	View currentview = null;
	View lastview = null;
	View destroyview = null;

	/**
	 * With [A, B, C] on the list, lastview (B) is made visible first, then currentview becomes B,
	 * lastview A and destroyview C, which slides out to the right.
	 */
	public void backLastView() {
		if (viewList.size() > 1) {
			lastview.setVisibility(View.VISIBLE);

			currentview = (View) viewList.get(viewList.size() - 2);
			if (viewList.size() > 2) {
				lastview = (View) viewList.get(viewList.size() - 3);
			} else {
				lastview = null;
			}

			destroyview = (View) viewList.get(viewList.size() - 1);

			TranslateAnimation slideOut = new TranslateAnimation(0, displayWidth, 0, 0);
			slideOut.setDuration(animationDurationMillis);
			slideOut.setAnimationListener(new ViewSwitchAnimationListener(this, true, false));
			destroyview.startAnimation(slideOut);

			currentview.setFocusable(true);
			currentview.requestFocus();
			currentview.setFocusableInTouchMode(true);
		} else {
			((CCMGPayActivity) context).callback();
			((Activity) context).finish();
		}

	}

	public View getView() {
		return mainLayout;
	}

	public void release() {
		mainLayout.removeAllViews();
		viewList.clear();
		mainLayout = null;
		viewManger = null;
	}
}
