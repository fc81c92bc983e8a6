/*
 * Callback that MyImageButton invokes with itself when it is clicked.
 */
package com.pritanor.sms;

import android.view.View;

/**
 * 按钮方法委托接口
 */
public interface MyImageButtonClicked {
	
	public boolean onMyImageButtonClicked(View myImageButton);
	
}
