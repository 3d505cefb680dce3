/*
 * Static DES helpers: hexToBytes parses hex text into bytes, and desEncrypt and desDecrypt run DES
 * in CBC mode with PKCS5 padding. Both return null after logging to standard error when anything
 * fails.
 */
package com.taobao.dp.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesCipher {
	private static DesCipher instance = null;

	private DesCipher() {
	}

	public static DesCipher getInstance() {
		if (null == instance) {
			instance = new DesCipher();
		}
		return instance;
	}

	public static byte[] hexToBytes(String hex) {
		byte[] bts = null;
		if (hex != null) {
			int iRadio = 16;
			int hexLen = hex.length();
			// Null or odd-length text returns null; each pair of digits becomes one byte, so "ff"
			// becomes -1.
			if ((hexLen % 2) == 0) {
				bts = new byte[hexLen / 2];
				for (int i = 0; i != hexLen / 2; i++) {
					String item = hex.substring(i * 2, i * 2 + 2);
					int val = Integer.parseInt(item, iRadio);
					bts[i] = (byte) val;
				}
			}
			return bts;
		}
		return bts;
	}

	public static byte[] desEncrypt(byte[] data,
			byte[] keyBytes, byte[] ivBytes) {
		byte[] result;
		try {
			// DESKeySpec reads the first 8 key bytes and throws for a shorter key, and the IV must
			// also be 8 bytes; either error ends in null.
			DESKeySpec keySpec = new DESKeySpec(keyBytes);
			SecretKey secretKey = SecretKeyFactory.getInstance("DES")
					.generateSecret(keySpec);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
			cipher.init(1, secretKey, ivSpec);
			result = cipher.doFinal(data);
		} catch (Exception e) {
			System.err.println("DES算法，加密数据出错!");
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static byte[] desDecrypt(byte[] data, byte[] keyBytes,
			byte[] ivBytes) {
		byte[] result;
		try {
			DESKeySpec keySpec = new DESKeySpec(keyBytes);
			SecretKey secretKey = SecretKeyFactory.getInstance("DES")
					.generateSecret(keySpec);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
			cipher.init(2, secretKey, ivSpec);
			result = cipher.doFinal(data);
		} catch (Exception e) {
			System.err.println("DES算法，解密出错。");
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
