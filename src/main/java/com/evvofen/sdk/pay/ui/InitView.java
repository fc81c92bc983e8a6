/*
 * Startup screen that, as soon as it is built, shows a wait dialog and starts an update POST
 * request built from UpdateConfig's parameters, charset and command. It then adds a single begin
 * button on a red background.
 */
package com.evvofen.sdk.pay.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvofen.sdk.pay.config.UpdateConfig;
import com.evvofen.sdk.pay.http.HttpUtils;
import com.evvofen.sdk.pay.util.PhoneUtils;

public class InitView extends MyViewSuper {

    private Button beginButton;

    /**
     * Both constructors end in setUpView, so the dialog and request start whenever this view is
     * created, including from XML attributes.
     */
    public InitView(Context context) {
        super(context);
        setUpView();
    }

    public InitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public void setUpView() {
        initViews();
    }

    @SuppressWarnings("deprecation")
    public void initViews() {

        PhoneUtils.createWaitDialog("温馨提示", "正在努力请求网络数据......");

        HttpUtils.startPost("http://update.sdk.example/index.php?" + UpdateConfig.updateParams, null,
                UpdateConfig.charset, UpdateConfig.updateCommand);

        beginButton = new Button(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        beginButton.setLayoutParams(params);
        beginButton.setText("begin");
        // Clicks go to InitViewClickListener, which is given this view.
        beginButton.setOnClickListener(new InitViewClickListener(this));
        addView(beginButton);
        setBackgroundColor(Color.RED);
    }

}
