/*
 * Base class for payment channel adapters that request server-side order IDs, report delivery and
 * keep per-order status in Android SharedPreferences. setContext must run first, because it opens
 * the preferences store and creates the order holder that getLastOrderInfo, the callbacks and
 * getOrderResult read or write. init or setUserInfo store the uid, session and app id that
 * getBusinessID falls back on. getBusinessID, delivery and checkBill build a form string (signed
 * with MD5 for the first two), send it through getPostRequestStr and pull one field from the reply
 * with getJasonRetString. Subclasses implement order and report outcomes through onFinishedInit,
 * onFinishedOrder and onFinishedDelivery, while static fields hold state shared by every instance.
 */
package com.zalnelix.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.evvofen.sdk.pay.util.Md5Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class CPayBase {
	public final static int PAY_TYPE_NONE = 0;
	public final static int PAY_TYPE_CMCC_MM = 1;
	public final static int PAY_TYPE_SHENZHOUFU = 2;
	public final static int PAY_TYPE_LEDOU = 3;
	public final static int PAY_TYPE_FLYFISH = 4;
	public final static int PAY_TYPE_CMCC_GAMEBASE = 6;

	/**
	 * ORDER_* codes are written to the "Result" preference by onFinishedOrder, so that key holds 1
	 * or -1 after an order callback but 3 or -3 after a delivery callback.
	 */
	public final static int ORDER_FAILED   = -1;
	public final static int ORDER_WAITING  = 0;
	public final static int ORDER_SUCCESS  = 1;
	
	public final static int ORDER_CANCELED  = -4;

	//-2发货未开始，-3发货失败, 2等待发货， 3发货成功
	public final static int DELIVERY_WAITING= 2;
	public final static int DELIVERY_SUCCESS= 3;
	public final static int DELIVERY_FAILED = -3;
	public final static int DELIVERY_INIT   = -2;
	
	/**
	 * Channel outcome codes given to onFinishedOrder; any value other than RESULT_SECCESS is
	 * handled as a failed order.
	 */
	public final static int RESULT_SECCESS = 0;
	public final static int RESULT_FAILED  = -1;
		
	/**
	 * Static, so one context, one init state and one pair of flags are shared by every channel
	 * instance in the process.
	 */
	protected static Context ms_Context = null;
	protected static boolean ms_bIsAutoUI = true;//自动显示支付界面
	protected static boolean ms_bIsInited = false;//接口初始化是否完成
	
	/**
	 * Per-instance preference handles, both null until setContext runs; the persistence methods
	 * check or rely on them.
	 */
	protected SharedPreferences ms_SP = null;
	protected SharedPreferences.Editor ms_ShareData = null;
	/**
	 * m_sFlag names the preferences file ("OrderInfo_" + m_sFlag), so it must be set before
	 * setContext; m_iFlag is sent as partnerId and included in the delivery signature.
	 */
	protected static String m_sFlag = "";
	protected static int m_iFlag = 0;
	protected static int ms_iInitRet       = -1;//接口初始化的返回值	
	/**
	 * Single holder created in setContext; getLastOrderInfo refills and returns this same object
	 * on every call.
	 */
	protected COrderInfo m_cLastOrderInfo = null;
	/**
	 * Set through createOrderID; used as the order key when a callback or query passes an empty
	 * ID.
	 */
	protected String m_sOrderID  = "";//保存已经存在的订单号：
	/**
	 * Item, count and price fallbacks for the seven-argument getBusinessID when its own arguments
	 * are empty or not positive.
	 */
	protected String m_sItemID   = "";
	protected int    m_iOrderCnt = 0;
	protected int    m_iOrderPrice = 0;
	protected String m_sBID      = "";
	/**
	 * Credentials set by init or setUserInfo, used by getBusinessID whenever its matching argument
	 * is empty.
	 */
	protected String m_sUID      = "";
	protected String m_sSession  = "";
	protected String m_sAppID  = "";
	//0 : 未更新，1 UI线程已经更新，2/3 工作线程已经更新
	//2 支付过程中， 3支付过程结束
	protected int    m_iUpdateFlag = 0;
	/**
	 * Default endpoints; init and the setters replace the delivery and business-ID URLs.
	 */
	protected String m_sDeliveryUrl = "http://uac.paygate.example:7003/account/pay/cmccTransfer";
	protected String m_sBIDUrl      = "http://uac.paygate.example:7003/account/pay/createOrder";
	protected String m_sCheckBillUrl      = "http://uac.paygate.example:7003/account/pay/checkBill";
	/**
	 * Each subclass implements the payment request for its own channel.
	 */
	public abstract String order(String sTitle, String sDesc, int iCount, int iPrice);
	
	/**
	 * Neutral defaults for optional channel features; subclasses override the ones their channel
	 * supports.
	 */
	public boolean isOperaterVersion(){
		return false;
	}
	
 	public boolean isMusicOn(){
		return true;
	}
	public void openMoreGame(){}
 	public boolean updateAccount(String sNewName, String sNewPassword, String sOldPassword){
		return false;
	}
 	public boolean getUserInfo(String sNickName, String sGender, String sHasChangedPWD){
		return false;
	}
 	public String getNickName(){
		return "";
	}
 	public int getGender(){
		return -1;
	}
 	public boolean hasChangedPWD(){
		return false;
	}
 	
	public void quit(){
	}
	
	/**
	 * Returns -1 when any argument is empty or not positive, or when the reply has no integer
	 * "ret"; otherwise returns the server's ret value.
	 */
	public int checkBill(String sUrl, int iPartnerID, int iUID, int iItemID, int iInterval){
		int iRet = -1;
		Log.i("CPay", "checkBill sUrl:" + sUrl);
		Log.i("CPay", "checkBill iPartnerID:" + iPartnerID);
		Log.i("CPay", "checkBill iUID:" + iUID);
		Log.i("CPay", "checkBill iItemID:" + iItemID);
		Log.i("CPay", "checkBill iInterval:" + iInterval);
		if(sUrl.length() <= 0){
			Log.i("CPay", "checkBill sUrl:" + sUrl);
			return iRet;
		}
		if(iPartnerID <= 0){
			Log.i("CPay", "checkBill iPartnerID:" + iPartnerID);
			return iRet;			
		}

		if(iUID <= 0){
			Log.i("CPay", "checkBill iUID:" + iUID);
			return iRet;			
		}
		
		if(iItemID <= 0){
			Log.i("CPay", "checkBill iItemID:" + iItemID);
			return iRet;			
		}
		
		if(iInterval <= 0){
			Log.i("CPay", "checkBill iInterval:" + iInterval);
			return iRet;			
		}
		// Unsigned form body, e.g. partnerId=1&uid=4&goodId=7&interval=60, posted as it is.
		String sParam = "partnerId="+ iPartnerID
	                    +"&uid=" + iUID
	                    +"&goodId="+iItemID
	                    +"&interval=" + iInterval;
		Log.i("CPay", "getCheckBillParam return:" + sParam);
		Log.i("CPay", "getPostRequestStr url:" + sUrl);
		
		String sResult = getPostRequestStr(sUrl, sParam);
		Log.i("CPay", "CheckBill return:" + sResult);
		// A failed request yields "", which gives an empty ret string that Integer.valueOf
		// rejects, so iRet stays -1.
		String sRetCode = getJasonRetString(sResult, "ret").trim();
		try{
			iRet = Integer.valueOf(sRetCode);
		}catch(NumberFormatException ex){
			Log.i("CPay", "checkBill bad ret:" + sRetCode);
		}
		//0 :还在间隔时间内，不能走计费点
	    //1 :能走计费点			
		Log.i("CPay", "iRet:" + iRet);
		return iRet;
	}
	
	//获取上次订单的结果
	public COrderInfo getLastOrderInfo(){
		// Requires setContext to have run; absent keys read as "" or 0, and because the same
		// object is returned each time, a later call overwrites what an earlier caller holds.
		Log.i("CPay", "getLastOrderInfo 0");
		if(ms_SP != null && ms_ShareData != null){
			m_cLastOrderInfo.sOrderID  = ms_SP.getString("OrderID", "");
			m_cLastOrderInfo.sBID      = ms_SP.getString("BID",     "");
			m_cLastOrderInfo.sItemID   = ms_SP.getString("ItemID",  "");
			m_cLastOrderInfo.iPrice    = ms_SP.getInt(   "Price" ,  0 );
			m_cLastOrderInfo.iItemCnt  = ms_SP.getInt(   "ItemCnt", 0 );
			m_cLastOrderInfo.iResult   = ms_SP.getInt(   "Result",  0 );		
			Log.i("CPay", "sOrderID = " + m_cLastOrderInfo.sOrderID 
			+ " sBID = " + m_cLastOrderInfo.sBID 
			+ " sItemID = " + m_cLastOrderInfo.sItemID
			+ " iPrice = " + m_cLastOrderInfo.iPrice
			+ " iItemCnt = " + m_cLastOrderInfo.iItemCnt
			+ " iResult = " + m_cLastOrderInfo.iResult);
			return m_cLastOrderInfo;
		}else{
			Log.i("CPay", "getLastOrderInfo Failed");
			return null;			
		}
	}
	protected String getDeliveryUrl(){
		return m_sDeliveryUrl;
	}
	protected void setDeliveryUrl(String sDeliveryUrl){
		m_sDeliveryUrl = sDeliveryUrl;
	}
	protected String getBIDUrl(){
		return m_sBIDUrl;
	}
	protected void setBIDUrl(String sBIDUrl){
		m_sBIDUrl = sBIDUrl;
	}
	/**
	 * Parses a query-style reply such as ret=1&bId=ab for name ret: it splits on &, takes the pair
	 * containing "ret=", splits that on = and returns the piece after the exact name, "1". It
	 * returns "" on empty input or no match, and a value that itself contains = is cut at that =.
	 */
	protected static String getRetString(String sRetString, String sName){
		Log.i("CPay", "sRetString:" + sRetString);
		if(sRetString.length() <= 0 || sName.length() <= 0){
			return "";
		}
		
		Log.i("CPay", "sName:" + sName);
		
		String sBuff[] = sRetString.split("&");
		for(int i = 0; i < sBuff.length; i ++){
			Log.i("CPay", "sBuff:" + sBuff[i]);
			if(sBuff[i].indexOf(sName + "=") >= 0){
				String sBuffTmp[] = sBuff[i].split("=");
				if(sBuffTmp.length <= 0)
					return "";

				for(int k = 0; k < sBuffTmp.length; k ++){
					Log.i("CPay", "sBuffTmp:" + sBuffTmp[k]);
					if(sBuffTmp[k].equals(sName)){
						Log.i("CPay", "sBuffTmp[k]:" + sBuffTmp[k]);
						if(k < sBuffTmp.length - 1)
						return sBuffTmp[k + 1].trim();
					}
				}
			}
		}
		return "";		
	}
	//json
	//{"bId":"9337820086a3d9b0c42ac5e379b79598","ret":"1"}
	protected static String getJasonRetString(String sRetString, String sName){
		// A minimal field reader, not a JSON parser. For {"bId":"ab","ret":"1"} and ret, splitting
		// on commas gives the piece "ret":"1"}, which contains ret":"; splitting that piece on
		// quotes gives ["", ret, :, 1, }], and the element two after the name, 1, is returned.
		// Only quoted values with no spaces around the colon match; anything else gives "".
		if(sRetString.length() <= 0 || sName.length() <= 0){
			return "";
		}
		String sBuff[] = sRetString.split(",");
		for(int i = 0; i < sBuff.length; i ++){
			if(sBuff[i].indexOf(sName + "\":\"") >= 0){
				String sBuffTmp[] = sBuff[i].split("\"");
				if(sBuffTmp.length <= 0)
					return "";
				for(int k = 0; k < sBuffTmp.length; k ++){
					if(sBuffTmp[k].equals(sName)){
						if(k < sBuffTmp.length - 2)
						return sBuffTmp[k + 2].trim();
					}
				}
			}
		}
		return "";	
	}
	/**
	 * The sign input is the private key, uid, session, appId, order ID, business ID, m_iFlag,
	 * item, price, count and order type, joined by pipes in that order, then MD5-hashed and
	 * lowercased; changing the order or the separators changes the signature.
	 */
	protected String getDeliveryParam(String sUID, String sSession, String sAppID, String sOrderId, String sBID, String sItemID, int iPrice, int iItemCnt, String sOrderType){
		//uid=4&session=2342309sdklfsj98023&appId=1&partner_orderId=30&
		//	orderId=58dd4e7c3bac45e5b37431becad5b7d0&partnerId=1&goodId=SAMPLE&price=1&num=2&orderType=11&sign=230sgwer34582m
		//the sign is above order.sign="pconst|XX|XXX|XX|XX|XXX|XXX|X|XXX|X|X|X|XX", md5(sign, "utf-8").lower()
		String sSign = Md5Util.stringMd5(getPrivateKey() + "|"
								+ sUID   + "|"
								+ sSession + "|"
								+ sAppID + "|"
								+ sOrderId   + "|"
								+ sBID   + "|"
								+ m_iFlag + "|"
				                + sItemID   + "|"
								+ iPrice + "|"								
								+ iItemCnt   + "|"
								+ sOrderType+ "").toLowerCase();
		Log.i("CPay", sUID   + "|"
				+ sSession + "|"
				+ sAppID + "|"
				+ sOrderId   + "|"
				+ sBID   + "|"
				+ m_iFlag + "|"
                + sItemID   + "|"
				+ iPrice + "|"								
				+ iItemCnt   + "|"
				+ sOrderType+ "");
		// sOrderId is sent as partner_orderId and sBID as orderId.
		String sParam = "uid=" + sUID
				+ "&session=" + sSession
				+ "&appId=" + sAppID
				+ "&partner_orderId=" + sOrderId
				+ "&orderId=" + sBID
				+ "&partnerId=" + m_iFlag
                + "&goodId=" + sItemID
				+ "&price=" + iPrice
				+ "&num=" + iItemCnt
				+ "&orderType=" + sOrderType
				+ "&sign="   + sSign;
		return sParam;
	}
	
	protected String getBIDParam(String sUID, String sSession, String sAppID){
		//uid=4&session=2342309sdklfsj98023&appId=1&sign=1234567890 
		//the sign is above order.sign=md5("pconst|XX|XXX|XX", "utf-8").lower()
		String sSign = Md5Util.stringMd5(getPrivateKey() + "|"
								+ sUID   + "|"
								+ sSession+ "|"
								+ sAppID ).toLowerCase();
		Log.i("CPay", sUID   + "|"
				+ sSession+ "|"
				+ sAppID );
		String sParam = "uid=" + sUID
				+ "&session=" + sSession
				+ "&appId=" + sAppID
				+ "&sign="   + sSign;
		return sParam;
	}	
	protected String getBIDParam(String sUID, String sSession, String sAppID, String sGoodId, int iPartnerId, int iPrice, int iNum){
		//uid=4&session=2342309sdklfsj98023&appId=xx&goodId=goodId&partnerId=1&price=1&num=1&sign=1233455
		//the sign is above order.sign=md5("pconst|XX|XXX|XX|||||1|2|3", "utf-8").lower()
		String sSign = Md5Util.stringMd5(getPrivateKey() + "|"
								+ sUID   + "|"
								+ sSession+ "|"
								+ sAppID + "||||"
								+ iPartnerId+ "|"
								+ sGoodId+ "|"
								+ iPrice + "|"
								+ iNum ).toLowerCase();
		Log.i("CPay", sUID   + "|"
				+ sSession+ "|"
				+ sAppID + "||||"
				+ iPartnerId+ "|"
				+ sGoodId+ "|"
				+ iPrice + "|"
				+ iNum );
		String sParam = "uid=" + sUID
				+ "&session=" + sSession
				+ "&appId=" + sAppID
				+ "&goodId=" + sGoodId
				+ "&partnerId=" + iPartnerId				
				+ "&price=" + iPrice
				+ "&num=" + iNum
				+ "&sign="   + sSign;
		return sParam;
	}
	
	public void setUpdateFlag(int iFlag){
		m_iUpdateFlag = iFlag; 
	}
	public int getUpdateFlag(){
		return m_iUpdateFlag;
	}
	
	/**
	 * Must run before any persistence method: ctxt has to be an Activity, the preferences file is
	 * chosen from m_sFlag, and the editor and last-order holder are created here.
	 */
	public void setContext(Context ctxt){
		if(ctxt != null){
			ms_Context = ctxt;
            Log.i("CPay", "ms_Context = ctxt");
 		}
		//获取句柄
		Activity t = (Activity)ctxt;
		Log.i("CPay", "getSharedPreferences");		
		ms_SP = t.getSharedPreferences("OrderInfo_" + m_sFlag, Context.MODE_PRIVATE);
		Log.i("CPay", "ms_SP.edit()");		
		ms_ShareData = ms_SP.edit();
		m_cLastOrderInfo = new COrderInfo();
	}

	/**
	 * Decodes a fixed Base64 constant that begins every signature input in this class.
	 */
	private static String getPrivateKey(){
		byte[] b = Base64.decode("VGhlb25laXNvbnRoZXdheTIwMTItMTItMTI=", 0);
        return new String(b);		
	}	
	public void createOrderID(String sOrderID){
		// Empty IDs are ignored, so an existing fallback ID is not cleared.
		if(sOrderID.length() > 0)
			m_sOrderID = sOrderID;
	}

	//传入值是订单号
	public void removeOrderID(String sOrderID){
		// Both write methods skip empty IDs, commit immediately and assume setContext has created
		// the editor.
		if(sOrderID.length() > 0){
			ms_ShareData.remove(sOrderID);
			ms_ShareData.commit();
		}
	}
	public void setOrderID(String sOrderID, int iStatus){
		if(sOrderID.length() > 0){
			ms_ShareData.putInt(sOrderID, iStatus);
			ms_ShareData.commit();
		}
	}
	
	public boolean init(String sUID, String sSession, String sAppID, String sParam1, String sParam2, String sParam3, String sDeliveryUrl, String sBIDUrl){
		// Each value replaces the stored one only if it is non-blank after trimming, so blank
		// arguments keep earlier settings; the method always returns true.
		if(sUID.trim().length() > 0){
			m_sUID = sUID.trim();
		}
	 
		if(sSession.trim().length() > 0){
			m_sSession = sSession.trim();
		}
		
		if(sAppID.trim().length() > 0){
			m_sAppID = sAppID.trim();
		}
		
		if(sDeliveryUrl.trim().length() > 0){
			m_sDeliveryUrl = sDeliveryUrl.trim();
		}

		if(sBIDUrl.trim().length() > 0){
			m_sBIDUrl = sBIDUrl.trim();
		}
		return true;
	}
	
	protected boolean setUserInfo(String sUID, String sSession, String sAppID){
		// All-or-nothing: nothing changes unless all three values are non-empty.
		if(	sUID.length()     > 0 &&
		    sSession.length() > 0 &&
		    sAppID.length()   > 0  ){
			m_sUID     = sUID;
			m_sSession = sSession;
			m_sAppID   = sAppID;
			return true;
		}
		return false;
	}

	protected String getBusinessID(String sUID, String sSession, String sAppID){
		// Each empty argument falls back to the stored value; if both are empty it returns ""
		// without sending a request. This variant reads the reply field order_id.
		if(sUID.length() <= 0){
			if(m_sUID.length()<= 0)	return "";
			sUID = m_sUID;
		}
		
		if(sSession.length() <= 0){
			if(m_sSession.length()<= 0)	return "";
			sSession = m_sSession;
		}
		
		if(sAppID.length() <= 0){
			if(m_sAppID.length()<= 0) return "";
			sAppID = m_sAppID;
		}

		String sUrl = getBIDUrl();
		String sParam = getBIDParam(sUID, sSession, sAppID);
		String sResult = getPostRequestStr(sUrl, sParam);
		Log.i("CPay", "getBusinessID return:" + sResult);
		return getJasonRetString(sResult, "order_id").trim();	
	}	
	
	protected String getBusinessID(String sUID, String sSession, String sAppID, String sGoodId, int iPartnerId, int iPrice, int iNum){
		if(sUID.length() <= 0){
			if(m_sUID.length()<= 0)	return "";
			sUID = m_sUID;
		}
		
		if(sSession.length() <= 0){
			if(m_sSession.length()<= 0)	return "";
			sSession = m_sSession;
		}
		
		if(sAppID.length() <= 0){
			if(m_sAppID.length()<= 0) return "";
			sAppID = m_sAppID;
		}

		if(sGoodId.length() <= 0){
			if(m_sItemID.length()<= 0) return "";
			sGoodId = m_sItemID;
		}

		// A price or count that is not positive is replaced by the stored one only when that one
		// is positive; otherwise the original value, possibly 0 or negative, is sent.
		int iPriceFinal = iPrice;
		int iNumFinal   = iNum;
		if(iPrice <= 0){
			if(m_iOrderPrice> 0) iPriceFinal = m_iOrderPrice;
		}else{
			iPriceFinal = iPrice;
		}

		if(iNum <= 0){
			if(m_iOrderCnt> 0) iNumFinal = m_iOrderCnt;
		}else{
			iNumFinal = iNum;
		}		
		
		String sUrl = getBIDUrl();
		String sParam = getBIDParam(sUID, sSession, sAppID, sGoodId, iPartnerId, iPriceFinal, iNumFinal);
		Log.i("CPay", "getBIDParam return:" + sParam);
		Log.i("CPay", "getPostRequestStr url:" + sUrl);
		String sResult = getPostRequestStr(sUrl, sParam);
		Log.i("CPay", "getBusinessID return:" + sResult);
		// This variant reads orderId, not order_id.
		return getJasonRetString(sResult, "orderId").trim();
	}
	
	
	//返回DELIVERY_SUCCESS或DELIVERY_FAILED
	public int delivery(String sUID, String sSession, String sAppID, String sOrderId, String sBID, String sItemID, int iPrice, int iItemCnt, String sOrderType){				
		Log.i("CPay", "delivery [" + sUID
				+ "] ["  + sSession
				+ "] ["   + sAppID
				+ "] ["   + sOrderId
				+ "] ["  + sBID 
				+ "] ["  + sItemID
				+ "] ["  + iPrice
				+ "] ["  + iItemCnt
				+ "]["  + sOrderType
				+ "]");		
		// Any empty ID, session, app or item, or a count below 1, returns DELIVERY_FAILED without
		// a request; the price is not checked.
		int iRet = DELIVERY_FAILED;
		if(sUID.length() <= 0 ||
		   sSession.length() <= 0 ||
		   sAppID.length() <= 0 ||
		   sOrderId.length() <= 0 ||
		   sItemID.length() <= 0 ||
		   iItemCnt <= 0 ||
		   sBID.length()<= 0){
			return iRet;
		}
		String sUrl = getDeliveryUrl();
		Log.i("CPay", "sUrl " + sUrl);
		
		String sParam = getDeliveryParam(sUID, sSession, sAppID, sOrderId, sBID, sItemID, iPrice, iItemCnt, sOrderType);
		Log.i("CPay", "sParam " + sParam);
		String sResult = getPostRequestStr(sUrl, sParam);
		Log.i("CPay", "delivery " + sResult);
		String sRetCode = getJasonRetString(sResult, "ret").trim();
		Log.i("CPay", "delivery ret " + sRetCode);
		// Only a ret of exactly "1" counts; network errors and every other code stay
		// DELIVERY_FAILED.
		iRet = DELIVERY_FAILED;
		//服务器返回1为成功
		if(sRetCode.equals("1"))
			iRet = DELIVERY_SUCCESS;
		
		return iRet;
	}	

	protected void onFinishedInit(boolean bIsInited, int iRet){
		// Stored in statics that getInitResult reads.
		ms_bIsInited = bIsInited;
		ms_iInitRet = iRet;
		Log.i("CPay", "onFinishedInit " + ms_iInitRet + " " + ms_bIsInited);
	}
	//发货结果回调函数
	protected void onFinishedDelivery(int iDeliveryStatus, String sOrderID){
		// Empty IDs and a missing store are ignored; otherwise both the trimmed ID key and the
		// shared Result key get DELIVERY_SUCCESS for a success status and DELIVERY_FAILED for any
		// other.
		if(sOrderID.length() <= 0){
			Log.i("CPay", "onFinishedDelivery " + sOrderID);
			return;
		}
		if(ms_SP == null || ms_ShareData == null){
			Log.i("CPay", "onFinishedDelivery " + ms_SP + " " + ms_ShareData);
			return;
		}

		if(iDeliveryStatus == DELIVERY_SUCCESS){
	        ms_ShareData.putInt(sOrderID.trim(), DELIVERY_SUCCESS);
			ms_ShareData.putInt("Result", DELIVERY_SUCCESS);		
		}else{
			ms_ShareData.putInt(sOrderID.trim(), DELIVERY_FAILED);
			ms_ShareData.putInt("Result", DELIVERY_FAILED);		
		}
		ms_ShareData.commit();
		Log.i("CPay", "onFinishedDelivery "  + iDeliveryStatus + " [" + sOrderID  + "]");
	}
	//订单结果回调函数
	//sOrderID：订单ID 的变化：
	//创建时订单ID为空，
	//中途订单ID有效
	//最后回调可能有效，可能返回空
	//最后回调可能与前面的不同，按最后回调算
	protected void onFinishedOrder(int iRet, String sOrderID, String sParam1, String sParam2, String sParam3, String sParam4, String sParam5){
		if(ms_SP == null || ms_ShareData == null){
			Log.i("CPay", "onFinishedOrder " + ms_SP + " " + ms_ShareData);
			return;
		}
		// The last callback's ID wins, and an empty one falls back to m_sOrderID; if both are
		// empty, only the Result key is written.
		if(sOrderID.length() <= 0)	 sOrderID = m_sOrderID;
		// On failure the order's key is removed, so getOrderResult returns -1 for it; on success
		// it is marked DELIVERY_WAITING (2) until onFinishedDelivery sets 3 or -3.
		if(iRet != CPayBase.RESULT_SECCESS){
			removeOrderID(sOrderID);
			ms_ShareData.putInt("Result", ORDER_FAILED);
			ms_ShareData.commit();
		}else{
			setOrderID(sOrderID, DELIVERY_WAITING);
			ms_ShareData.putInt("Result", ORDER_SUCCESS);
			ms_ShareData.commit();
		}
		// Read back only for the log line.
		int iTmp = ms_SP.getInt(sOrderID, -1);
		Log.i("CPay", "onFinishedOrder "
				+ "[" + iRet + "]"
				+ "[" + sOrderID + "]"
				+ "[" + sParam1 + "]"
				+ "[" + "]"
				+ "[" + sParam2  + "]"
				+ "[" + "]"
				+ "[" + sParam3 + "]"
				+ "[" + "]"
				+ "[" + sParam4 + "]"
				+ "[" + "]"
				+ "[" + sParam5  + "]"
				+ "   [" + iTmp  + "]");
		Log.i("CPay", "onFinishedOrder " + iRet + " " + sParam4);
	}

	
	public int getInitResult(){
		// While not initialised, the stored value is reset to -1, and it stays -1 until
		// onFinishedInit runs again.
		if(ms_bIsInited == false){
			ms_iInitRet = -1;
		}
		Log.i("CPay", "getInitResult " + ms_iInitRet);
		return ms_iInitRet;
	}
	//返回记录的订单状态，没有记录时返回-1
	public int getOrderResult(String sOrderID, String sParam1, String sParam2, String sParam3, String sParam4){
		// Blank IDs fall back to m_sOrderID, and the key is trimmed before lookup. Results are 2
		// waiting, 3 delivered or -3 failed, and -1 when the ID is unknown or before setContext.
		if(sOrderID.trim().length() <= 0){
			if(m_sOrderID.length() <= 0){
				Log.i("CPay", "getOrderResult " + sOrderID);
				return -1;
			}else{
				sOrderID = m_sOrderID;
			}
		}
		if(ms_SP != null && ms_ShareData != null){
			Log.i("CPay", "getOrderResult " + "[" + sOrderID + "][" + ms_SP.getInt(sOrderID.trim(), -1) + "]");
			return ms_SP.getInt(sOrderID.trim(), -1);	
		}else{
			Log.i("CPay", "getOrderResult " + ms_SP + " " + ms_ShareData);			
			return -1;
		}
	}	
	/**
	 * Sends param as the request body with a 10 s connect timeout and a 20 s read timeout, and
	 * returns the reply lines joined without newlines. Every Exception is caught, so bad URLs,
	 * connection errors and HTTP error statuses (where getInputStream throws) yield "" instead of
	 * an exception.
	 */
	public static String getPostRequestStr(String urlStr, String param){	
		String inputLine = "";
        URL url;
        HttpURLConnection urlConnection = null;
		Log.i("CPay", "getPostRequestStr 1 ");				
			try{			    
			    url = new URL(urlStr);
				Log.i("CPay", "getPostRequestStr 2 ");				
			    urlConnection = (HttpURLConnection) url.openConnection();   
			    urlConnection.setConnectTimeout(10000);
			    urlConnection.setReadTimeout(20000);
				Log.i("CPay", "getPostRequestStr 3 ");				
			    // Enabling output makes HttpURLConnection send the request as a POST.
			    urlConnection.setDoOutput(true);
			    urlConnection.setDoInput(true);			    
				Log.i("CPay", "getPostRequestStr 4 ");				
			    PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
				Log.i("CPay", "getPostRequestStr 5 ");				
			    out.print(param);
				Log.i("CPay", "getPostRequestStr 6 ");				
			    out.flush();
				Log.i("CPay", "getPostRequestStr 7 ");				
			    InputStream is = null;
				try {					
					Log.i("CPay", "getPostRequestStr 7.1 ");							
				    is = urlConnection.getInputStream();
					Log.i("CPay", "getPostRequestStr 7.2 ");													
				}
				catch(IOException ex){
					Log.i("CPay", "[URLUtil] getRequestStr error." + ex.getMessage());
				}
				if(is != null){
					Log.i("CPay", "getPostRequestStr 7.3 ");				
					BufferedReader in=new BufferedReader(new InputStreamReader(is));
					Log.i("CPay", "getPostRequestStr 8 ");														
					String sLine = "";
					while ((sLine = in.readLine()) != null){ 
						inputLine += sLine;	
					}
					Log.i("CPay", "getPostRequestStr 9 ");									
					in.close();
			    }else{
					Log.i("CPay", "getPostRequestStr 10 ");					
				}
			}
			catch (Exception ex){
				Log.i("CPay", "[URLUtil] getRequestStr error." + ex.getMessage());
			}			 
			finally {
                // Runs on every path, including after a caught exception.
                if (urlConnection != null) urlConnection.disconnect();
            }
			
			Log.i("CPay", inputLine);
			return inputLine;
	}
	
}
