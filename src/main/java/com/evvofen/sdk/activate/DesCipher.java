/*
 * Holds DES encrypt and decrypt ciphers built from the first 8 bytes of a key string, and turns
 * hex-encoded ciphertext back into text. The constructor prepares both ciphers; decryptString
 * converts hex to bytes, passes them to decryptBytes and builds a String with the platform
 * charset, returning null at any failed step.
 */
package com.evvofen.sdk.activate;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

	/**
	 * define defaultKey
	 */
	protected static String defaultKey = "YOUR_DES_KEY";

	private Cipher encryptCipher = null;

	private Cipher decryptCipher = null;

	/**
	 * 根据指定的密钥构造一个DES加密器，密钥由下面的key字符串的前8个字符组成
	 * 
	 * @param key
	 */
	public DesCipher(String key) {
		// A null or empty key falls back to defaultKey.
		if (key == null || key.equals("")) {
			key = defaultKey;
		}
		// Failures are swallowed and the ciphers stay null; decryptBytes then catches the
		// resulting exception and returns null.
		try {
			Key desKey = createKey(key.getBytes());
			encryptCipher = Cipher.getInstance("DES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, desKey);
			decryptCipher = Cipher.getInstance("DES");
			decryptCipher.init(Cipher.DECRYPT_MODE, desKey);
		} catch (Exception e) {

		}
	}

	public DesCipher() {
		this(defaultKey);
	}

	private Key createKey(byte[] buffer) {
		// Keys shorter than 8 bytes are zero-padded at the end, longer ones truncated.
		byte[] key = new byte[8];
		for (int i = 0; i < buffer.length && i < key.length; i++) {
			key[i] = buffer[i];
		}
		return new SecretKeySpec(key, "DES");
	}

	public byte[] decryptBytes(byte[] input) {
		byte[] output = null;
		try {
			output = decryptCipher.doFinal(input);
		} catch (Exception e) {

		}
		return output;
	}

	public String decryptString(String cipherString) {
		String res = null;
		byte[] bytes = hexToBytes(cipherString);
		if (bytes != null) {
			bytes = decryptBytes(bytes);
			if (bytes != null) {
				res = new String(bytes);
			}
		}
		return res;
	}

	/**
	 * define hexDigits
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 将一个16进制的字符串转化为二进制字节数组
	 * 
	 * @param cipherString
	 *            十六进制的字符序列
	 * @return 返回二进制的字节数组
	 */
	public static byte[] hexToBytes(String cipherString) {
		if (cipherString == null) {
			return null;
		}
		// Each pair of hex characters gives one byte, e.g. "0aff" becomes {10, -1}; parseInt
		// accepts upper or lower case.
		byte[] results = new byte[cipherString.length() >> 1];
		for (int i = 0, j = 0; i < cipherString.length(); i = i + 2, ++j) {
			char char1 = cipherString.charAt(i);
			char char2 = cipherString.charAt(i + 1);
			results[j] = (byte) Integer.parseInt(new String(
					new char[] { char1, char2 }), 16);
		}
		return results;
	}

}
