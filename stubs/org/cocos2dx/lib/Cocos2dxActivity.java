package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the cocos2d-x engine's activity, which is not part of this source: a plain activity
 * with an empty frame where the engine's GL view would be. The game itself runs in libgame.so.
 */
public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only an empty frame; cocos2d-x's activity builds its GL view here.
		setContentView(new FrameLayout(this));
	}
}
