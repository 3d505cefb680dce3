/*
 * AES helpers that turn text into lowercase hex ciphertext and back. encrypt and decrypt use CBC
 * with PKCS5 padding, hand the byte work to bytesToHex and decryptBytes, swallow every error and
 * return the input. The random-key pair instead derives a 128-bit key from a SecureRandom seeded
 * with KEY_SEED, uses the provider's default AES transformation and lets checked exceptions reach
 * the caller. Decryption can only recover the text when both calls derive the same key from that
 * seed.
 */
package com.taobao.dp.crypto;

import android.os.Build;


import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
	public static String ENCRYPT_MODE = "encrypt";
	public static String DECRYPT_MODE = "decrypt";
	/**
	 * Created lazily on the first getInstance call; all cipher methods are static and do not use
	 * it.
	 */
	private static AesCipher instance = null;
	private static String KEY_SEED = "YOUR_AES_KEY_SEED";

	private AesCipher() {
	}

	public static AesCipher getInstance() {
		if (null == instance) {
			instance = new AesCipher();
		}
		return instance;
	}

	// Key and IV are null here, so this always fails and returns the input unchanged.
	public static String encrypt(String plainText) {
		try {
			byte[] input = plainText.getBytes();
			String key = null;
			String iv = null;
			byte[] keyBytes = key.getBytes();
			byte[] ivBytes = iv.getBytes();
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes,
					"AES");
			Cipher cipher = Cipher
					.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec ivSpec = new IvParameterSpec(
					ivBytes);
			// Mode 1 is Cipher.ENCRYPT_MODE.
			cipher.init(1, keySpec,
					ivSpec);
			byte[] encrypted = cipher.doFinal(input);
			plainText = bytesToHex(encrypted);
			return plainText;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plainText;
	}

	/**
	 * Two digits per byte: masking with 0xFF turns byte -1 into 255, giving "ff", and byte 10
	 * gives "a", which is padded to "0a".
	 */
	private static String bytesToHex(byte[] bytes) {
		String hex = "";
		for (int i = 0; i < bytes.length; i++) {
			String part = Integer.toHexString(bytes[i] & 0xFF);
			if (part.length() == 1) {
				hex = hex + "0" + part;
			} else {
				hex = hex + part;
			}
		}
		return hex.toLowerCase();
	}

	private static byte[] decryptBytes(byte[] data,
			byte[] keyBytes, byte[] ivBytes) {
		byte[] result = null;
		try {
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
			// Mode 2 is Cipher.DECRYPT_MODE; any failure is printed and yields null.
			cipher.init(2, keySpec, ivSpec);
			result = cipher.doFinal(data);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return result;
	}

	// Key and IV are null here, so this always fails and returns the input unchanged.
	public static String decrypt(String hexText) {
		String result = hexText;
		try {
			byte[] data = null;
			if (hexText != null) {
				int length = hexText.length();
				// Odd-length or null input leaves data null; "0a1b" becomes the bytes 0x0a and
				// 0x1b.
				if ((length % 2) == 0) {
					data = new byte[length / 2];
					for (int i = 0; i != length / 2; i++) {
						String pair = hexText.substring(i * 2, i * 2 + 2);
						data[i] = (byte) Integer.parseInt(pair, 16);
					}
				}
			}
			String key = null;
			String iv = null;
			byte[] keyBytes = key.getBytes();
			byte[] ivBytes = iv.getBytes();
			byte[] decrypted = decryptBytes(data, keyBytes,
					ivBytes);
			result = new String(decrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String encryptWithRandomKey(String plainText)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		String passWord = KEY_SEED;
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom secureRandom;
		// On API 17 and up, SHA1PRNG is requested from the Crypto provider and seeded after
		// creation; older releases seed it through the constructor.
		if (Build.VERSION.SDK_INT >= 17) {
			secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			secureRandom.setSeed(passWord.getBytes());
		} else {
			secureRandom = new SecureRandom(passWord.getBytes());
		}

		// The key is the generator's next 128 bits from that seeded source, and
		// decryptWithRandomKey rebuilds it the same way.
		kgen.init(128, secureRandom);
		SecretKey secretKey = kgen.generateKey();
		byte[] enCodeFormat = secretKey.getEncoded();
		SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		byte[] byteContent = plainText.getBytes("utf-8");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] result = cipher.doFinal(byteContent);
		plainText = bytesToHex(result);
		return plainText;
	}

	public static String decryptWithRandomKey(String plainText)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] data = null;
		String passWord = KEY_SEED;
		if (plainText != null) {
			int length = plainText.length();
			// Null or odd-length hex leaves data null, which doFinal rejects with an unchecked
			// exception.
			if ((length % 2) == 0) {
				data = new byte[length / 2];
				for (int i = 0; i != length / 2; i++) {
					String pair = plainText.substring(i * 2, i * 2 + 2);
					data[i] = (byte) Integer.parseInt(pair, 16);
				}
			}
		}

		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom secureRandom;
		if (Build.VERSION.SDK_INT >= 17) {
			secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			secureRandom.setSeed(passWord.getBytes());
		} else {
			secureRandom = new SecureRandom(passWord.getBytes());
		}

		kgen.init(128, secureRandom);
		SecretKey secretKey = kgen.generateKey();
		byte[] enCodeFormat = secretKey.getEncoded();
		SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] result = cipher.doFinal(data);
		// Decodes the plaintext bytes with the platform default charset.
		plainText = new String(result);
		return plainText;
	}
}
