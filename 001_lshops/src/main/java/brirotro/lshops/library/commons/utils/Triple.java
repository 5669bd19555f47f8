/*
 * Holds three values in a mutable generic container with value-based equality, hashing and a text
 * form. The static block fills intConstants first, because initStringConstants reads the array
 * size, indices, the DES mode and the key length from it. The three decoded strings are the
 * separators that toString puts before each component. equals and hashCode depend only on the
 * three fields, so a setter call on a triple held in a hash-based collection changes its hash.
 */
package brirotro.lshops.library.commons.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Triple<F, S, T> {

	private static int[] intConstants;
	private static String[] stringConstants;
	private F first;
	private S second;
	private T third;

	static {
		initIntConstants();
		initStringConstants();
	}

	public Triple(F first, S second, T third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public static <F, S, T> Triple<F, S, T> of(F first, S second, T third) {
		return new Triple<>(first, second, third);
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static boolean isNotSame(Object first, Object second) {
		return first != second;
	}

	private static boolean isSame(Object first, Object second) {
		return first == second;
	}

	public F getFirst() {
		return this.first;
	}

	public void setFirst(F first) {
		this.first = first;
	}

	public S getSecond() {
		return this.second;
	}

	public void setSecond(S second) {
		this.second = second;
	}

	public T getThird() {
		return this.third;
	}

	public void setThird(T third) {
		this.third = third;
	}

	/**
	 * Base64-decodes the input into UTF-8 text, then XORs each char with the key char at the same
	 * position modulo the key length. With key "ab", chars 0, 1 and 2 use 'a', 'b' and 'a'.
	 */
	private static String decodeXor(String string, String key) {
		string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] chars = key.toCharArray();
		int c = intConstants[0];

		for (char aChar : string.toCharArray()) {
			result.append((char) (aChar ^ chars[c % chars.length]));
			++c;
		}

		return String.valueOf(result);
	}

	/**
	 * DES needs an 8-byte key, so only the first intConstants[5] bytes of the key's digest are
	 * kept. It decrypts the Base64 input in mode intConstants[2] (Cipher.DECRYPT_MODE) and returns
	 * UTF-8 text, or prints the exception and returns null.
	 */
	private static String decryptDes(String string, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[5]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields in the same order that equals compares, so equal triples
		// always hash alike.
		return Objects.hash(new Object[]{this.first, this.second, this.third});
	}

	@Override
	public boolean equals(Object o) {
		// An identity match returns true, because intConstants[1] is 1.
		if (isSame(this, o)) {
			return intConstants[1] != 0;
		} else if (isNotNull(o) && !isNotSame(this.getClass(), o.getClass())) {
			// Only an object of exactly the same runtime class gets here, so a subclass instance
			// never equals a plain Triple. Objects.equals treats two null components as equal.
			Triple<?, ?, ?> triple = (Triple) o;
			int n = 0;
			// n becomes 1 only when all three components are equal, and bit 0 of n decides the
			// result.
			n |= isNonZero(Objects.equals(this.first, triple.first) ? 1 : 0)
					&& isNonZero(Objects.equals(this.second, triple.second) ? 1 : 0)
					&& isNonZero(Objects.equals(this.third, triple.third) ? 1 : 0) ? intConstants[1] : 0;
			return (n & 1) != 0;
		} else {
			// Null or a different class returns false, because intConstants[0] is 0.
			return intConstants[0] != 0;
		}
	}

	@Override
	public String toString() {
		// Emits stringConstants[0], first, stringConstants[1], second, stringConstants[2], third,
		// then the closing char from intConstants[3].
		return String.valueOf((new StringBuilder()).append(stringConstants[intConstants[0]]).append(this.first)
				.append(stringConstants[intConstants[1]]).append(this.second).append(stringConstants[intConstants[2]])
				.append(this.third).append((char) intConstants[3]));
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[4]];
		stringConstants[intConstants[0]] = decodeXor(
				"",
				"");
		stringConstants[intConstants[1]] = decodeXor("",
		"");
		stringConstants[intConstants[2]] = decryptDes(
				"",
				"");
	}

	private static void initIntConstants() {
		intConstants = new int[6];
		// Both XOR terms equal 31, so this is 62 & ~62, which is 0; it is the first array index
		// and the XOR key offset.
		intConstants[0] = (((111 ^ 112) << 1)) & (~((99 ^ 124) << 1));
		intConstants[1] = 1;
		intConstants[2] = 1 << 1;
		// Closing character appended by toString
		intConstants[3] = ((138 ^ 143) << (intConstants[1] << intConstants[1])) ^ (247 ^ 158);
		intConstants[4] = 3;
		// 1 << 3 gives 8, the DES key length in bytes.
		intConstants[5] = 1 << intConstants[4];
	}
}
