/*
 * Any message delivered to this Handler throws an unchecked RuntimeException on its looper thread.
 */
package com.evvofen.sdk.pay.ui;

import android.os.Handler;
import android.os.Message;

class ThrowingHandler extends Handler {

	@Override
	public void handleMessage(Message message) {
		throw new RuntimeException();
	}

}
