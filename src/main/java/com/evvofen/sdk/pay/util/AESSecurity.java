/*
 * Encrypts outgoing request text and decrypts returned text with AES in ECB mode with PKCS5
 * padding, using the game key from PayLogicMain's game arguments as the raw key bytes. Ciphertext
 * travels as Base64 text through Base64Codec, and both public entry points read the key fresh on
 * every call.
 */
package com.evvofen.sdk.pay.util;

import com.evvofen.sdk.pay.logic.PayLogicMain;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESSecurity {
	/**
	 * 解密
	 * 
	 * @param content
	 *            待解密内容
	 * @param key
	 *            解密密钥
	 */
	private static String decrypt(String content, String key) {
		SecretKeySpec skc;
		byte[] decrypted;
		// Base64 is decoded before decryption; any failure, such as a bad key length or bad
		// padding, is printed and yields null.
		try {
			skc = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding"); // 创建密码器
			cipher.init(Cipher.DECRYPT_MODE, skc);
			// 解密
			decrypted = cipher.doFinal(Base64Codec.decodeBase64(content));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return new String(decrypted);
	}

	/**
	 * 对返回的信息进行解密
	 */
	public static String decryptResult(String result) {
		LogUtils.s(result + "");
		return decrypt(result, getKey());
	}

	/**
	 * 加密
	 * 
	 * @param content
	 *            待加密内容
	 * @param key
	 *            加密密钥
	 * @return 返回Base64转码后的加密数据
	 */
	private static String encrypt(String content, String key) {
		byte[] encryptResult = null;
		SecretKeySpec skc;
		try {
			skc = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding"); // 创建密码器
			cipher.init(Cipher.ENCRYPT_MODE, skc);
			// 加密
			encryptResult = cipher.doFinal(content.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String(Base64Codec.encodeBase64(encryptResult));
	}

	/**
	 * 对发送请求参数信息进行加密
	 */
	public static String encryptionResult(String content) {

		String jiamiresult = null;
		String key = getKey();

		// A missing key logs the plaintext under AES1 and returns null without encrypting.
		if(key==null)
		{
			LogUtils.d("AES1", content + "");
			return jiamiresult;
		}
		// Only key strings of 16, 24 or 32 characters reach encrypt; any other length logs under
		// AES3 and returns null.
		if(key!=null&&
				key.length() == 16 ||  key.length() == 24 || key.length() == 32)
		{
			
		}
		else
		{
			LogUtils.d("AES3", content + "");
			return jiamiresult;
		}
		jiamiresult = encrypt(content, getKey());
		LogUtils.d("AES2", jiamiresult + "");
		return jiamiresult;
	}

	public static String getKey() {
		return PayLogicMain.getInstance().getGameargs().getGamekey();
	}
}
