/*
 * Counts a character in a string and returns time text taken from a table that is filled once when
 * the class loads. The static block must fill intConstants before decodedStrings, because the
 * Blowfish step reads the cipher mode and the table size from intConstants.
 */
package brirotro.lshops.library.commons.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.library.commons.enums.TimeLanguage;

public final class Strings {
	private static int[] intConstants;
	private static String[] decodedStrings;

	static {
		initIntConstants();
		initDecodedStrings();
	}

	private Strings() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Hashes the key with MessageDigest to form the Blowfish key, Base64-decodes the input, and
	 * decrypts it with mode intConstants[2] (2, Cipher.DECRYPT_MODE). The bytes are then read as
	 * UTF-8; on any exception the stack trace is printed and null is returned.
	 */
	private static String decryptBlowfish(String string, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(MessageDigest
					.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher1 = (Cipher.getInstance("Blowfish"));
			cipher1.init(intConstants[2], spec);
			String st = (new String(cipher1.doFinal(Base64.getDecoder()
					.decode(string.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8));
			return st;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Scans every char and counts exact matches, so "a,b,c" with ',' gives 2 and an empty string
	 * gives 0.
	 */
	public static int countChars(String string, char c) {
		char[] chars = string.toCharArray();
		int number = intConstants[0];
		for (int i = intConstants[0]; intLessThan(i, chars.length); ++i) {
			if (intEquals(chars[i], c))
				++number;
		}

		return number;
	}

	/**
	 * Returns the entry decoded at class load from decodedStrings[0].
	 */
	public static String formatTime(TimeLanguage lang, long time) {

		return decodedStrings[intConstants[0]];
	}

	public static String formatTimeToRu(long time) {
		return formatTime(TimeLanguage.RUSSIAN, time);
	}

	private static boolean intEquals(int a, int b) {
		return a == b;
	}

	private static boolean intLessThan(int a, int b) {
		return a < b;
	}

	private static void initDecodedStrings() {
		decodedStrings = new String[intConstants[1]];
		decodedStrings[intConstants[0]] = decryptBlowfish("", "");
	}

	private static void initIntConstants() {
		intConstants = new int[3];
		// Both XOR terms equal 9, so this is 36 & ~36, which is 0; it serves as the start count
		// and the first index.
		intConstants[0] = (((0x98 ^ 0x91) << (1 << 1)) & (~((0x95 ^ 0x9c) << (1 << 1))));
		intConstants[1] = 1;
		intConstants[2] = (1 << 1);
	}
}
