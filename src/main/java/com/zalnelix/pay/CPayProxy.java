/*
 * Static front end through which callers reach a single payment object. initProxy stores a
 * Context, GetPayByName asks CPayFactory for the object and keeps it in mc_pay, and every other
 * method forwards to mc_pay. Each forwarding method ignores its cPay argument and uses mc_pay.
 * When mc_pay is null, the method logs and returns a fixed default instead: -1 for int results,
 * false for boolean, an empty string for String and null for COrderInfo. initProxy should run
 * before the first GetPayByName, because the factory passes the stored context to the object only
 * when it first creates it.
 */
package com.zalnelix.pay;

import android.content.Context;
import android.util.Log;

public class CPayProxy {

	/**
	 * Holds whatever the last GetPayByName got back from the factory, so a failed first lookup
	 * leaves it null.
	 */
	private static CPayBase mc_pay = null;
	/**
	 * Read only by GetPayByName; if it is still null, null reaches the new payment object's
	 * setContext.
	 */
	private static Context ms_context = null;

	public static void initProxy(Context context)
	{
		Log.i("CPay","initProxy");
		ms_context = context;
	}

	public static CPayBase GetPayByName(String sPayName)
	{
		Log.i("CPay", "GetPayByName " + sPayName);
		// Because the factory caches its first instance, a later call with another name still gets
		// that first object; mc_pay becomes null only when nothing has been created yet and this
		// lookup fails.
		mc_pay = CPayFactory.CreatePayByName(ms_context, sPayName);
		return mc_pay;
	}

	public static boolean initPay(CPayBase cPay, String sUID, String sSession, String sAppID, String sParam1, String sParam2, String sParam3, String sDeliveryUrl , String sBIDUrl)
	{
		boolean ret = false;
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			// The session value is written as *** so it does not reach the log; the other values
			// are logged as given.
			Log.i("CPay", "initPay "+sUID+" "+"***"+" "+sAppID+" "+sParam1+" "+sParam2+" "+sParam3+" "+sDeliveryUrl+" "+sBIDUrl);
			ret = mc_pay.init(sUID,sSession,sAppID,sParam1,sParam2,sParam3,sDeliveryUrl,sBIDUrl);
		}
		return ret;
	}	
	
	public static String getBusinessID(CPayBase cPay, String sUID, String sSession, String sAppID)
	{
		String ret = "";
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "getBusinessID "+sUID+" "+"***"+" "+sAppID);
			ret = mc_pay.getBusinessID(sUID,sSession,sAppID);
		}
		return ret;
	}	
	
	public static String orderPay(CPayBase cPay, String sParam1, String sParam2, int iParam3, int iParam4)
	{
		String orderID = "";
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "orderPay "+sParam2+" "+iParam3+" "+iParam4);
			orderID = mc_pay.order(sParam1, sParam2, iParam3, iParam4);
		}
		return orderID;
	}
	
	public static int getInitPayResult(CPayBase cPay)
	{
		// -1 doubles as the no-payment-object result, so a caller sees the same value whether
		// mc_pay is null or getInitResult itself returned -1.
		int result = -1;
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "getInitPayResult");
			result = mc_pay.getInitResult();
		}
		return result;
	}
	
	public static int getOrderPayResult(CPayBase cPay, String sOrderID, String sParam1, String sParam2, String sParam3, String sParam4)
	{
		int result = -1; 
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "getOrderPayResult "+sOrderID+" "+sParam1+" "+sParam2+" "+sParam3+" "+sParam4);
			result = mc_pay.getOrderResult(sOrderID, sParam1, sParam2, sParam3, sParam4);
		}
		return result;
	}	
	
	public static int deliveryPay(CPayBase cPay, String sUID, String sSession, String sAppID, String sOrderId, String sPID, String sItemID, int iPrice, int iItemCnt)
	{
		int result = -1; 
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "deliveryPay "+sUID+" "+"***"+" "+sAppID+" "+sOrderId+" "+sPID+" "+sItemID+" "+iPrice+" "+iItemCnt);
			// The last argument to delivery is always an empty string; this wrapper gives callers
			// no way to set it.
			result = mc_pay.delivery(sUID, sSession, sAppID, sOrderId, sPID, sItemID, iPrice, iItemCnt, "");
		}
		return result;
	}
	
	public static COrderInfo getLastOrderInfo(CPayBase cPay) {
		COrderInfo result = null; 
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "getLastOrderInfo ");
			result = mc_pay.getLastOrderInfo();
		}
		return result;
	}
	
	public static boolean isOperaterVersion(CPayBase cPay) {
		boolean result = false; 
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "isOperaterVersion ");
			result = mc_pay.isOperaterVersion();
		}
		return result;
	}
	
	public static boolean isMusicOn(CPayBase cPay) {
		boolean result = false; 
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "isMusicOn ");
			result = mc_pay.isMusicOn();
		}
		return result;
	}
	
	/**
	 * With no payment object, this does nothing beyond the log line.
	 */
	public static void openMoreGame(CPayBase cPay) {
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "openMoreGame ");
			mc_pay.openMoreGame();
		}
	}
	
	public static boolean updateAccount(CPayBase cPay, String sNewName, String sNewPassword, String sOldPassword) {
		boolean result = false; 
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "updateAccount ");
			result = mc_pay.updateAccount(sNewName, sNewPassword, sOldPassword);
		}
		return result;
	}
	
	public static int getUpdateFlag(CPayBase cPay) {
		int result = -1; 
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "getUpdateFlag ");
			result = mc_pay.getUpdateFlag();
		}
		return result;
	}
	
	public static boolean getUserInfo(CPayBase cPay, String sNickName, String sGender, String sHasChangedPWD) {
		boolean result = false; 
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "getUserInfo ");
			result = mc_pay.getUserInfo(sNickName, sGender, sHasChangedPWD);
		}
		return result;
	}
	
	public static String getNickName(CPayBase cPay) {
		String result = ""; 
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "getNickName ");
			result = mc_pay.getNickName();
		}
		return result;
	}
	
	public static int getGender(CPayBase cPay) {
		int result = -1; 
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "getGender ");
			result = mc_pay.getGender();
		}
		return result;
	}
	
	public static boolean hasChangedPWD(CPayBase cPay) {
		boolean result = false; 
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "hasChangedPWD ");
			result = mc_pay.hasChangedPWD();
		}
		return result;
	}
	
	public static int checkBill(CPayBase cPay, String sUrl, int iPartnerID, int iUID, int iItemID, int iInterval) {
		int result = -1; 
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "checkBill ");
			result = mc_pay.checkBill(sUrl, iPartnerID, iUID, iItemID, iInterval);
		}
		return result;
	}
	
	/**
	 * quit leaves mc_pay set, so later calls still forward to the same object.
	 */
	public static void quit() {
		if (mc_pay == null) {
			Log.i("CPay", "cPay == null");
		}
		else {
			Log.i("CPay", "quit ");
			mc_pay.quit();
		}
	}
}
