/*
 * Static helpers the game calls for device facts, login state and network type. Most of them read
 * system services through YCFightLandlord.mainActivity, so that activity must be set first. Login
 * results live in static fields that the getters log and return. getBackupIpForCmwap uses isProxy
 * to check the network, fetches a host string over HTTP on an AsyncTaskEx thread, and hands it
 * back through a Handler into backupIpForCmwap, which getServerIP returns.
 */
package net.pritanor.doudizhu.common;

import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.evvofen.sdk.pay.util.LogUtils;

import java.io.IOException;

import net.pritanor.doudizhu.feiyu.YCFightLandlord;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class sysInfor {
	/**
	 * The login mark returned by getLoginMark. LoginLeDou sets it to 0, and an unrecognised
	 * loginType sets it to 5.
	 */
	public static int iLoged = 0;
	public static String muid = null;
	public static String msessionId = null;
	public static String mtoken = null;
	public static String mgameid = null;
	public static String mOpenid = null;
	public static String mNickname = null;
	public static String mEmail = null;
	/**
	 * Stays empty unless a cmwap fetch has succeeded, and is cleared again when the network is not
	 * cmwap.
	 */
	public static String backupIpForCmwap = "";
	public static String TAG = "sysInfor";

	public static String getFromBASE64(String s) {
		String str = null;
		// A null input returns null. Otherwise the decoded bytes become a String in the platform
		// default charset.
		if (s != null) {
			byte[] b = Base64.decode(s, Base64.DEFAULT);
			str = new String(b);
		}
		return str;
	}
	
	public static void Login91() {
	
	}
	
	public static void LoginLeDou() {
		iLoged = 0;
	}
	public static void LoginFlyFish() {
	}
	
	//String getDeviceId函数，获取android的设备名称号
	public static String getDeviceId(){
		TelephonyManager telephonyManager = (TelephonyManager) YCFightLandlord.mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		
		return telephonyManager.getDeviceId();
	}
	
	public static String getPhoneModel(){
		return Build.MODEL;
	}
	
	public static String getMacID(){
		WifiManager wifi = (WifiManager) YCFightLandlord.mainActivity.getSystemService(Context.WIFI_SERVICE); 
		WifiInfo info = wifi.getConnectionInfo(); 
		Log.i("get mac", "mac id: " + info.getMacAddress());
		return info.getMacAddress();
	}
	
	public static String getVison(){
		return Build.VERSION.RELEASE;
	}
	
	public static void Vibrate(int seconds){
		Vibrator vib = (Vibrator)YCFightLandlord.mainActivity.getSystemService(Service.VIBRATOR_SERVICE);
		// The argument is in seconds; the platform call takes milliseconds, so 2 becomes 2000.
		vib.vibrate(seconds * 1000);
	}
	
	public  static int getLoginMark(){
		Log.i("asdf", "getLoginMark");
		return iLoged;
	}
	
	public static String getServerIP(){
		// Returns "" before any fetch finishes or off cmwap. Callers must treat that as "no backup
		// host".
		return backupIpForCmwap.trim();
	}
	
	public static String getInitSDKStatus(){
		
		// When the SDK result is not "0" after init has finished, init is started again, so each
		// poll can retry a failed init.
		if(!YCFightLandlord.initSDKStatus.equals("0") && YCFightLandlord.initStatus == YCFightLandlord.INIT_FINISH){
			YCFightLandlord.initSDK();
		}
		
		Log.i(YCFightLandlord.TAG, "initStatus=" + YCFightLandlord.initStatus);
		
		if(YCFightLandlord.initStatus == YCFightLandlord.NOT_INIT)
			Log.i(YCFightLandlord.TAG, "initSDK 未初始化");
		else if(YCFightLandlord.initStatus == YCFightLandlord.WAIT_INIT_BACK)
			Log.i(YCFightLandlord.TAG, "initSDK 等待初始化返回");
		else if(YCFightLandlord.initStatus == YCFightLandlord.INIT_FINISH)
			Log.i(YCFightLandlord.TAG, "initSDK 初始化返回 完成");
		
		
		Log.i(YCFightLandlord.TAG, "sdk InitBack valuse=" + YCFightLandlord.initSDKStatus);
		
		return YCFightLandlord.initSDKStatus;
	}
	
	public static void LoginWithThirdParty(){
		try {
		    ApplicationInfo ai = YCFightLandlord.mainActivity.getPackageManager().getApplicationInfo(YCFightLandlord.mainActivity.getPackageName(), PackageManager.GET_META_DATA);
		    // Missing meta-data gives a null metaData or value. The NullPointerException catch
		    // below only logs it, and iLoged stays unchanged.
		    String myLoginType = ai.metaData.getString("loginType");
		    Log.i("asdf", myLoginType);
		    if("loginfeiyu".equals(myLoginType))
		    {
		    	Log.i("asdf", "LoginFlyFish");
		    	LoginFlyFish();
		    	Log.i("asdf", "LoginFlyFish end");
		    }
		    else if("loginledou".equals(myLoginType))
		    {
		    	LoginLeDou();
		    }
		    else
		    {
		    	iLoged = 5;
		    }
		}
		catch (PackageManager.NameNotFoundException e) {
		    Log.e("login error", "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
		    Log.e("login error", "Failed to load meta-data, NullPointer: " + e.getMessage());
		}
	}
	
	public  static String isProxy(){
    	// Returns "WIFI", "cmnet" or "cmwap" for an available network, and "-1" when there is no
    	// available network or it is another type.
    	String netType = "-1";
		
    	ConnectivityManager cmManager = (ConnectivityManager)PayLogicMain.getInstance().getGamecontext().getSystemService(Context.CONNECTIVITY_SERVICE);
    	if(cmManager != null){
    		NetworkInfo network = cmManager.getActiveNetworkInfo();
    		if (network != null && (network == null || network.isAvailable()))
    		{
    			if (network.getType() == ConnectivityManager.TYPE_WIFI)
    			{
    				netType = "WIFI";
    				return netType;
    			}
    			else if (network.getType() == ConnectivityManager.TYPE_MOBILE)
    			{
    				String proxyHost = Proxy.getDefaultHost();
    				int proxyPort = Proxy.getDefaultPort();
    				
    				LogUtils.s("proxyHost: " + proxyHost);
    				LogUtils.s("proxyPort: " + proxyPort);
    				
    				// On mobile, no default proxy, or a proxy host outside the prefix in the code,
    				// counts as cmnet. Only a host with that prefix counts as cmwap.
    				if (proxyHost == null || !proxyHost.startsWith("10.0.0"))
    					netType = "cmnet";
    				else
    					netType ="cmwap";
    					
    				return netType;
    			}
    		}
    	}
		
    	return netType;
    }
	
	//判断，如果是移动(cmwap)网络，则从网站中获取备用IP。
	public static void getBackupIpForCmwap(){
		
		if(isProxy() != "cmwap"){
			backupIpForCmwap = "";
			return;
		}
		
		// Created on the calling thread, so that thread needs a Looper. The body arrives here with
		// what == 1, and the field is written on this thread, not on the worker thread.
		Handler mainHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					backupIpForCmwap = msg.obj.toString();
					break;
				}
			};
		};

		AsyncTaskEx.execute(new Runnable() {
			@Override
			public void run() {
				String proxyHost = Proxy.getDefaultHost();
				int proxyPort = Proxy.getDefaultPort();
				
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpHost proxy = new HttpHost(proxyHost, proxyPort);
				// The request is routed through the system default proxy that isProxy has just
				// seen.
				httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				String baseUrl = "http://game-host.example:8081/host/";
				
				// GET 请求
				String result = null;
				HttpGet getMethod = new HttpGet(baseUrl);
				HttpResponse httpResponse;
				try {
					httpResponse = httpclient.execute(getMethod);
					// The body is delivered only on HTTP 200. On any other status or an IO error,
					// backupIpForCmwap keeps its cleared value.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// 获取返回的数据
						result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
						Log.i(TAG, "result = " + result);
						
						Message msg = mainHandler.obtainMessage(1, result);
						mainHandler.sendMessage(msg);
					}
					int resCode = httpResponse.getStatusLine().getStatusCode();
					Log.i(TAG, "resCode = " + resCode);
				} catch (ClientProtocolException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
			}
		}, null);
	}
	
	public static String getLoginUId(){
		Log.i("get  muid", "muid: " + muid);
		return muid;
	}
	public static String getLoginSessionId(){
		// Only whether a session id is set is logged, never its value; getLoginToken below does
		// the same.
		Log.i("get  msessionId", "msessionId: " + (msessionId != null ? "<hidden>" : "null"));
		return msessionId;
	}
	public static String getLoginToken(){
		Log.i("get  mtoken", "mtoken: " + (mtoken != null ? "<hidden>" : "null"));
		return mtoken;
	}
	public static String getgameid(){
		Log.i("get  gameid", "mgameid: " + mgameid);
		return mgameid;
	}
	public static String getOpenid(){
		Log.i("get  Openid", "Openid: " + mOpenid);
		return mOpenid;
	}
	public static String getNickName(){
		Log.i("get  mNickname", "mNickname: " + mNickname);
		return mNickname;
	}
	public static String getEmail(){
		Log.i("get  mEmail", "mEmail: " + mEmail);
		return mEmail;
	}
}
