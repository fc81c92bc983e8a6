/*
 * Shows the card-entry dialog on a worker thread that has a Looper, then passes the resulting
 * CardInfo back to the CPay_FlyFish_NoUI that started it; that caller joins the thread before it
 * reads the value.
 */
package com.zalnelix.pay;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.pritanor.sms.CardInfo;
import com.pritanor.sms.cardDialog;

/**
 * 在带Looper的线程中弹出充值卡窗口，并把结果交给CPay_FlyFish_NoUI
 */

public class Card_OrderThread extends Thread {
	private cardDialog m_CardDialog = null;
	/**
	 * Static, so each new thread overwrites the context for all instances.
	 */
	private static Context m_context = null;
	private int m_theme ;
	private String m_sSPName; 
	private String m_sItemName;
	private String m_sItemDesc;
	private String m_sItemPic;
	private int m_iYBCount;
	private int m_iPrice;
	private String m_sTel;
	private CardHandler mHandler = null;
	private CPay_FlyFish_NoUI m_ff;
	private static String m_sPayCode="";
	private static int m_iCnt = 0;

	public Card_OrderThread(Context context,CPay_FlyFish_NoUI ff,int theme, String sSPName,
			String sItemName, String sItemDesc, String sItemPic,int iYBCount,int iPrice,String sTel)
	{
		m_context = context;
		m_ff = ff;		
		m_theme = theme;
		m_sSPName = sSPName;
		m_sItemName = sItemName;
		m_sItemDesc = sItemDesc;
		m_sItemPic = sItemPic;
		m_iYBCount = iYBCount;
		m_iPrice = iPrice;
		m_sTel = sTel;
		Log.i("CPay", "Card_OrderThread [" + theme + "][" + sSPName + "]["
				+ sItemName + "][" + sItemDesc + "]["+ sItemPic + "][" + iYBCount + "]["
				+ iPrice + "][" + sTel + "]");
	}

	@Override
	public void run() {
		// A Handler cannot be built on a thread without a Looper, and prepare throws if called
		// twice, so it is called only when the thread has none.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		} 
		if (m_CardDialog == null){
			m_CardDialog = new cardDialog(m_context, m_theme, m_sSPName, 
					m_sItemName, m_sItemDesc, m_sItemPic, m_iYBCount, m_iPrice, m_sTel);
			
		}
		mHandler = new CardHandler() {
			@Override
			protected CardInfo MyOrder() {
			    // The dialog runs straight on this thread; no message is posted through the
			    // handler.
			    return m_CardDialog.showDialog();
			}
		};
		
		CardInfo cardInfo = mHandler.MyOrder();
		// Stored before logging, so order sees this result once join returns.
		m_ff.setCardInfo(cardInfo);
		Log.i("CPay", "order Run " + cardInfo.toString());
		

	}
}
