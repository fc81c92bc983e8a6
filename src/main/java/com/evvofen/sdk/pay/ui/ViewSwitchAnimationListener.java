/*
 * Drives a ViewManger view switch around an animation. Start raises KeyState.keyBlocked and shows
 * currentview. End sets currentview's final visibility and hides lastview. Unless keepView is set,
 * end also removes destroyview from both mainLayout and viewList, then clears keyBlocked.
 */
package com.evvofen.sdk.pay.ui;

import android.view.View;
import android.view.animation.Animation;

import com.evvofen.sdk.pay.config.KeyState;
import com.evvofen.sdk.pay.util.LogUtils;

/**
 * 切换动画监听 开始结束切换视图
 */
class ViewSwitchAnimationListener implements Animation.AnimationListener {

	final ViewManger manager;

	private boolean currentVisible;
	private boolean keepView;

	public ViewSwitchAnimationListener(ViewManger manager,
			boolean currentVisible, boolean keepView) {
		this.manager = manager;
		this.currentVisible = currentVisible;
		this.keepView = keepView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		LogUtils.d("ViewManger", "动画结束");
		// If currentview is null when the animation ends, keyBlocked stays true, so
		// MultiTouchLayout keeps swallowing touches.
		if (manager.currentview != null) {
			if (currentVisible) {
				manager.currentview.setVisibility(View.VISIBLE);
			} else {
				manager.currentview.setVisibility(View.GONE);
			}
			if (manager.lastview != null) {
				manager.lastview.setVisibility(View.GONE);
			}
			if (!keepView) {
				// destroyview is removed from the layout and the list together so the two stay in
				// step.
				manager.mainLayout.removeView(manager.destroyview);
				manager.viewList.remove(manager.destroyview);
			}
			KeyState.keyBlocked = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

		LogUtils.d("ViewManger", "动画开始");
		KeyState.keyBlocked = true;
		if (manager.currentview != null) {
			manager.currentview.setVisibility(View.VISIBLE);
		}
	}

}
