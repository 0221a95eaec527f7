/*
 * Computes an HMAC-MD5 over a string with a key built once at class load by XORing two byte
 * arrays, and returns the MAC as raw bytes or as uppercase hex. A shared instance is reached
 * through current(), which creates one lazily. Every constructor call also makes the new object
 * the shared one. Instance methods are synchronized because they all reuse one Mac object, which
 * is reinitialized on each call. check recomputes the hex MAC and compares it with the given text.
 */
package com.id.shared.encryption.certification;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;


public class Certification {

	// placeholder key material; the HMAC key is the XOR of both parts
	private final static byte[] keyBaseData1 = new byte[64];
	private final static byte[] keyBaseData2 = new byte[64];

	/**
	 * Static fields initialize in order of declaration, so both key parts exist before xorKey
	 * runs. The key has the length of the shorter part.
	 */
	private static byte[] hmacMd5KeyData = xorKey(keyBaseData1, keyBaseData2);

	private SecretKeySpec secretKey = null;

	private Mac hmacMd5 = null;

	public Certification() {
		secretKey = new SecretKeySpec(hmacMd5KeyData, "HmacMD5");
		try {
			// If HmacMD5 is unavailable, hmacMd5 stays null and getCertificateBytes returns an
			// empty array instead of throwing.
			hmacMd5 = Mac.getInstance("HmacMD5");
		} catch (NoSuchAlgorithmException e) {
			hmacMd5 = null;
			e.printStackTrace();
		}

		// Replaces the shared instance, even when the constructor is called directly rather than
		// through current().
		current = this;
	}

	public synchronized String getCertificateString(String str) {

		return bytesToHexString(getCertificateBytes(str));

	}

	public synchronized byte[] getCertificateBytes(String str) {
		byte[] mac = null;
		if (hmacMd5 != null) {
			try {
				// Re-initializing resets the shared Mac before each use, so no state carries over
				// from an earlier call.
				hmacMd5.init(secretKey);
				// getBytes() uses the platform default charset, so non-ASCII input may give
				// different MACs on different platforms. A null str throws NullPointerException.
				mac = hmacMd5.doFinal(str.getBytes());
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			}
		}
		// After any failure the caller gets an empty array, which getCertificateString turns into
		// "".
		if (mac == null)
			mac = new byte[0];
		return mac;

	}

	private synchronized static String bytesToHexString(byte[] macBytes) {
		String codedStr = "";
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		for (int i = 0; i < macBytes.length; i++) {
			// (256 + b) % 256 maps a signed byte to 0..255. For example, byte -1 becomes 255 and
			// gives "FF", and byte 10 gives "0A".
			char c1 = hexDigits[(char) (256 + macBytes[i]) % 256 / 16];
			char c2 = hexDigits[(char) (256 + macBytes[i]) % 256 % 16];

			codedStr = codedStr + c1 + c2;
		}
		return codedStr;
	}

	private static Certification current = null;

	public static synchronized Certification current() {
		if (current == null) {
			current = new Certification();
		}

		return current;
	}

	/**
	 * The comparison is case-sensitive against uppercase hex. A null testCerticate throws
	 * NullPointerException.
	 */
	public synchronized boolean check(String str, String testCerticate) {
		String cert = getCertificateString(str);
		return testCerticate.equals(cert);
	}


	public static void main(String args[]) {
	}

	private static void printKey(String name, byte[] data, boolean java) {
		String key = "";
		if (java)
			key = keyFormattedJavaStyle(data);
		else
			key = keyFormattedDelphiStyle(data);
		System.out.println(name);
		System.out.println(key);
		System.out.println();
		System.out.println();
	}

	private static String keyFormattedDelphiStyle(byte[] data) {
		StringBuffer result = new StringBuffer("( ");
		for (int i = 0; i < data.length; ++i) {
			if (i > 0)
				result.append(", ");
			result.append("byte(").append(data[i]).append(")");
		}
		result.append(" )");
		return new String(result);
	}

	private static String keyFormattedJavaStyle(byte[] data) {
		StringBuffer result = new StringBuffer("{ ");
		for (int i = 0; i < data.length; ++i) {
			if (i > 0)
				result.append(", ");
			result.append("(byte)").append(data[i]);
		}
		result.append(" }");
		return new String(result);
	}

	private static boolean keysAreEqual(byte[] key1, byte[] key2) {
		boolean result = (key1.length == key2.length);
		if (result) {
			for (int i = 0; result && i < key1.length; ++i)
				result = result && (key1[i] == key2[i]);
		}
		return result;
	}

	/**
	 * XORs the arrays position by position. Any extra bytes in the longer array are ignored.
	 */
	private static byte[] xorKey(byte[] b1, byte[] b2) {
		byte[] result = new byte[Math.min(b1.length, b2.length)];
		for (int i = 0; i < result.length; ++i) {
			result[i] = (byte) (b1[i] ^ b2[i]);
		}
		return result;
	}

}
