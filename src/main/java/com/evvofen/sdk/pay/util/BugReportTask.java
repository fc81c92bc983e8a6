/*
 * Runnable that sends one error text to a server address taken from the PayLogicMain singleton;
 * nothing is sent when that singleton or its getLuarunjava() result is null.
 */
package com.evvofen.sdk.pay.util;

import android.net.Uri;

import com.evvofen.sdk.pay.config.UpdateConfig;
import com.evvofen.sdk.pay.http.HttpUtils;
import com.evvofen.sdk.pay.logic.PayLogicMain;

class BugReportTask implements Runnable {
    private final String errorInfo;

    BugReportTask(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    @Override
    public void run() {
        LogUtils.e("=============", "=============");
        PayLogicMain logicMain = PayLogicMain.getInstance();
        if (logicMain != null && logicMain.getLuarunjava() != null) {
            // The error text is percent-encoded with Uri.encode before it goes into the errorinfo
            // parameter.
            HttpUtils.postMethod(null, "" + ((String) logicMain.getLuarunjava().getBtnidmap().get("updateserver")).toString() + "gameparam=" + "submitbug", "&errorinfo=" + Uri.encode(this.errorInfo), UpdateConfig.charset, 0);
        }
    }
}
