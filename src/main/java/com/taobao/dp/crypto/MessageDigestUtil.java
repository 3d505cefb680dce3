/*
 * Hashes a string's UTF-8 bytes with a named MessageDigest algorithm and returns the raw digest.
 * It returns null when the name is rejected or the JCA lookup fails.
 */
package com.taobao.dp.crypto;

import java.security.MessageDigest;

/**
 * 摘要，消息摘要（MD）就是一段数据的数字指纹。它通过把一段长数据“压缩”成一段摘要（有限长度的数据），
 * 也就是将任意长度的数据“压缩”成某一固定长度的数据串（可视为大整数）。
 * 可见，摘要是一个单向函数，即根据原始数据（明文）可以方便地计算出摘要，
 * 而要想根据摘要再得到数据（逆向），在目前的计算能力下，则是不可能的。
 * 
 * 正因如此，摘要常被称作数字指纹，并且常被用来验证数据的完整性。 常用的摘要算法有 MD2、 MD5、 SHA1、SHA256、SHA384、SHA512
 */
public final class MessageDigestUtil {
	private static MessageDigestUtil instance = null;

	private MessageDigestUtil() {
	}

	public static MessageDigestUtil getInstance() {
		if (null == instance) {
			instance = new MessageDigestUtil();
		}
		return instance;
	}

	public static byte[] digest(String input, String type) {
		byte[] result = null;
		try {
			// This is a substring check, so any fragment of the list, such as "SHA", passes; names
			// the platform can't resolve then throw and end as null.
			if ("MD2、MD5、SHA1、SHA256、SHA384、SHA512".contains(type)) {
				MessageDigest messageDigest = MessageDigest.getInstance(type);
				messageDigest.reset();
				messageDigest.update(input.getBytes("UTF-8"));
				result = messageDigest.digest();
			} else {
				System.out.println("not support " + type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
