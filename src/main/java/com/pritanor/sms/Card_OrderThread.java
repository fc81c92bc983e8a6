/*
 * Runs a card order on its own thread. It builds the dialog once into a static field shared by all
 * instances, prepares a looper when the thread has none, and gets a CardInfo from that dialog
 * through the handler's MyOrder. It logs the result and then quits the looper.
 */
package com.pritanor.sms;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

public class Card_OrderThread extends Thread{
	private MyHandler mHandler=null;
	private static String m_sPayCode="";
	private int m_iYBCount;
	private int m_iPrice;
	private int m_theme;
	private String m_sSPName;
	private String m_sItemName;
	private String m_sItemDesc;
	private String m_sItemPic;
	private String m_sTel;
	private static int m_iCnt=0;
	private static Context m_context=null;
	private static cardDialog m_CardDialog=null;
	public Card_OrderThread(Context context,int theme,String sSPName,String sItemName,String sItemDesc,String sItemPic,int iYBCount,int iPrice,String sTel){
		m_context=context;
		m_theme=theme;
		m_sSPName=sSPName;
		m_sItemName=sItemName;
		m_sItemDesc=sItemDesc;
		m_sItemPic=sItemPic;
		m_iYBCount=iYBCount;
		m_iPrice=iPrice;
		m_sTel=sTel;
	}
	public void run() {
		CardInfo cardInfo;
		// The dialog is static and built only once, so later threads reuse it with the first
		// thread's arguments.
		if(m_CardDialog==null){
			m_CardDialog=new cardDialog(m_context, m_theme, m_sSPName, m_sItemName, m_sItemDesc, m_sItemPic, m_iYBCount, m_iPrice, m_sTel);
		}
		if(Looper.myLooper() == null)   
		{  
			Looper.prepare();
		}
		// This is created after Looper.prepare, since a Handler needs a looper on its thread.
		mHandler=new MyHandler(){
			protected CardInfo MyOrder(){
				return m_CardDialog.showDialog();
			}
		};
		cardInfo=mHandler.MyOrder();
		Log.i("CPay","order Run "+cardInfo.toString());
		// The dialog has answered: release the looper so the thread ends.
		Looper.myLooper().quit();
	}
}
