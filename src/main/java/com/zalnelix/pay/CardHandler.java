/*
 * Handler whose MyOrder returns the card details entered for a card payment.
 */
package com.zalnelix.pay;

import android.os.Handler;

import com.pritanor.sms.CardInfo;

/**
 * 返回充值卡信息的Handler
 */

abstract class CardHandler extends Handler {
	protected abstract CardInfo MyOrder();
}
