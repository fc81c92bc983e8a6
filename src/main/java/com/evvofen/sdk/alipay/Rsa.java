/*
 * Produces an RSA signature over a string. It decodes the Base64 PKCS#8 key, signs the UTF-8 bytes
 * with SHA1withRSA and Base64-encodes the result. Every failure, from a malformed key to a missing
 * algorithm, is printed and turned into null, so callers must check for null before sending
 * anything.
 */
package com.evvofen.sdk.alipay;

import com.evvofen.sdk.pay.util.Base64Codec;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class Rsa {

	/**
	 * Signs content (UTF-8) with SHA1withRSA and the PKCS#8 key in Base64; returns the signature in
	 * Base64, or null when the key or the signing fails.
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64Codec.decodeBase64(privateKey));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64Codec.encodeBase64(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
