/*
 * DES encoding of short texts such as database passwords and bank accounts: the key's first eight
 * bytes make the DES key, and the cipher text travels as Base64.
 */
package cn.fendedex.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {

	/**
	 * 加密
	 */
	public static String encode(String data, String key) throws Exception {
		byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * 解密
	 */
	public static String decode(String data, String key) throws Exception {
		byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(data));
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
		return cipher;
	}
}
