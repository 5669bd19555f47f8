/*
 * Holds three values of any types that are fixed at construction, and gives them value equality, a
 * matching hash and a text form. At class load the static block fills intConstants before
 * stringConstants, because the second step reads its indices and array size from the first.
 * toString reads both arrays, and equals uses intConstants for its 0 and 1 flags.
 */
package brirotro.lshops.library.commons.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Предоставляет возможность хранить данные в виде тройки.
 *
 * Данный класс работает с иммутабельными данными.
 * Однако, самую малость упрощает работу с тройками.
 *
 * @see Pair для поддержки мутабельности
 */
public class ImmutableTriple<F, S, T> {
    /**
     * Hashes the key and uses the digest bytes as a secret key, then Base64-decodes the input and
     * decrypts it with the requested cipher; any exception is printed and null is returned.
     */
    private static String decryptString(String encrypted, String key) {
        String decryptedString = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] encryptionKey = digest.digest(key.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKeySpec = new SecretKeySpec(encryptionKey, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] encodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decodedBytes = cipher.doFinal(encodedBytes);

            decryptedString = new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decryptedString;
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key character at
     * the same index modulo the key length, so the key repeats; key "ab" is applied as a, b, a, b
     * over four characters.
     */
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];

        final char[] arrayOfChar = encoded.toCharArray();
        for (int i = intConstants[0]; isLessThan(i, arrayOfChar.length); i++) {
            char c = arrayOfChar[i];
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // The output is stringConstants[0], first, [1], second, [2], third and then '}';
        // StringBuilder.append writes null fields as "null".
        return String.valueOf(new StringBuilder().append(stringConstants[intConstants[0]])
                .append(this.first)
                .append(stringConstants[intConstants[1]]).append(this.second).append(stringConstants[intConstants[2]])
                .append(this.third)
                .append((char) intConstants[3]));
    }

    @Override
    public boolean equals(Object obj) {
        if (isSameRef(this, obj)) return true;
        // Comparing getClass instead of using instanceof means an instance of a subclass never
        // equals a plain ImmutableTriple.
        if (!isNotNull(obj) || isNotSameRef(this.getClass(), obj.getClass())) return false;

        ImmutableTriple<?, ?, ?> that = (ImmutableTriple<?, ?, ?>) obj;
        // A match maps to intConstants[1] (1) and a mismatch to intConstants[0] (0), so isNonZero
        // is true only on a match. Objects.equals treats two nulls as equal, and && stops at the
        // first field that differs.
        return isNonZero(Objects.equals(this.first, that.first) ? intConstants[1] : intConstants[0])
                && isNonZero(Objects.equals(this.second, that.second) ? intConstants[1] : intConstants[0])
                && isNonZero(Objects.equals(this.third, that.third) ? intConstants[1] : intConstants[0]);
    }

    private static boolean isNotNull(Object value){
        return value != null;
    }

    private static boolean isNonZero(int value){
        return value != 0;
    }

    private static boolean isNotSameRef(Object a, Object b) {
        return a != b;
    }

    private static boolean isSameRef(Object a, Object b) {
        return a == b;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields that equals compares, so equal triples hash alike.
        return Objects.hash(this.first, this.second, this.third);
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    /**
     * This method allow to create triple.
     *
     * @param first  to put to {@link #first}.
     * @param second to put to {@link #second}.
     * @param third  to put to {@link #third}.
     * <p>
     * <p>
     * @see ImmutableTriple
     */
    public static <F, S, T> ImmutableTriple<F, S, T> of(F first, S second, T third) {
        return new ImmutableTriple<>(first, second, third);
    }

    public S getSecond() {
        return this.second;
    }

    /**
     * This method allow to return value of third stored object in this implement.
     *
     * @see #third
     */
    public T getThird() {
        return this.third;
    }

    public F getFirst() {
        return this.first;
    }

    /**
     * Constructor of {@link ImmutableTriple}.<br>
     * Especially for using in static {@link #of(Object, Object, Object)} method.
     */
    public ImmutableTriple(final F first, final S second, final T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    static {
        initIntConstants();
        initStringConstants();
    }

    private static void initIntConstants() {
        intConstants = new int[5];
        // Evaluates to 0: 95 ^ 106 is 53, and 53 & ~53 clears every bit. Likewise [1] is 1, [2] is
        // 1 << 1 = 2 and [4] is 1 ^ 2 = 3.
        intConstants[0] = (0 ^ 53) & ~(95 ^ 106);
        intConstants[1] = 1 ^ 0;
        intConstants[2] = (1 ^ 0) << (0 ^ 1);
        intConstants[3] = '}';
        intConstants[4] = 1 ^ 2;
    }

    private static void initStringConstants() {
        // The length is intConstants[4] = 3, one slot for each piece of text that toString places
        // before or between the fields.
        stringConstants = new String[intConstants[4]];
        stringConstants[intConstants[0]] = decryptString("", "");
        stringConstants[intConstants[1]] = decryptXor("", "");
        stringConstants[intConstants[2]] = decryptString("", "");
    }

    private static String[] stringConstants;

    private final S second;

    private final F first;

    private final T third;

    private static int[] intConstants;
}
