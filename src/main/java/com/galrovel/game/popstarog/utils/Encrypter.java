/*
 * Provides DES encryption and decryption of strings as Base64 text for local storage, plus a
 * lowercase hex MD5 digest. A new cipher is built on every call, so no cipher state is shared
 * between calls or threads. Text is always converted with UTF-8 on both sides, so a value
 * encrypted here decrypts to the same string only when the same key is passed back to decryptDES.
 */
package com.galrovel.game.popstarog.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 负责加密：本地存储数据的DES加解密和MD5摘要.
 */
public class Encrypter {

	private static final String DES_TRANSFORMATION = "DES/ECB/PKCS5Padding";

	/**
	 * DESKeySpec uses only the first 8 bytes of the UTF-8 key, so two keys that share those 8
	 * bytes act as the same key.
	 */
	private static Cipher buildDESCipher(int mode, String key) throws GeneralSecurityException {
		// 密钥取key的前8个字节
		DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance(DES_TRANSFORMATION);
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
		return cipher;
	}

	/**
	 * DES加密，结果为Base64文本，可以直接存入SharedPreferences
	 */
	public static String encryptDES(String plain, String key) {
		try {
			byte[] encrypted = buildDESCipher(Cipher.ENCRYPT_MODE, key).doFinal(
					plain.getBytes(StandardCharsets.UTF_8));
			// NO_WRAP keeps the Base64 output on a single line with no line breaks, which is the
			// form decryptDES decodes.
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// 只有密钥不足8个字节时才会失败
			throw new IllegalArgumentException("DES加密失败", e);
		}
	}

	/**
	 * DES解密encryptDES的结果，内容被破坏时抛出异常
	 */
	public static String decryptDES(String cipherText, String key) throws GeneralSecurityException {
		// A wrong key or altered text usually fails the padding check and throws here; unlike
		// encryptDES, the checked exception is passed to the caller to handle.
		byte[] decrypted = buildDESCipher(Cipher.DECRYPT_MODE, key).doFinal(
				Base64.decode(cipherText, Base64.NO_WRAP));
		return new String(decrypted, StandardCharsets.UTF_8);
	}

	/**
	 * MD5摘要，结果为32位小写十六进制字符串
	 */
	public static String doMD5EncodeWithLowercase(String content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					content.getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0 to 255 so that %02x gives two
				// digits: -1 becomes "ff" and 5 becomes "05"; 16 digest bytes give 32 characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("不支持MD5", e);
		}
	}
}
