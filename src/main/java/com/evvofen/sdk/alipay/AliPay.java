/*
 * Builds an Alipay order string, signs it with RSA and hands it to MobileSecurePayer, routing the
 * result into a Lua handler. pay first asks MobileSecurePayHelper whether the payment component is
 * installed and only shows a prompt if it is not; otherwise getOrderInfo, sign and getSignType are
 * combined into the request. The Handler forwards each result Message to protocol.alipay.handler
 * in the shared Lua state. The context must be an Activity, since pay casts it for the payment
 * call.
 */
package com.evvofen.sdk.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.evvofen.sdk.pay.config.UpdateConfig;
import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.evvofen.sdk.pay.luajava.LuaState;
import com.evvofen.sdk.pay.util.LogUtils;
import com.evvofen.sdk.pay.util.LuaTools;
import com.evvofen.sdk.pay.util.UiStrings;

import java.net.URLEncoder;

public class AliPay {
	Context context;
	public AliPay(Context context) {
		this.context=context;
	}	

	/**
	 * Each field is written as key="value" and joined by "&", e.g.
	 * partner="P"&seller="S"&out_trade_no="42"; subject is the game name, body is good, notify_url
	 * is callbackurl.
	 */
	String getOrderInfo(String price, String orderID, String good,
			String callbackurl) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PartnerConfig.PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&";
		orderInfo += "seller=" + "\"" + PartnerConfig.SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&";
		orderInfo += "out_trade_no=" + "\"" + orderID + "\"";

		// 商品名称
		orderInfo += "&";
		orderInfo += "subject=" + "\"" + PayLogicMain.getInstance().getGameargs().getGamename() + "\"";

		// 商品详情
		orderInfo += "&";
		orderInfo += "body=" + "\"" + good + "\"";

		// 商品金额
		orderInfo += "&";
		orderInfo += "total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&";
		orderInfo += "notify_url=" + "\"" + callbackurl + "\"";

		LogUtils.s("SDK CALLBACK =========> "+callbackurl
				+ "   "+PayLogicMain.getInstance().getGameargs().getGamename() + "   "+PayLogicMain.getInstance().getGameargs().getGoodsdesc()
				+ "  2"+orderID);
		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	String getSignType() {
		// This goes after the signature, so it is not part of the signed content.
		String getSignType = "sign_type=" + "\"" + "RSA" + "\"";
		return getSignType;
	}

	/**
	 * 发起支付
	 * 
	 * @param price
	 * @param orderID
	 * @param good
	 * @param notifyStr
	 */
	public void pay(String price, String orderID, String good,String notifyStr) {
		LogUtils.s("进入支付宝pay方法 "+context);
		/**
		 * 检查是否安装了支付控件
		 */
		MobileSecurePayHelper mHelper = new MobileSecurePayHelper(context);
		boolean exist = mHelper.isMobile_spExist();
		if (!exist) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装支付宝支付控件，是否安装？");
			// Both buttons only dismiss the dialog; no install starts here.
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
			
					dialog.dismiss();
					LogUtils.s(" alipay EEEEEEE "+UpdateConfig.alipayStatus );
				}
			});
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else {
			// 计算订单的签名
			try {
				String orderInfo = getOrderInfo(price, orderID,good, notifyStr);
				
				// Only the order fields are signed; the signature is URL-encoded as UTF-8, quoted,
				// and followed by sign_type, giving orderInfo&sign="..."&sign_type="RSA".
				String sign = sign(getSignType(), orderInfo);
				Log.v("sign:", sign);
				sign = URLEncoder.encode(sign, "UTF-8");				
				String info =orderInfo+"&sign="+ "\"" +sign +"\""+"&"+getSignType();
				Log.v("orderInfo:", info);
				MobileSecurePayer msp = new MobileSecurePayer();
				//支付接口
				msp.pay(info, handler, AlixId.RQF_PAY, (Activity) context);

			} catch (Exception ex) {				
				// Any failure while building, signing or starting the payment shows the generic
				// error toast.
				Toast.makeText(context, UiStrings.payErrorMessage, Toast.LENGTH_SHORT)
						.show();	
				ex.printStackTrace();
			}
		}
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	String sign(String signType, String content) {
		// signType is ignored; the content is always signed with PartnerConfig.RSA_PRIVATE.
		return Rsa.sign(content, PartnerConfig.RSA_PRIVATE);
	}

	// 支付结果交给Lua脚本中的protocol.alipay.handler处理
	private Handler handler = new Handler(){
    	public void handleMessage(Message msg){
        	LogUtils.s("ChargeMainView---handler---->"+msg.what);
        	LuaState L = PayLogicMain.getInstance().getLuarunjava().getmLuaState();
    		// Locks the shared Lua state so this stack sequence is not interleaved with other code
    		// synchronizing on it.
    		synchronized (L) {
    			// Pushes protocol, its alipay table, that table's handler, then msg; dbcall is
    			// given one argument and no results, and pop(2) then removes the two tables pushed
    			// first.
    			L.getGlobal("protocol");
    			L.getField(L.getTop(), "alipay");
    			L.getField(L.getTop(), "handler");
    			L.pushJavaObject(msg);
    			LuaTools.dbcall(L, 1, 0);
    			L.pop(2);
    		}
}
	};
}
