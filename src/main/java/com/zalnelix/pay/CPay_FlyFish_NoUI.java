/*
 * Runs purchases through the CCMGMain SDK. setContext gets the shared CCMGMain and registers this
 * object as its callback, and init fills the SP id, key and game id from its parameters or from
 * built-in Base64 defaults. order splits a "||"-separated order string and requests a business ID,
 * then starts an SMS, ailpay or card payment, or none. For a card payment it runs a
 * Card_OrderThread, joins it, and reads the CardInfo that the thread hands back through
 * setCardInfo. Results arrive later in the *Back callbacks, which turn status codes into
 * onFinishedDelivery or onFinishedOrder calls. Most order fields are static, so every instance
 * shares the last order's item text and price.
 */
package com.zalnelix.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.evvofen.sdk.pay.android.CCMGMain;
import com.evvofen.sdk.pay.android.CCMGPayCallBack;
import com.pritanor.sms.CardInfo;
import com.pritanor.sms.resUtil;
import com.pritanor.sms.smsDialog;

public class CPay_FlyFish_NoUI extends CPayBase implements CCMGPayCallBack {
	/**
	 * setContext copies this into the inherited m_sFlag before it delegates to the base class.
	 */
	protected static String m_Flag = "FLYFISH";
	/**
	 * These three values are set only by init, from its parameters or from the get*Default
	 * decoders, and are shared by all instances.
	 */
	private static String m_SPid = "";
	private static String m_GameID = "";
	private static String m_SPKey = "";
	/**
	 * Fields 0 to 8 of the order string land here in this order; m_YBCount and m_Price are later
	 * parsed with Integer.valueOf by the card and SMS dialogs.
	 */
	private static String m_OrderType = "";	
	private static String m_ItemName = "";
	private static String m_ItemDesc = "";
	private static String m_ItemPicName = "";
	private static String m_YBCount = "0";
	private static String m_Price = "0";
	private static String m_CardType = "";	
	private static String m_CardNo = "";
	private static String m_CardPass = "";
	/**
	 * Static, so startActivate runs at most once per process, however many instances call
	 * isOperaterVersion.
	 */
	private static boolean m_bActivateFlag = false;	
	private static String m_sCallBackUrl = "http://pay.example:7004/pay/flyfishNew/?gameparam=syn_request";
	/**
	 * Created lazily; init, order, isOperaterVersion, smsPayBack and quit each refetch it when
	 * null, so any of them may be called first.
	 */
	private CCMGMain main = null;
	public CardHandler m_Handler = null;
	/**
	 * Called by Card_OrderThread on its own thread; order reads m_ci only after join, which makes
	 * this write visible to it.
	 */
	public void setCardInfo(CardInfo ci) {
    	m_ci = ci;
    }
    /**
     * order treats null as a failure and a false bContinue as a user cancel.
     */
    public CardInfo m_ci = null;

    /**
	 * 设置Context
	 */
	@Override
	public void setContext(Context ctxt)
	{
		// Assigned first, so m_sFlag already holds this channel's flag when the base context is
		// set.
		m_sFlag = m_Flag;
		super.setContext(ctxt);
		
		Log.i("CPay", "CCMGMain(" + ctxt + ")");
		// Fetched only when null, so repeated calls reuse one instance; the callback below is
		// registered again on every call.
		if(main == null){
	        main = CCMGMain.getInstance(ctxt);
		}
		
		Log.i("CPay", "CCMGMain(ctxt) done");		
		// From here on, initBack, smsPayBack, alipayBack and the other callbacks are delivered to
		// this object.
		main.setCCMGPayCallBack(this);
	}
	
	/**
	 * 设置CardHandler
	 */
    public void setHandler(CardHandler mHandler) {
    	// A null argument is ignored and any earlier handler is kept.
    	if (mHandler != null) {
        	m_Handler = mHandler ;
    	}
    }
    
	/**
	 * Decodes a built-in Base64 constant with the platform charset; init uses it when its first
	 * parameter is blank.
	 */
	protected static String getDefaultAppid() {
	    byte[] b = Base64.decode("MTQ4NjkzNTI5NjgwNTg5MQ==", Base64.DEFAULT);
	    return new String(b);
	}    	
	protected static String getDefaultGameid() {
	    byte[] b = Base64.decode("MTAxMDEwMTA=", Base64.DEFAULT);
	    return new String(b);
	}    	
	protected static String getDefaultAppKey() {
	    byte[] b = Base64.decode("eWtyeTEwOTA3aTZkcWc4bw==", Base64.DEFAULT);
	    return new String(b);
	}
    
	/**
	 * 初始化函数
	 * @param 参数1：用户ID
	 * @param 参数2：Session
	 * @param 参数3：APPID
	 * @param 参数4：SP ID，为空时使用默认值
	 * @param 参数5：SP Key，为空时使用默认值
	 * @param 参数6：GameID，为空时使用默认值
	 * @param 参数7：成功后通知应用程序URL
	 * @param 参数8：获取订单ID的URL
	 * @return
	 */
	@Override
	public boolean init(String sUID, String sSession, String sAppID, String sParam1, String sParam2,
			String sParam3, String sDeliveryUrl, String sBIDUrl) {

		// Stays false when no context has been set, so setContext must come before init for init
		// to succeed.
		boolean bInited = false;
		Log.i("CPay", "sParam1 " + sParam1);
		
		// Set before super.init; order later passes it to getBusinessID.
		m_iFlag = 4;
		super.init(sUID, sSession, sAppID, sParam1, sParam2, sParam3, sDeliveryUrl, sBIDUrl);

	    Log.i("CPay", "sParam1 " + sParam1);
		Log.i("CPay", "init_1");
		if(ms_Context == null)
		{
			Log.i("CPay", "init_2");
		}
		else {
			Log.i("CPay", "init_3");
			
			// Trimmed first, so a parameter of only spaces also falls back to the default; a null
			// parameter throws here, outside the try.
			if(sParam1.trim().length() > 0)
				m_SPid = sParam1.trim();
			else
				m_SPid = getDefaultAppid();
			
			Log.i("CPay", "init_4 " + m_SPid);
			
			if(sParam2.trim().length() > 0)
				m_SPKey = sParam2.trim();
			else
				m_SPKey = getDefaultAppKey();			
			
			Log.i("CPay", "init_5");
			
			if(sParam3.trim().length() > 0)
				m_GameID = sParam3.trim();
			else
			{   Log.i("CPay", "init_11");			
				m_GameID = getDefaultGameid();
			}
			
			// If getInstance throws, init returns false and leaves ms_bIsInited unset.
			try {				
				Log.i("CPay", "init_8 " + ms_Context);		
				
				if(main == null){
					main = CCMGMain.getInstance(ms_Context);
				}
				
				Log.i("CPay", "init_8.5");	
				bInited = true;
			} catch (Exception e) {
				Log.i("CPay", "init_9 " + e.getMessage());	
				e.printStackTrace();
				return bInited;
			}

			Log.i("CPay", "init_10");	
			// order checks this state through getInitResult; initBack sets the same fields when
			// the SDK reports "0".
			ms_bIsInited = true;
			ms_iInitRet = 0;
		}
		
		return bInited;		
	}
	
	/**
	 * Returns null for null input; otherwise it decodes with the platform charset.
	 */
	public static String getFromBASE64(String s) {
	    if (s == null) return null;
	    byte[] b;
		b = Base64.decode(s, Base64.DEFAULT);
	    return new String(b);
	
	}
	
	/**
	 * 发起支付
	 * @param 参数1：订单信息，各项以"||"分隔，至少9项
	 * @param 参数2：商品ID
	 * @param 参数3：支付方式
	 *               0表示金额不超过3000时短信支付，否则ailpay
	 *               1表示短信支付
	 *               2表示ailpay
	 *               3表示充值卡支付（仅限3000、5000、10000），否则ailpay
	 *               4表示不发起支付
	 * @param 参数4：支付金额（分）
	 * @return 订单ID，失败时为空串，用户取消时为"-4"
	 */
	@Override
	public String order(String sParam1, String sParam2, int iParam3, int iParam4) {
		
		// The empty string is the failure value for every early return below.
		String sRet = "";		
		
		Log.i("CPay", "order_1");
		if(ms_Context == null)
		{
			Log.i("CPay", "order_2");
			return sRet;
		}
		else {
             
            if(main == null){
    			 main = CCMGMain.getInstance(ms_Context);
			}
            
			// ms_ShareData is written at the end of a successful order, so the order is refused
			// before any payment starts when it is missing.
			if(ms_SP == null || ms_ShareData == null)
			{   
				Log.i("CPay", "order_2.3");
				return sRet;
			}
			
			int rc = getInitResult();
			if(rc < 0)
			{
				Log.i("CPay", "order_2.5 init not ok");
				return sRet;				
			}			
			
			Log.i("CPay", "order_3");	
		
						
			if(sParam1 == null || sParam1.length() <= 0)
				return sRet;				
			
			Log.i("CPay", "order_3.01");
			// The bars are escaped because split takes a regex, and split drops trailing empty
			// fields: "1||A||B||C||10||6||0||||" gives 7 parts and is rejected.
			String[] sParams = sParam1.split("\\|\\|");	
			
			if(sParams.length < 9) {
				return sRet;				
			}
			
			Log.i("CPay", "order_3.02");
			m_OrderType = sParams[0];
			m_ItemName = sParams[1];
			m_ItemDesc = sParams[2];
			m_ItemPicName = sParams[3];
			m_YBCount = sParams[4];
			m_Price = sParams[5];
			m_CardType = sParams[6];
			m_CardNo = sParams[7];
			m_CardPass = sParams[8];
			
			// The card password is masked in the log.
			Log.i("CPay", "order_3.03 [" + m_OrderType + "][" + m_ItemName + "]["
					+ m_ItemDesc + "][" + m_YBCount + "][" + m_Price + "]["
					+ m_ItemPicName + "][" + m_CardType + "][" + m_CardNo + "]["
					+ "***" + "]");	


			// Any order type other than "1" becomes "2", and the result is sent as the ddz= part
			// of sExtraInfo.
			if(!m_OrderType.equals("1")){
				m_OrderType = "2";
			}
			if(m_ItemName.length() <= 0){
				m_ItemName = "斗地主道具";
			}			
			if(m_ItemDesc.length() <= 0){
				m_ItemDesc = "购买斗地主道具，获赠元宝";
			}
			if(m_ItemPicName.length() <= 0){
				m_ItemPicName = "default_item";
			}
			// The payment-mode argument is what gets stored here and later saved as ItemCnt.
			m_iOrderCnt = iParam3;
			m_iOrderPrice = iParam4;
			m_sItemID = sParam2;
			m_sBID = getBusinessID(m_sUID, m_sSession, m_sAppID, m_sItemID, m_iFlag, m_iOrderPrice, m_iOrderCnt);
			
			
			Log.i("CPay", "m_sBID:"+m_sBID);
			
			
			// Nothing is paid without a business ID; the BID is both the SDK order id and this
			// method's return value.
			if(m_sBID.isEmpty()){
				return sRet;
			}
						
			try{				
				
				Log.i("CPay", "order_3.5 " + iParam3);
				// For example, user "u1" with type "2" gives "u1;ddz=2".
				String sExtraInfo =  m_sUID+";ddz="+m_OrderType;
				Log.i("CPay", "order_3.6 sExtraInfo="+sExtraInfo);
				// Mode 0 picks by price in cents: 3000 goes to SMS and 3001 to ailpay. The
				// (m_iOrderPrice/100) label uses integer division, so 650 shows as 6.
				if(iParam3 == 0)
				{
					if(m_iOrderPrice <= 3000)
					{
						main.smsPay(m_sBID, m_sCallBackUrl, ""+m_iOrderPrice, m_ItemName+"（价值"+(m_iOrderPrice/100)+"元)", sExtraInfo);
					}
					else
					{
				        // ms_Context must be an Activity; a ClassCastException is caught below,
				        // and order returns "".
				        main.ailpay((Activity)ms_Context, m_sBID, m_sCallBackUrl, ""+m_iOrderPrice, m_ItemName+"（价值"+(m_iOrderPrice/100)+"元)", sExtraInfo);						
					}
				}
				else if(iParam3 == 1)
				{
					main.smsPay(m_sBID, m_sCallBackUrl, ""+m_iOrderPrice, m_ItemName+"（价值"+(m_iOrderPrice/100)+"元)", sExtraInfo);
				}
				else if(iParam3 == 2)
				{
					main.ailpay((Activity)ms_Context, m_sBID, m_sCallBackUrl, ""+m_iOrderPrice, m_ItemName+"（价值"+(m_iOrderPrice/100)+"元)", sExtraInfo);
				}
				else if(iParam3 == 3)
				{	
					Log.i("CPay", "order_3.33 [" + m_OrderType + "][" + m_ItemName + "]["
							+ m_ItemDesc + "][" + m_YBCount + "][" + m_Price + "]["
							+ m_ItemPicName + "][" + m_CardType + "][" + m_CardNo + "]["
							+ "***" + "]");	
					//计费点在{3000,5000,10000}内
					if(m_iOrderPrice == 3000 || m_iOrderPrice == 5000 || m_iOrderPrice == 10000){
						// Integer.valueOf throws NumberFormatException for a non-numeric count or
						// price, which the catch below turns into "".
						Card_OrderThread cOT  = new Card_OrderThread(ms_Context, this,
						resUtil.getStyleId(ms_Context, "myDialog"), "",m_ItemName, m_ItemDesc,
						m_ItemPicName, Integer.valueOf(m_YBCount),
						Integer.valueOf(m_Price),"");
						cOT.start();
						// join blocks order until the thread has finished and stored its CardInfo;
						// an InterruptedException goes to the catch.
						cOT.join();
						if (m_ci == null) {
							return sRet;
						}
						else if (m_ci.bContinue == false) {
							return "-4"; //用户取消交易
						}
						else {
							// The card type sent is one less than iType, so iType 1 is sent as
							// "0".
							main.cardpay("" + (m_ci.iType - 1), m_ci.sNo, m_ci.sPwd, m_sBID, m_sCallBackUrl, "" + m_iOrderPrice, 
									m_ItemName+"（价值"+(m_iOrderPrice/100)+"元)", sExtraInfo);
						}
					}
					//其他计费点，走ailpay
				    else
				    {
				    	main.ailpay((Activity)ms_Context, m_sBID, m_sCallBackUrl, ""+m_iOrderPrice, m_ItemName+"（价值"+(m_iOrderPrice/100)+"元)", sExtraInfo);
				    }   
				}
				else if(iParam3 == 4)
				{
					//不发起支付
				}
				else
				{
					// Any mode above 4 or below 0 acts like mode 0.
					if(m_iOrderPrice <= 3000)
					{
						main.smsPay(m_sBID, m_sCallBackUrl, ""+m_iOrderPrice, m_ItemName+"（价值"+(m_iOrderPrice/100)+"元)", sExtraInfo);
					}
					else
					{
				        main.ailpay((Activity)ms_Context, m_sBID, m_sCallBackUrl, ""+m_iOrderPrice, m_ItemName+"（价值"+(m_iOrderPrice/100)+"元)", sExtraInfo);						
					}
				}

				m_sOrderID = "";
				// Always true here, because an empty BID returned earlier, so a normal order ends
				// at the return below.
				if(m_sBID.length() > 0)
				{
					sRet = m_sBID;
					
					Log.i("CPay", "order_3.7 " + m_sBID);
					createOrderID(m_sBID);
					    
					// The BID is saved under several keys and also used as a key of its own,
					// holding 0 as that order's result; commit writes it all.
					ms_ShareData.putString("OrderID", m_sBID);
					ms_ShareData.putString("BID", m_sBID);
					ms_ShareData.putString("ItemID", m_sItemID);
					ms_ShareData.putInt("Price", m_iOrderPrice);
					ms_ShareData.putInt("ItemCnt", m_iOrderCnt);
					ms_ShareData.putInt("Result", 0);
						
					ms_ShareData.putInt(m_sBID, 0);
					ms_ShareData.commit();
					
					return sRet;
				}
			}
			catch(Exception e) {
				Log.i("CPay", "order_4 " + e.getMessage());	
				e.printStackTrace();
				
				return "";
			}
		}

		Log.i("CPay", "order_3.8 return ''");			
		return "";
	}
	
	/**
	 * Only a result of 0 leads to delivery, with sParam3 passed as the order id.
	 */
	protected void onFinishedOrder(int iRet, String sOrderID, String sItemID, 
			String sUserInfo, String sParam3, String sParam4)
	{		
		Log.i("CPay", "onFinishedOrder " + iRet + " " + sParam3);
		if(iRet == 0){
		    onFinishedDelivery(3, sParam3);
		}
	}	
	
	
	/**
	 * Starts SDK activation on the first call only, and always returns false.
	 */
	@Override
	public boolean isOperaterVersion() {
		if(!m_bActivateFlag){
			if (main == null){
			    main = CCMGMain.getInstance(ms_Context);
	        }
	        main.startActivate(ms_Context);
	        
	        m_bActivateFlag = true;
		}
		return false;
    }
	
	@Override
	public int alipayBack(String s1, String s2, String s3, String s4,
			String s5, String s6) {
		// Status "6" returns 2 and "7" returns 3, with no order callback; every other status
		// returns 0.
		int RC_Cancel = 3;
		int RC_Paying = 2;
		
		Log.i("CPay", "alipayBack ----> [" + s1 + "][" + s2 + "]["
				+ s3 + "][" + s4 + "]["
				+ s5 + "][" + s6 + "]");
		
		// s5 is the order id: "0" delivers, "5" and "9" report -4 (cancel), and anything else
		// reports -1.
		if (s2.equals("0")) {
			//支付成功
			this.onFinishedDelivery(3, s5);
		}
		else if (s2.equals("5")) {
			//支付取消
			this.onFinishedOrder(-4, s5, "", "", "", "", "");
		}
		else if (s2.equals("6")) {
			return RC_Paying;
		}
		else if (s2.equals("7")) {	
			return RC_Cancel;
		}else if(s2.equals("9")){
			this.onFinishedOrder(-4, s5, "", "", "", "", "");
		}
		else {
			//支付失败
			this.onFinishedOrder(-1, s5, "", "", "", "", "");
		}
			
		return 0;
	}

	@Override
	public int cardpayBack(String s1, String s2, String s3, String s4,
			String s5, String s6) {
		Log.i("CPay", "cardpayBack ----> [" + s1 + "][" + s2 + "]["
				+ s3 + "][" + s4 + "]["
				+ s5 + "][" + s6 + "]");
		// Only "0" delivers; every other status reports -1 for order s5.
		if (s2.equals("0")) {
			//支付成功
			this.onFinishedDelivery(3, s5);
		}
		else {
			//支付失败
			this.onFinishedOrder(-1, s5, "", "", "", "", "");
		}
		return 0;
	}

	@Override
	public void initBack(String s1) {
		Log.i("CPay", "initback ----> " + s1);
		// Any value but "0" leaves the earlier init state as it was.
		if (s1.equals("0")) {
			//初始化成功
			ms_bIsInited = true;
			ms_iInitRet = 0;
		}
	}

	/**
	 * Reports on the last order's m_sBID, not on the arguments: "0" delivers, "1" reports -1, and
	 * anything else reports 0.
	 */
	public void payBack(String s1, String s2, String s3, String s4, String s5) {
		
		Log.i("CPay", "payBack ----> [" + s1 + "][" + s2 + "]["
				+ s3 + "][" + s4 + "]["
				+ s5 + "]");
		
		if (s2.equals("0")) {
			//支付成功
			this.onFinishedDelivery(3, m_sBID);
		}
		else if (s2.equals("1")) {
			this.onFinishedOrder(-1, m_sBID, "", "", "", "", "");
		}
		else {
			this.onFinishedOrder(0, m_sBID, "", "", "", "", "");
		}
	}

	@Override
	public void queryback(String s1, String s2, String s3, String s4) {
		Log.i("CPay", "queryback ----> [" + s1 + "][" + s2 + "]["
				+ s3 + "][" + s4 + "]");
	}

	/**
	 * s is the stage. With "0" and status "0", a confirmation dialog is shown: confirming returns
	 * 1, and cancelling reports -4 for order s4 and returns 0. Stage "1" carries the final result.
	 */
	@Override
	public int smsPayBack(String s, String status, String s1, String s2,
			String s3, String s4, String s5, String s6, String s7) {
		Log.i("CPay", "smsPayBack ----> [" + s + "][" + status + "]["
				+ s1 + "][" + s2 + "]["
				+ s3 + "][" + s4 + "]["
				+ s5 + "][" + s6 + "][" + s7 + "]");
		
		  if(main == null){
  			 main = CCMGMain.getInstance(ms_Context);
			}
		
		if (s.equals("0")) {
			if (status.equals("0")) {
				//显示短信充值确认窗口
				smsDialog myDialog = new smsDialog(ms_Context,
						resUtil.getStyleId(ms_Context, "myDialog"), s6, m_ItemName, m_ItemDesc,
						m_ItemPicName, Integer.valueOf(m_YBCount),
						Integer.valueOf(m_Price), s7);
				int iRet = myDialog.showDialog();
				if (iRet == 0)
				{
				  return 1;
				}
				else 
				{
					//用户取消
					this.onFinishedOrder(-4, s4, "", "", "", "", "");
					return 0;
				}
			}
			else 
			{
				// This fallback passes the order string's m_Price field as the amount, not
				// m_iOrderPrice, with s4 as the order id and s5 as the extra info.
				main.ailpay((Activity)ms_Context, s4, m_sCallBackUrl, m_Price, m_ItemName+"（价值"+(m_iOrderPrice/100)+"元)", s5);
			}
		}
		else if(s.equals("1")){
			if (status.equals("0")) {
				//成功
				this.onFinishedDelivery(3, s4);
			}
			else {
				//失败
				this.onFinishedOrder(-1, s4, "", "", "", "", "");
			}
		}
		else  {
			main.ailpay((Activity)ms_Context, s4, m_sCallBackUrl, m_Price, m_ItemName+"（价值"+(m_iOrderPrice/100)+"元)", s5);
		}
		return 0;
	}

	public int unipayBack(String s1, String s2, String s3, String s4, String s5,
			String s6) {
		Log.i("CPay", "unipayBack ----> [" + s1 + "][" + s2 + "]["
				+ s3 + "][" + s4 + "]["
				+ s5 + "][" + s6 + "]");
		// Only "0" delivers; every other status reports -1 for order s5.
		if (s2.equals("0")) {
			//支付成功
			this.onFinishedDelivery(3, s5);			
		}
		else {
			//支付失败
			this.onFinishedOrder(-1, s5, "", "", "", "", "");
		} 
		return 0;
	}

	@Override
	public void quit() {
		// Fetches the instance if needed, so quit works even if setContext was never called.
		if(main == null){
			main = CCMGMain.getInstance(ms_Context);
		}
		main.quit();
	}	
}
