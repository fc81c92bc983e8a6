/*
 * Turns a payment name into an instance of a matching CPayBase subclass loaded by reflection, and
 * keeps the first successful instance in a static field. Each known name maps to one class name;
 * the class is found with Class.forName, built with its no-argument constructor, cast to CPayBase
 * and given the caller's Context. Failure at any step returns null and caches nothing, so a later
 * call can try again.
 */
package com.zalnelix.pay;

import android.content.Context;
import android.util.Log;

public class CPayFactory {
	
	private static CPayBase m_Pay = null;

	/**
	 * Once an instance is cached, it is returned whatever name and context are passed, so the
	 * first successful name wins.
	 */
	public static CPayBase CreatePayByName(Context ctxt, String sPayName)
	{
		Log.i("CPay", sPayName);
		// only one payment instance is ever created; later calls reuse it
		if(m_Pay != null) 
			return m_Pay;
		// From here sPayName must be non-null, since each branch calls equals on it; a name
		// matching no branch returns null.
		Class cls = null;
		
		if(sPayName.equals("FEIYU")) {
			Log.i("CPay", "equals FEIYU");
			try {
				cls = Class.forName("com.zalnelix.pay.CPay_FlyFish_NoUI");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Log.e("CPay","CPay_FlyFish not found");
				return null;
			}
		}
		else if(sPayName.equals("LEDOU")) {
			Log.i("CPay", "equals LEDOU");
			try {
				cls = Class.forName("com.zalnelix.pay.CPay_LeDou");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Log.e("CPay","CPay_LeDou not found");
				return null;
			}
		}
		else if(sPayName.equals("CMCC_MM")) {
			Log.i("CPay", "equals CMCC_MM");
			try {
				cls = Class.forName("com.zalnelix.pay.CPay_CMCC_MM");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Log.e("CPay","CPay_CMCC_MM not found");
				return null;
			}
		}
		else if(sPayName.equals("CMCC_GAMEBASE")) {
			Log.i("CPay", "equals CMCC_GAMEBASE");
			try {
				cls = Class.forName("com.zalnelix.pay.CPay_CMCC_GameBase");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Log.e("CPay","CPay_CMCC_GameBase not found");
				return null;
			}
		}
		else return null;
			
		try {
			m_Pay = (CPayBase)cls.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
			Log.e("CPay","newInstance failed");
			return null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.e("CPay","IllegalAccessException");
			return null;
		}
		// The context is handed over only on the call that creates the instance.
		m_Pay.setContext(ctxt);
		Log.i("CPay", "return m_Pay");
		return m_Pay;
	}

	public static CPayBase CreatePayByID(Context ctxt, int iPayID) {
		return null;
	}

}
