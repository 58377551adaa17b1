/*
 * Wraps a private SharedPreferences file so that each string value is encrypted with
 * AES/CBC/PKCS5Padding and stored as Base64. When asked, keys go through the same steps. The
 * constructor hashes the secure key once with SHA-256. The whole hash becomes the AES key and its
 * first 16 bytes become the IV, and both are reused on every call. So one plaintext always gives
 * the same stored text, which is what lets toKey find an entry again.
 */
package com.evberel.pokerhu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values, and keys when asked, are stored AES-encrypted and
 * Base64-encoded. The cipher key and IV are derived from the secure key, so the same text always
 * encrypts the same way and a stored key can be found again.
 */
public class SecurePreferences {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private final SharedPreferences mPreferences;
	private final boolean mEncryptKeys;
	private final SecretKeySpec mKey;
	private final IvParameterSpec mIv;

	public SecurePreferences(Context context, String preferencesName, String secureKey, boolean encryptKeys) {
		mPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		mEncryptKeys = encryptKeys;
		try {
			// Any failure here, such as a missing algorithm, surfaces as IllegalStateException
			// from the constructor.
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(secureKey.getBytes("UTF-8"));
			mKey = new SecretKeySpec(hash, "AES");
			mIv = new IvParameterSpec(Arrays.copyOf(hash, 16));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void put(String key, String value) {
		if (value == null) {
			// A null value removes the entry. commit writes synchronously before returning.
			mPreferences.edit().remove(toKey(key)).commit();
		} else {
			mPreferences.edit().putString(toKey(key), encrypt(value)).commit();
		}
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String getString(String key) {
		String value = mPreferences.getString(toKey(key), null);
		// decrypt throws IllegalStateException for text that will not decrypt with this key, such
		// as an entry written under another secure key.
		return value == null ? null : decrypt(value);
	}

	private String toKey(String key) {
		return mEncryptKeys ? encrypt(key) : key;
	}

	private String encrypt(String text) {
		try {
			// A new Cipher is made per call, so calls share no cipher state.
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, mKey, mIv);
			// NO_WRAP keeps the Base64 on one line, so stored keys and values hold no line breaks.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String decrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, mKey, mIv);
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
