/*
 * Encrypts and decrypts UTF-8 text with DES/CBC/PKCS5Padding, using a fixed IV and a key forced to
 * eight characters by padKey. The String variants pass the ciphertext through Encoding.encode and
 * Encoding.decode, while the byte variants use raw bytes. Cipher errors are caught and turn into
 * an empty string or null.
 */
package com.valnorix.winadsbanner.banner.ads;

import com.valnorix.winadsbanner.banner.util.Encoding;
import com.valnorix.winadsbanner.banner.util.TextUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesCrypto {

	private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };

	/**
	 * Truncates or pads the key to exactly eight characters, the DES key length. "abcdefghij"
	 * becomes "abcdefgh" and "abc" becomes "abc*****"; a key that TextUtil.isNotEmpty rejects
	 * gives null.
	 */
	private static String padKey(String key) {
		if (TextUtil.isNotEmpty(key)) {
			int l = key.length();
			if (l > 8) {
				key = key.substring(0, 8);
			} else {
				int res = 8 - l;
				StringBuilder sb = new StringBuilder(key);
				for (int i = 0; i < res; i++)
					sb.append("*");
				key = sb.toString();
			}
			return key;
		} else {
			return null;
		}
	}

	/**
	 * Returns the encoded ciphertext, or "" when the key is empty or encryption throws.
	 */
	public static String encryptString(String toBeEncrpt, String key) {
		if (TextUtil.isNotEmpty(key)) {
			String keyStr = padKey(key);
			IvParameterSpec ivParam = new IvParameterSpec(iv);
			SecretKeySpec keySpec = new SecretKeySpec(keyStr.getBytes(), "DES");
			try {
				Cipher cip = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cip.init(Cipher.ENCRYPT_MODE, keySpec, ivParam);
				byte[] b = cip.doFinal(toBeEncrpt.getBytes("utf-8"));
				return Encoding.encode(b);
			} catch (Exception e) {
			}
		}
		return "";
	}

	/**
	 * Returns raw ciphertext, or null on an empty key or an error. PKCS5 padding rounds the input
	 * up to the next multiple of 8 bytes, so 5 bytes give 8 and 8 give 16.
	 */
	public static byte[] encryptBytes(String toBeEncrpt, String key) {
		String keyStr = padKey(key);
		if (TextUtil.isNotEmpty(keyStr)) {
			IvParameterSpec ivParam = new IvParameterSpec(iv);
			SecretKeySpec keySpec = new SecretKeySpec(keyStr.getBytes(), "DES");
			try {
				Cipher cip = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cip.init(Cipher.ENCRYPT_MODE, keySpec, ivParam);
				return cip.doFinal(toBeEncrpt.getBytes("utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The key must be non-empty: it is not checked first, and a null from padKey throws from
	 * getBytes outside the try. Decode or cipher errors give "".
	 */
	public static String decryptString(String toBeDecrpt, String key) {
		String keyStr = padKey(key);
		byte[] data = Encoding.decode(toBeDecrpt);
		IvParameterSpec ivParam = new IvParameterSpec(iv);
		SecretKeySpec keySpec = new SecretKeySpec(keyStr.getBytes(), "DES");
		String result = "";
		try {
			Cipher cip = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cip.init(Cipher.DECRYPT_MODE, keySpec, ivParam);
			byte[] b = cip.doFinal(data);
			result = new String(b, "utf-8");
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Works like decryptString on raw ciphertext bytes, with the same non-empty key requirement.
	 * Cipher errors are printed and give "".
	 */
	public static String decryptBytes(byte[] data, String key) {
		String result = "";
		String keyStr = padKey(key);
		try {
			IvParameterSpec ivParam = new IvParameterSpec(iv);
			SecretKeySpec keySpec = new SecretKeySpec(keyStr.getBytes(), "DES");
			Cipher cip = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cip.init(Cipher.DECRYPT_MODE, keySpec, ivParam);
			byte[] b = cip.doFinal(data);
			result = new String(b, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

}
