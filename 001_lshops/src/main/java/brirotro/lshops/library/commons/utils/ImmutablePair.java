package brirotro.lshops.library.commons.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Objects;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.library.commons.lang.Defaults;

/**
 * Предоставляет возможность хранить данные в виде пары.
 * <p>
 * Данный класс работает с иммутабельными данными.
 * Однако, самую малость упрощает работу с парами.
 *
 * @see Pair для поддержки мутабельности
 */
public class ImmutablePair<F, S> implements Defaults<ImmutablePair<F, S>> {
    private static String decryptString(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[1];

        final char[] arrayOfChar = encoded.toCharArray();
        for (int i = intConstants[1]; isLessThan(i, arrayOfChar.length); i++) {
            char c = arrayOfChar[i];
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return sb.toString();
    }


    private static String decryptCipher(String encrypted, String key) {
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

    private static boolean isNonZero(int value){
        return value != 0;
    }

    @Override
    public String toString() {
        return String.valueOf(new StringBuilder().append(stringConstants[1])
                .append(this.first)
                .append(stringConstants[0]).append(this.second)
                .append((char) intConstants[3]));
    }

    public S getSecond() {
        return this.second;
    }


    private static boolean isNotSameRef(Object a, Object b) {
        return a != b;
    }

    private static boolean isSameRef(Object a, Object b) {
        return a == b;
    }

    /**
     * This method allow to create immutable pair.
     *
     * @param first  to put to {@link #first}.
     * @param second to put to {@link #second}.
     *               <p>
     *               <p>
     * @see ImmutablePair
     */
    public static <U, G> ImmutablePair<U, G> of(U first, G second) {
        return new ImmutablePair<>(first, second);
    }

    /**
     * Allow to compare current immutable implements and another for identical references in {@link #first} and {@link #second}.<br>
     * But method don't compare parents of immutable pairs.<br>
     * Use {@link #equals(Object)} to compare parents of this.
     *
     * @param other pair for comparing.
     *              <p>
     *              <p>
     * @return 0 if both references are the same, 1 otherwise.
     * @see #equals(Object)
     */
    @Override
    public int compareTo(final ImmutablePair<F, S> other) {
        return !isSameRef(other.getFirst(), this.first) || !isSameRef(other.getSecond(), this.second) ? intConstants[0] : intConstants[1];
    }

    private static boolean isNotNull(Object value){
        return value != null;
    }

    private static boolean isLessThan(int i, int length){
        return i < length;
    }

    @Override
    public boolean equals(Object obj) {
        if (isSameRef(this, obj)) return true;
        if(!isNotNull(obj) || isNotSameRef(this.getClass(), obj.getClass())) return false;

        ImmutablePair<?, ?> that = (ImmutablePair<?, ?>) obj;
        return isNonZero(Objects.equals(this.first, that.first) ? intConstants[0] : intConstants[1])
                && isNonZero(Objects.equals(this.second, that.second) ? intConstants[0] : intConstants[1]);
    }


    /**
     * This method allow to return value of first stored object in this implement.
     *
     * @see #first
     */
    public F getFirst() {
        return this.first;
    }

    /**
     * Constructor of {@link ImmutablePair}.<br>
     * Especially for using in static {@link #of(Object, Object)} method.
     */
    public ImmutablePair(final F first, final S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Method for calculating hash of the current object.
     * <p>
     * <p>
     *
     * @return hash for current object.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.first, this.second);
    }

    @Override
    public Optional<ImmutablePair<F, S>> clone() {
        try {
            return Optional.of((ImmutablePair<F, S>) super.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return Optional.empty();
        }
    }

    static {
        initIntConstants();
        initStringConstants();
    }


    private static void initStringConstants() {
        stringConstants = new String[intConstants[2]];
        stringConstants[intConstants[0]] = decryptCipher("", "");
        stringConstants[intConstants[1]] = decryptString("", "");
    }

    private static String[] stringConstants;

    private final S second;

    private final F first;

    private static int[] intConstants;

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = 1;
        intConstants[1] = 0;
        intConstants[2] = 2;
        intConstants[3] = '}';
    }
}
