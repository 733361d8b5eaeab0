/*
 * Hashes a string with MD5 and returns the digest as 32 lower-case hex characters, or null when
 * MD5 is unavailable.
 */
package app.util.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	static {
		try {
			MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {

		}
	}

	/**
	 * text must be non-null and is encoded with the platform default charset. Each byte is masked
	 * to 0-255, and a one-digit hex value gets a leading zero.
	 */
	public static String md5Hex(String text) {
		try {
			MessageDigest alg = MessageDigest.getInstance("MD5");
			byte[] bt = alg.digest(text.getBytes());
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < bt.length; i++) {
				String hex = Integer.toHexString(0xFF & bt[i]);
				if (hex.length() == 1) {
					buffer.append("0" + hex);
				}
				if (hex.length() != 1) {
					buffer.append(hex);
				}
			}
			return buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

}
