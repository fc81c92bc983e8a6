/*
 * Plain holder for one order's IDs, item, price, count and result.
 */
package com.zalnelix.pay;

public class COrderInfo { 
	public String sOrderID;
	public String sBID;
	public String sItemID;
	public int iPrice;
	public int iItemCnt;
	public int iResult;	
}
