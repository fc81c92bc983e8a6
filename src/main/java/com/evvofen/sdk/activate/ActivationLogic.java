/*
 * Reads an encrypted channel descriptor from assets, decrypts it with DES into channel ID, URL,
 * key and software ID, then drives an activation handshake through the Lua bridge's startActivate.
 * The constructor runs init, which loads the local ini file, parses the channel info and opens the
 * "activate_info" preferences; start relies on all three. start sends either the login command
 * with the stored code or the rule query with a fresh code. startTimer, called with a count and
 * interval, lets ActivationTimerTask tick until the persisted total is reached and then sends the
 * activation command. Flags, codes and tick totals are keyed by software ID.
 */
package com.evvofen.sdk.activate;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvofen.sdk.pay.config.UpdateConfig;
import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.evvofen.sdk.pay.util.FileUtils;
import com.evvofen.sdk.pay.util.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;

public class ActivationLogic {
	
	/**
	 * 日志标签
	 */
	private static final String tag = "ActivationLogic";

	/**
	 * 渠道配置文件的名称
	 */
	private final String channel_name = "ccmg_channel";
	/**
	 * 初始秘钥
	 */
	private String init_key = "YOUR_INIT_KEY_HERE";
	/**
	 * 默认的网址
	 */
	private final String default_url = "";

	/**
	 * 规则查询控制参数
	 */
	private final String RULE_CMD = "1";
	/**
	 * 检测激活控制参数
	 */
	private final String ACTIVATE_CMD = "2";
	/**
	 * 检测登陆控制参数
	 */
	private final String LOGIN_CMD = "3";

	/**
	 * 配置文件对象
	 */
	private IniFile iniFile = null;
	/**
	 * 请求params中的code的标识码(唯一)
	 */
	String code = "";
	/**
	 * 计时器已执行的次数
	 */
	int timeCnt = 0;
	/**
	 * 激活信息的存储
	 */
	SharedPreferences sharedPreferences;
	/**
	 * 本次还需计时的次数
	 */
	int cur_cnt = 0;
	/**
	 * 已经累计计时的次数
	 */
	int old_cnt = 0;
	/**
	 * 配置文件路径
	 */
	private String path;
	
	public ActivationLogic(Context context) {
		this.context = context;
		mContext = this;
		init();
	}

	/**
	 * Because timer is static, this ends the countdown no matter which instance started it.
	 */
	public static void stopTimer() {
		if (null != timer) {
			try {
				timer.cancel();
				timer = null;
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 激活计时器
	 */
	public static Timer timer = null;

	/**
	 * If the ini file at path is missing, it is recreated and the flag reset to "0", so the result
	 * is false even when preferences said otherwise. When the file exists, any stored flag other
	 * than "0" counts as activated and loads the saved code into the code field for start to send.
	 */
	private boolean checkIsActivate() {
		LogUtils.d(tag, "isActivate" + sofewareId);
		LogUtils.d(tag,
				sharedPreferences.getString("isActivate" + sofewareId, "0"));
		boolean is = false;
		if (!new File(path).exists()) {
			createIntFile(path);
		} else {
			if (!sharedPreferences.getString("isActivate" + sofewareId, "0")
					.equals("0")) {
				code = sharedPreferences.getString("code" + sofewareId, "");
				is = true;
			}
		}

		return is;
	}

	/**
	 * 解析渠道信息
	 */
	String channelID = "";
	private String net_key = "";
	String url = "";
	String sofewareId = "";
	/**
	 * 解密渠道信息的秘钥
	 */
	private String newkey = "";
	/**
	 * 上下文
	 */
	private Context context = null;
	/**
	 * 当前实例的引用
	 */
	ActivationLogic mContext = null;

	/***
	 * 重置激活状态并创建配置文件
	 * 
	 * @param filePath
	 */
	private void createIntFile(String filePath) {
		try {
			// The flag is committed synchronously before the file is saved, so a failed save still
			// leaves the module marked unactivated.
			sharedPreferences.edit()
					.putString("isActivate" + sofewareId, "0").commit();
			iniFile.saveFile(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description:通过assets,获取渠道信息
	 * @param name
	 * @param mContext
	 */
	private void getInfoFromAssets(String name, Context mContext) {
		try {
			InputStream is = null;
			if (UpdateConfig.useDefaultMode) {
				is = FileUtils.getFileStream(mContext, name,
						UpdateConfig.stateBusy);
			} else {
				is = FileUtils.getFileStream(mContext, name,
						UpdateConfig.stateIdle);
			}
			int len = 0;
			int tmp = -1;
			byte[] buf = new byte[1024];
			while ((tmp = is.read()) != -1) {
				buf[len] = (byte) tmp;
				len++;
			}
			is.close();
			String result = new String(buf, 0, len);

			// Only the first 8 characters of init_key are used, which matches the 8 key bytes
			// DesCipher takes.
			newkey = init_key.substring(0, 8);
			LogUtils.i(tag, "----newkey -->" + "********" + "  ***result=" + result);
			DesCipher des = new DesCipher(newkey);
			// The asset holds hex text; once decrypted it is parsed as property lines. A KEY
			// shorter than 8 characters makes substring throw before SOFTWAREID is read, so
			// sofewareId stays empty while channelID and url are already set.
			result = des.decryptString(result);
			IniFile file = new IniFile();
			file.loadText(result);
			channelID = file.getString("CHANNEL", "");
			url = file.getString("URL", "");
			net_key = file.getString("KEY", "").substring(0, 8);

			sofewareId = file.getString("SOFTWAREID", "");
			LogUtils.i(tag, "----channelID -->" + channelID);
			LogUtils.i(tag, "----url -->" + url);
			LogUtils.i(tag, "----net_key -->" + "********");
			LogUtils.i(tag, "----sofewareId -->" + sofewareId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * 生成激活码：时间戳加10位随机字符
	 * 
	 * @return
	 */
	private String getRandomString() {
		String tmpData = "abcdefghigklmnopkrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 10; i++) {
			// Picks 10 characters uniformly from the pool; the result is the decimal millisecond
			// count followed by those 10 letters or digits.
			sb.append(tmpData.charAt(random.nextInt(tmpData.length())));
		}

		return System.currentTimeMillis() + sb.toString();
	}
	/***
	 * 初始化本激活模块
	 */
	private void init() {

		/**
		 * 配置文件
		 */
		path = "/data/data/" + context.getPackageName() + "/ccmg/ccmg_info.ini";
		// The ini file is loaded before the assets are parsed, and the preferences are opened
		// last, so nothing earlier in init may touch sharedPreferences.
		iniFile = new IniFile();
		iniFile.loadFile(path);
		getInfoFromAssets(channel_name, context);
		sharedPreferences = context.getSharedPreferences("activate_info",
				Context.MODE_PRIVATE);
	}

	/***
	 * 获取联合的信息
	 * 
	 * @return
	 */
	public String getUnionInfo() {
		// Fields are joined with "$", e.g. softwareId=S1$channelId=C1$code=X. The code comes from
		// preferences, not the field, so it is empty until something stores it under "code" plus
		// the software ID.
		return "softwareId=" + sofewareId + "$channelId=" + channelID
				+ "$code="
				+ sharedPreferences.getString("code" + sofewareId, "");
	}

	/***
	 * 开启检测激活的程序
	 */
	public void start() {
		boolean is = checkIsActivate();
		LogUtils.i(tag, "---  is  -->" + is);
		if (is) {
			PayLogicMain.getInstance().getLuarunjava()
					.startActivate(mContext,sofewareId, channelID, code, url, LOGIN_CMD);
		} else {
			// A new code is made on every start while unactivated and is only kept in memory here.
			code = getRandomString();
			PayLogicMain.getInstance().getLuarunjava()
					.startActivate(mContext,sofewareId, channelID, code, url, RULE_CMD);
		}
	}

	// 按次数定时，计满后发送激活请求
	public void startTimer(String cnt, String interval) {
		// Non-numeric count or interval throws NumberFormatException to the caller.
		int timerCnt = Integer.parseInt(cnt);
		int timerInterval = Integer.parseInt(interval);
		timeCnt = 0;
		// Ticks saved from earlier runs count toward the total: with cnt "10" and 4 stored ticks,
		// cur_cnt is 6, so six more ticks run before the activation command; 10 or more stored
		// ticks send it at once.
		old_cnt = sharedPreferences.getInt("old_cnt" + sofewareId, 0);
		cur_cnt = timerCnt - old_cnt;
		if (cur_cnt <= 0) {
			PayLogicMain
					.getInstance()
					.getLuarunjava()
					.startActivate(mContext,sofewareId, channelID, code, url, ACTIVATE_CMD);
		} else {
			LogUtils.i(tag, "*** cur_cnt  ==" + cur_cnt);
			LogUtils.i(tag, "~~~~ old_cnt  =" + old_cnt);

			timer = new Timer();
			timer.purge();
			ActivationTimerTask task = new ActivationTimerTask(this);
			// The first tick comes after one interval, then one every interval milliseconds.
			timer.schedule(task, timerInterval, timerInterval);
		}
	}
}
