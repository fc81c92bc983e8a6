/*
 * Handler whose MyOrder carries out an order and returns card info.
 */
package com.pritanor.sms;

import android.os.Handler;

abstract class MyHandler extends Handler{

    //执行订购，返回卡信息
    protected abstract CardInfo MyOrder();

}
