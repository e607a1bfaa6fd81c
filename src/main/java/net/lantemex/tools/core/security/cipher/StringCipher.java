package net.lantemex.tools.core.security.cipher;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored values with AES-GCM under a key derived from the key text (SHA-256). The result
 * is Base64 text of a random 12-byte IV followed by the cipher text. Both methods return null on
 * failure, so a wrong key or damaged text gives null.
 */
public class StringCipher {
	private static final SecureRandom random = new SecureRandom();

	public static String encrypt(String value, String key) {
		try {
			// A fresh random IV on every call, so the same value encrypts to different text each
			// time; GCM must never reuse an IV under one key.
			byte[] iv = new byte[12];
			random.nextBytes(iv);
			byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(value.getBytes("UTF-8"));
			// The layout is the IV, then the cipher text with its 16-byte tag. A 5-byte value
			// gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
			byte[] out = new byte[iv.length + sealed.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(sealed, 0, out, iv.length, sealed.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Throwable t) {
			return null;
		}
	}

	public static String decrypt(String text, String key) {
		try {
			byte[] in = Base64.decode(text, Base64.NO_WRAP);
			byte[] iv = new byte[12];
			// Input shorter than 12 + 16 bytes makes this copy or doFinal throw, so decrypt
			// returns null.
			System.arraycopy(in, 0, iv, 0, iv.length);
			byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in, iv.length, in.length - iv.length);
			return new String(plain, "UTF-8");
		} catch (Throwable t) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		byte[] secret = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(secret, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
