/*
 * Static helpers shared across the SDK: Unicode escaping, intent builders, RSA encryption with an
 * X.509 public key, package and network checks, posted failure callbacks and toasts, and URL
 * fragment stripping. Helpers that read TaeSdk.context need it set first, and callbacks and toasts
 * are handed to TaeSdk.post rather than run in place.
 */
package com.taobao.tae.sdk.util;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.tae.sdk.callback.FailureCallback;
import com.taobao.tae.sdk.constant.ResultCode;
import com.taobao.tae.sdk.TaeSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

import javax.crypto.Cipher;

public final class TaeUtils
{
	private static String UNICODE_PREFIX = "\\u";

	// Chars above 0xff become "\\u" followed by four hex digits
	public static String escapeUnicode(String text) {
		char[] chars = text.toCharArray();
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			String str = null;

			if (c > 'ÿ') {
				StringBuilder escaped = new StringBuilder();
				escaped.append(UNICODE_PREFIX);
				String high = Integer.toHexString(c >> '\b');
				if (high.length() == 1) {
					escaped.append("0");
				}
				escaped.append(high);
				String low = Integer.toHexString(c & 0xFF);

				if (low.length() == 1) {
					escaped.append("0");
				}
				escaped.append(low);
				str = escaped.toString();
			} else {
				str = Character.toString(c);
			}
			builder.append(str);
		}

		String str1 = builder.toString();
		return str1;
	}

	public static Intent createDataIntent(String data) {
		Intent intent = new Intent();
		intent.putExtra("data", data);
		return intent;
	}

	public static Intent createMessageIntent(String message) {
		Intent intent = new Intent();
		intent.putExtra("message", message);
		return intent;
	}

	/**
	 * Reads DER bytes in X.509 SubjectPublicKeyInfo form into an RSA key; checked exceptions come
	 * back as RuntimeException.
	 */
	private static PublicKey parsePublicKey(byte[] keyData) {
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
				keyData);

		KeyFactory keyFactory = null;
		try {
			keyFactory = KeyFactory.getInstance("RSA");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}

		PublicKey publicKey = null;
		try {
			publicKey = keyFactory
					.generatePublic(keySpec);
		} catch (InvalidKeySpecException e) {
			throw new RuntimeException(e);
		}

		return publicKey;
	}

	/**
	 * True when at least one activity can handle the intent; no flags are passed to
	 * queryIntentActivities.
	 */
	public static boolean canResolveIntent(Intent intent) {
		List<ResolveInfo> resolveInfos = TaeSdk.context
				.getPackageManager()
				.queryIntentActivities(intent,
						0);
		boolean bool = false;

		if (resolveInfos.size() > 0) {
			bool = true;
		}

		return bool;
	}

	/**
	 * The callback is not run here; a FailureCallbackRunnable carrying the code's own message is
	 * handed to TaeSdk.post.
	 */
	public static void notifyFailure(FailureCallback failureCallback, ResultCode resultCode) {
		TaeSdk.post(new FailureCallbackRunnable(
				failureCallback, resultCode));
	}

	public static boolean isDebuggable() {
		try {
			// Failing to find the app's own package is rethrown as RuntimeException.
			ApplicationInfo appInfo = TaeSdk.context
					.getPackageManager().getApplicationInfo(
							TaeSdk.context.getPackageName(), 
							16384);

			int i = appInfo.flags;
			boolean bool = false;
			// ApplicationInfo.FLAG_DEBUGGABLE
			if ((i & 0x2) != 0)
				bool = true;

			return bool;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * True when any non-null network entry is CONNECTED or CONNECTING; a null array or no such
	 * entry gives false. The loop keeps going after a match, which does not change the result.
	 */
	public static boolean isNetworkConnected() {
		boolean bool = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) TaeSdk.context
						.getSystemService("connectivity");

		NetworkInfo[] networkInfos = connectivityManager
				.getAllNetworkInfo();

		if (networkInfos != null) {
			int i = networkInfos.length;
			for (int j = 0; j < i; j++) {
				NetworkInfo networkInfo = networkInfos[j];

				if ((networkInfo == null)
						|| ((networkInfo.getState() != NetworkInfo.State.CONNECTED) && (networkInfo.getState() != NetworkInfo.State.CONNECTING)))
					continue;

				bool = true;
			}
		}

		return bool;
	}

	public static void notifySystemError() {
		showToast("com_taobao_tae_sdk_system_exception");
	}

	/**
	 * Each setup failure, including a bad key or an unavailable cipher, is wrapped in
	 * RuntimeException.
	 */
	public static byte[] rsaEncrypt(byte[] plainTextData,
			byte[] publicKeyData) {
		PublicKey publicKey = null;
		try {
			publicKey = parsePublicKey(publicKeyData);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		try {
			cipher.init(
					Cipher.ENCRYPT_MODE, publicKey);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Encrypt the input one cipher block at a time
		int i = cipher.getBlockSize();
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int j = 0;
		try {
			// Each chunk is a separate doFinal call and the outputs are appended: with a block
			// size of 100, a 250-byte input is encrypted as chunks of 100, 100 and 50 bytes.
			while (j < plainTextData.length) {
				int securedBlockSize = i;
				int leftLength = plainTextData.length - j;
				if (leftLength < i)
					securedBlockSize = leftLength;

				byte[] encryptedData = cipher.doFinal(plainTextData, j,
						securedBlockSize);
				outputStream.write(encryptedData);

				// j advances by the full block size; only the last chunk can be shorter.
				j += i;
			}

			byte[] encryptedData = outputStream.toByteArray();
			return encryptedData;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				outputStream.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * messageKey is a string resource name, resolved by ToastRunnable when it runs.
	 */
	public static void showToast(String messageKey) {
		TaeSdk
				.post(new ToastRunnable(messageKey));
	}

	public static String stripFragment(String url) {
		// Cuts the url before the first character with code 35 and returns it unchanged when that
		// character is absent.
		int index = url.indexOf(35);

		if (index != -1) {
			String str = url.substring(0, index);
			return str;
		}
		return url;
	}
}
