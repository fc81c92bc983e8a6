/*
 * Starts a UnionPay payment from a transaction number passed in by the caller. upPay stores the
 * number and mode, shows a progress dialog and starts a worker thread, and that thread only posts
 * the stored number back through mHandler. The handler runs on the looper of the thread that built
 * this object and dismisses the dialog. It then shows a network-failure alert when the number is
 * null or empty, or passes it to UPPayAssistEx.startPay and offers to install the plugin when that
 * call reports it missing or outdated.
 */
package com.evvofen.sdk.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evvofen.sdk.pay.util.LogUtils;
import com.unionpay.UPPayAssistEx;

public class UnionPay {
	 /**
	  * Static, so every instance shares it; it holds whatever transaction number the most recent
	  * upPay call stored, and the worker thread reads it from here.
	  */
	 static String TN_URL_01 = "http://203.0.113.10:8080/sim/gettn";
	
	Context mContext = null;
	
	ProgressDialog 		mLoadingDialog 	= null;	
	
	private static final String LOG_TAG = "PayDemo";
	/**
	 * Return codes of UPPayAssistEx.startPay that trigger the install prompt below.
	 */
	private static final int PLUGIN_NEED_UPGRADE = 2;
	private static final int PLUGIN_NOT_INSTALLED = -1;
	
	String mMode = "01";
	
	public Message mMsg;

	public UnionPay(Context context)
	{
		mContext = context;
	}
	
	public void upPay(String tn,String mode)
	{
		TN_URL_01 = tn;
		mMode = mode;
		LogUtils.s("TN_URL_01===========>"+TN_URL_01);
		LogUtils.s("mMode===============>"+mMode);
		mLoadingDialog = ProgressDialog.show(mContext, "", "正在努力的获取订单数据中,请稍候...", true);
		new Thread(runnable).start();	
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) 
		{
			Log.e(LOG_TAG, " " +msg.obj);
			if(mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
			if( msg.obj == null || ((String)msg.obj).length() == 0 )
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("错误提示");
				builder.setMessage("网络连接失败,请重试!");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();				
			}
			else
			{
				String tn = (String)msg.obj;
				// mContext must be an Activity here or the cast throws ClassCastException; mMode
				// is the value stored by the last upPay call.
				int ret = UPPayAssistEx.startPay((Activity)mContext, null, null, tn, mMode);
				if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
				Log.e(LOG_TAG, " plugin not found or need upgrade!!!");
				// 弹出对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示");
				builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
				builder.setNegativeButton("确定", 
				new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				UPPayAssistEx.installUPPayPlugin(mContext);
				}
				});
				builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				}
				});
				builder.create().show();
				}
				Log.e(LOG_TAG, ret + "");
			}
		}
	};
	
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() 
		{
			Message msg = mHandler.obtainMessage();
			msg.obj = TN_URL_01;
			LogUtils.s("启动线程信息==========="+TN_URL_01);
			mHandler.sendMessage(msg);
		}
	};
}
