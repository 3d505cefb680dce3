/*
 * Wraps the security SDK's data stores, static-key encryption, request signing and device token
 * behind the SecurityBox interface for the client side. The constructor saves the platform and
 * appKey index to shared preferences, then takes each component from SecurityGuardManager.
 * setPublicKey must run before getEncryptedSeedKey or encryptWithRSA, because both encrypt with
 * the key it parses. getEncryptedSeedKey creates and saves the secret named "seed_key", which
 * encryptPayload, decryptPayload and generateSign then use by name. Custom state is kept in the
 * dynamic store under keys prefixed with CUSTOM_KEY_PREFIX, so storeCustomState and
 * readCustomState must use the same key and type.
 */
package com.alibaba.cchannel.core.security;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.cchannel.Platform;
import com.alibaba.cchannel.security.encryption.CryptoUtils;
import com.alibaba.cchannel.security.encryption.SecurityBox;
import com.alibaba.cchannel.utils.PrimitiveTypes;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.SecurityGuardParamContext;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;
import com.taobao.wireless.security.sdk.statickeyencrypt.IStaticKeyEncryptComponent;
import com.taobao.wireless.security.sdk.umid.IUMIDComponent;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 基于阿里安全SDK的安全盒子
 */
public class ClientSideSecrutyBoxForSecurityguard implements SecurityBox {

	/**
	 * Added to every custom-state key so that caller keys cannot collide with the "sid" and
	 * "app_id" entries in the same dynamic store.
	 */
	public static final String CUSTOM_KEY_PREFIX = "custom_";

	private final IDynamicDataStoreComponent dynamicDataStore;
	private final IStaticDataStoreComponent staticDataStore;
	private final IStaticKeyEncryptComponent staticKeyEncrypt;
	private final ISecureSignatureComponent secureSignature;
	private final IUMIDComponent umidComponent;

	private PublicKey publicKey;
	private Platform platform;
	private int appKeyIndex;
	/**
	 * Raw bytes of the most recent seed key made in this instance; it starts null and is only
	 * filled by getEncryptedSeedKey.
	 */
	private byte[] seedKeyCache;

	public ClientSideSecrutyBoxForSecurityguard(Context context, Platform platform, int appKeyIndex) {
		this.platform = platform;
		this.appKeyIndex = appKeyIndex;

		// 保存cchannel server平台与appKey索引
		SharedPreferences preferences = context.getSharedPreferences("connection_info",
			android.content.Context.MODE_PRIVATE);
		// commit writes synchronously, so the platform and index are on disk before the SDK
		// components are requested.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("PLATFORM_CACHE_KEY", this.platform.code());
		editor.putInt("APPKEY_INDEX", this.appKeyIndex);
		editor.commit();

		SecurityGuardManager manager = SecurityGuardManager.getInstance(context);
		// A missing manager ends construction with an exception, so every component field below is
		// set once an instance exists.
		if (null == manager) {
			throw new RuntimeException("SecurityGuardManager init failed!");
		}

		this.dynamicDataStore = manager.getDynamicDataStoreComp();
		this.staticDataStore = manager.getStaticDataStoreComp();
		this.staticKeyEncrypt = manager.getStaticKeyEncryptComp();
		this.secureSignature = manager.getSecureSignatureComp();
		this.umidComponent = manager.getUMIDComp();
	}

	/**
	 * map排序 重新拼装成字符串
	 * 
	 * @param data 装配排序的map
	 * @return 排序后的字符串
	 */
	private static String sortedConcat(Map<String, String> data) {
		StringBuilder inputData = new StringBuilder();

		// Keys are sorted in natural String order and each key is followed directly by its value
		// with no separator, so {b=2, a=1} becomes "a1b2"; a null value is appended as "null".
		List<String> keys = new ArrayList<String>(data.keySet());
		Collections.sort(keys);
		for (String key : keys) {
			inputData.append(key).append(data.get(key));
		}
		return inputData.toString();
	}

	/**
	 * 生成SeedKey
	 * 
	 * @return 生成的128bits SeedKey
	 */
	public static byte[] generateSeedKey() {
		Random random = new SecureRandom();
		// Makes 16 random bytes (128 bits), then clears the top bit of each so every byte falls in
		// 0..127; for example 0xC5 becomes 0x45.
		byte[] seedKeyData = new byte[16];
		random.nextBytes(seedKeyData);

		// 去掉最高位
		for (int i = 0; i < seedKeyData.length; i++) {
			seedKeyData[i] = (byte) (seedKeyData[i] & 0x7f);
		}
		return seedKeyData;
	}

	@Override
	public byte[] decryptPayload(byte[] data) {
		final int AES = 16;
		// Decrypts with the stored secret "seed_key", the one saved by getEncryptedSeedKey or
		// generateTempSeedKey under that name.
		return this.staticKeyEncrypt.decrypt(AES, "seed_key", data);
	}

	@Override
	public byte[] decryptPayload(byte[] data, String seedKey) {
		throw new UnsupportedOperationException("method unsupported at client side.");
	}

	@Override
	public byte[] decryptWithRSA(byte[] data) {
		throw new UnsupportedOperationException("method unsupported at client side.");
	}

	@Override
	public byte[] encryptPayload(byte[] data) {
		final int AES = 16;
		return this.staticKeyEncrypt.encrypt(AES, "seed_key", data);
	}

	@Override
	public byte[] encryptWithRSA(byte[] data) {
		try {
			// Any exception, including one from a public key not yet set, is swallowed and the
			// method returns null.
			byte[] encrypt = CryptoUtils.rsaEncrypt(data, this.publicKey);
			return encrypt;
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public String generateSign(Map<String, String> payload, String seedKey) {
		Map<String, String> signMap = new HashMap<String, String>();
		signMap.put("INPUT", sortedConcat(payload));
		// A null seedKey falls back to the secret name "seed_key"; any other value is passed
		// through as given.
		signMap.put("SEEDKEY", null == seedKey ? "seed_key" : seedKey);

		SecurityGuardParamContext context = new SecurityGuardParamContext();
		// Signs with the appKey chosen by the appKeyIndex given to the constructor.
		context.appKey = getAppKey();
		context.paramMap = signMap;
		context.requestType = 0;

		String signStr = secureSignature.signRequest(context);
		return signStr;
	}

	@Override
	public String generateTempSeedKey(String keyName) {
		byte[] tempSeedKey = generateSeedKey();
		// The secret is saved under the caller's keyName, and its encoded form is returned so the
		// same key can be sent or named later.
		this.staticKeyEncrypt.saveSecret(keyName, tempSeedKey);
		return CryptoUtils.encode(tempSeedKey);
	}

	@Override
	public int getAppID() {
		return dynamicDataStore.getInt("app_id");
	}

	@Override
	public String getAppKey() {
		return this.staticDataStore.getAppKeyByIndex(this.appKeyIndex);
	}

	@Override
	public String getDeviceID(boolean encode) {
		String token = this.umidComponent.getSecurityToken();
		// 按需进行URL编码
		if (null != token && encode) {
			try {
				return URLEncoder.encode(token, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return token;
	}

	@Override
	public byte[] getEncryptedSeedKey(boolean isNewKey) {
		try {
			// CCP平台按需重新生成并保存SeedKey
			if (this.platform == Platform.CCP) {
				// On CCP a new key is made whenever the caller asks for one or this instance has
				// none cached, and it overwrites the saved "seed_key".
				if (isNewKey || seedKeyCache == null) {
					seedKeyCache = generateSeedKey();
					this.staticKeyEncrypt.saveSecret("seed_key", seedKeyCache);
				}
			} else {
				// Non-ccp, seed_key仅在不存在时保存
				if (!this.staticKeyEncrypt.isSecretExist("seed_key")) {
					seedKeyCache = generateSeedKey();
					this.staticKeyEncrypt.saveSecret("seed_key", seedKeyCache);
				}
			}

			// The raw seed key goes out RSA-encrypted with the key from setPublicKey; any
			// exception on this path makes the method return null.
			byte[] encryptWithRSA = CryptoUtils.rsaEncrypt(seedKeyCache, this.publicKey);
			return encryptWithRSA;
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public String getSID() {
		return dynamicDataStore.getString("sid");
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T readCustomState(String key, Class<T> clazz) {
		// Each supported type is read with the matching typed getter under the prefixed key; any
		// other type returns null.
		if (PrimitiveTypes.isSimpleType(clazz)) {
			String typeName = clazz.getName();
			if (PrimitiveTypes.isStringName(typeName)) {
				return clazz.cast(dynamicDataStore.getString(CUSTOM_KEY_PREFIX + key));
			} else if (PrimitiveTypes.isBooleanName(typeName)) {
				return clazz.cast(dynamicDataStore.getBoolean(CUSTOM_KEY_PREFIX + key));
			} else if (PrimitiveTypes.isIntName(typeName)) {
				return clazz.cast(dynamicDataStore.getInt(CUSTOM_KEY_PREFIX + key));
			} else if (PrimitiveTypes.isLongName(typeName)) {
				return clazz.cast(dynamicDataStore.getLong(CUSTOM_KEY_PREFIX + key));
			} else if (PrimitiveTypes.isFloatName(typeName)) {
				return clazz.cast(dynamicDataStore.getFloat(CUSTOM_KEY_PREFIX + key));
			}
		}
		return null;
	}

	@Override
	public void setPublicKey(String publicKey) {
		try {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			// The string's bytes are read in the platform default charset as an X.509 certificate,
			// and only its public key is kept.
			X509Certificate certificate = (X509Certificate) certificateFactory
				.generateCertificate(new ByteArrayInputStream(publicKey.getBytes()));
			this.publicKey = certificate.getPublicKey();

			/*
			 * 保存公钥
			 */
			final byte[] encoded = this.publicKey.getEncoded();
			// The encoded public key is also saved as the secret "public_key"; parse and save
			// failures are rethrown unchecked.
			this.staticKeyEncrypt.saveSecret("public_key", encoded);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void storeAppID(int appID) {
		dynamicDataStore.putInt("app_id", appID);
	}

	@Override
	public void storeCustomState(String key, Object value) {
		// A null value is ignored, so nothing is stored or removed for that key.
		if (null != value) {
			@SuppressWarnings("rawtypes")
			Class typeClazz = value.getClass();
			String typeName = typeClazz.getName();

			if (PrimitiveTypes.isSimpleType(typeClazz)) {
				if (PrimitiveTypes.isStringName(typeName)) {
					dynamicDataStore.putString(CUSTOM_KEY_PREFIX + key, (String) value);
					return;
				} else if (PrimitiveTypes.isBooleanName(typeName)) {
					dynamicDataStore.putBoolean(CUSTOM_KEY_PREFIX + key, (Boolean) value);
					return;
				} else if (PrimitiveTypes.isIntName(typeName)) {
					dynamicDataStore.putInt(CUSTOM_KEY_PREFIX + key, (Integer) value);
					return;
				} else if (PrimitiveTypes.isLongName(typeName)) {
					dynamicDataStore.putLong(CUSTOM_KEY_PREFIX + key, (Long) value);
					return;
				} else if (PrimitiveTypes.isFloatName(typeName)) {
					dynamicDataStore.putFloat(CUSTOM_KEY_PREFIX + key, (Float) value);
					return;
				}
			}
			// Only String, Boolean, Integer, Long and Float values return early; every other
			// runtime type ends here with an exception.
			throw new IllegalArgumentException("'" + typeName + "' is not support.");
		}
	}

	@Override
	public void storeSID(String sid) {
		dynamicDataStore.putString("sid", sid);
	}
}
