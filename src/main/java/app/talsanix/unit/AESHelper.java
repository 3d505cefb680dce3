/*
 * Turns text into Base64 AES ciphertext using a key built into the class.
 */
package app.talsanix.unit;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密：AES/ECB/PKCS5Padding，固定 16 字节密钥，结果为 Base64 (NO_WRAP)。
 * 相同输入得到相同输出，不返回 null，不抛出受检异常。
 */
public class AESHelper {
	private static final byte[] KEY = { 'T', 'a', 'l', 's', 'a', 'n', 'i', 'x',
			'A', 'e', 's', 'K', 'e', 'y', '1', '6' };

	/**
	 * Null input is treated as empty text and encrypts to one padded 16-byte block. Any failure is
	 * printed and yields an empty String.
	 */
	public static String AESEncrypt(String content) {
		if (content == null) {
			content = "";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			// The UTF-8 bytes are padded up to the next multiple of 16. Five bytes become one
			// block, and 16 bytes become two, because PKCS5 always adds padding.
			byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
