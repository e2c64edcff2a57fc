/*
 * Hashes the string's UTF-8 bytes with MD5 and writes each digest byte as two hex digits.
 */
package zty.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Rsa {

	/** MD5 of the UTF-8 bytes, as 32 lowercase hex digits. */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x prints a signed byte as its unsigned value, with a leading zero where
				// needed; for example, byte -1 gives ff and 10 gives 0a.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
