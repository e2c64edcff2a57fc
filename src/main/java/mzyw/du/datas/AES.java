/*
 * Builds the key and IV once from strings, then encrypts byte arrays to Base64 text without line
 * breaks. Each encrypt call takes its own Cipher, so repeated calls on one instance do not share
 * cipher state.
 */
package mzyw.du.datas;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5Padding with Base64 output; key and iv are zero-padded (or cut) to 16 bytes. */
public class AES {

	private final SecretKeySpec key;
	private final IvParameterSpec iv;

	private AES(String key, String iv) {
		// Only the first 16 UTF-8 bytes are kept, so this is always AES-128, and two key strings
		// that share those 16 bytes encrypt alike.
		this.key = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
		this.iv = new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16));
	}

	public static AES getInstance(String key, String iv) {
		return new AES(key, iv);
	}

	public String encrypt(byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
