/*
 * Thin wrappers over the SecurityGuard SDK that read the app key, encrypt or decrypt static data,
 * and sign a request. The encrypt, decrypt and sign calls first fetch the app key from slot 0 of
 * the static data store through getAppKey. They then look up the needed component on the manager
 * and pass the key along. Errors are swallowed, and an empty string comes back when the manager, a
 * component or the app key is missing.
 */
package com.taobao.dp.crypto;

import android.content.Context;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.SecurityGuardParamContext;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.util.HashMap;

public final class SecurityGuardHelper {
	public static String getAppKey(Context context) {
		String appKey = null;
		try {
			int i = 0;
			// Set before any SDK call, so a failure inside the try still returns an empty string
			// rather than null.
			appKey = "";
			SecurityGuardManager manager = SecurityGuardManager
					.getInstance(context);
			if (null != manager) {
				IStaticDataStoreComponent dataStoreComponent = manager
						.getStaticDataStoreComp();
				if (null != dataStoreComponent) {
					appKey = dataStoreComponent.getAppKeyByIndex(i);
				}
			}
		} catch (Exception e) {
		}
		return appKey;
	}

	public static String encryptData(String data, Context context) {
		String result = null;
		try {
			int i = 16;
			result = "";
			String appKey = getAppKey(context);
			SecurityGuardManager manager = SecurityGuardManager
					.getInstance(context);
			// A null or empty app key skips encryption, and the empty result is returned.
			if ((null != manager) && (null != appKey) && !"".equals(appKey)) {
				IStaticDataEncryptComponent dataEncryptComponent = manager
						.getStaticDataEncryptComp();
				if (null != dataEncryptComponent) {
					// The same value 16 is passed as the first argument here and in decryptData,
					// so both directions use one setting.
					result = dataEncryptComponent.staticSafeEncrypt(i,
							appKey, data);
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static String decryptData(String data, Context context) {
		String result = null;
		try {
			int i = 16;
			result = "";
			String appKey = getAppKey(context);
			SecurityGuardManager manager = SecurityGuardManager
					.getInstance(context);
			if ((null != manager) && (null != appKey) && !"".equals(appKey)) {
				IStaticDataEncryptComponent dataEncryptComponent = manager
						.getStaticDataEncryptComp();
				if (null != dataEncryptComponent) {
					result = dataEncryptComponent.staticSafeDecrypt(i,
							appKey, data);
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static String signRequest(String input, Context context) {
		String result = null;
		try {
			int i = 1;
			result = "";
			String inputKey = "INPUT";
			String appKey = getAppKey(context);
			SecurityGuardManager manager = SecurityGuardManager
					.getInstance(context);
			if ((null != manager) && (null != appKey) && !"".equals(appKey)) {
				ISecureSignatureComponent signatureComponent = manager
						.getSecureSignatureComp();
				if (null != signatureComponent) {
					HashMap<String, String> paramMap = new HashMap<String, String>();
					// The input travels in the parameter map under the key INPUT, together with
					// request type 1 and the app key.
					paramMap.put(inputKey, input);
					SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
					paramContext.appKey = appKey;
					paramContext.requestType = i;
					paramContext.paramMap = paramMap;
					result = signatureComponent
							.signRequest(paramContext);
				}
			}
		} catch (Exception e) {
		}
		return result;
	}
}
