package brirotro.lshops.library.commons.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.library.commons.lang.Defaults;

/**
 * Предоставляет возможность хранить данные в виде пары.
 * <p>
 * Пара предоставляет возможность хранить в себе, в виде двоек, данные,
 * которые могут быть любого из типов, исключая примитивные значения.
 * Объект может быть изменяемым.
 *
 * @see ImmutablePair
 */
public class Pair<F, S> implements Defaults<Pair<F, S>> {
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], keySpec);

            byte[] encodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decodedBytes = cipher.doFinal(encodedBytes);

            return new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[0]] = decryptString("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    @Override
    public Optional<Pair<F, S>> clone() {
        try {
            return Optional.ofNullable((Pair<F, S>) super.clone());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return Optional.empty();
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isSameRef(Object a, Object b) {
        return a == b;
    }

    public void setSecond(S value) {
        this.second = value;
    }

    private static void initIntConstants() {
        intConstants = new int[5];
        intConstants[0] = 0;
        intConstants[1] = 1 ^ 0;
        intConstants[2] = '}';
        // also Cipher.DECRYPT_MODE
        intConstants[3] = 2;
        // DES key length in bytes
        intConstants[4] = 8;
    }


    /**
     * This method allow to create pair.
     *
     * @param first  to put to {@link #first}.
     * @param second to put to {@link #second}.
     *               <p>
     *               <p>
     * @see Pair
     */
    public static <F, S> Pair<F, S> of(F first, S second) {
        return new Pair<>(first, second);
    }

    @Override
    public boolean equals(Object obj) {
        if (isSameRef(this, obj)) return true;
        if (!isNotNull(obj) || isNotSameRef(getClass(), obj.getClass())) return false;

        Pair<?, ?> that = (Pair<?, ?>) obj;
        return isNonZero(Objects.equals(this.first, that.first) ? intConstants[1] : intConstants[0])
                && isNonZero(Objects.equals(this.second, that.second) ? intConstants[1] : intConstants[0]);
    }

    public S getSecond() {
        return this.second;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.first, this.second);
    }

    public void setFirst(F value) {
        this.first = value;
    }

    /**
     * Allow to compare current pair and another (as argument) for identical references in {@link #first} and {@link #second}.<br>
     * But method don't compare parents of pairs.<br>
     * Use {@link #equals(Object)} to compare parents of this.
     *
     * @param other pair for comparing.
     *              <p>
     *              <p>
     * @return 0 if both references are the same, 1 otherwise.
     * @see #equals(Object)
     */
    @Override
    public int compareTo(Pair<F, S> other) {
        return !isSameRef(other.getFirst(), this.first) || !isSameRef(other.getSecond(), this.second) ? intConstants[1] : intConstants[0];
    }

    private static boolean isNotSameRef(Object a, Object b) {
        return a != b;
    }

    private static String decryptString(String encoded, String key) {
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

    /**
     * Строковые константы, расшифровываемые при загрузке класса.
     */
    private static String[] stringConstants;

    /**
     * Целочисленные константы.
     */
    private static int[] intConstants;

    @Override
    public String toString() {
        return String.valueOf(new StringBuilder().append(stringConstants[intConstants[0]])
                .append(this.first)
                .append(stringConstants[intConstants[1]]).append(this.second)
                .append((char) intConstants[2]));
    }

    /**
     * Constructor of {@link Pair}.<br>
     * Especially for using in static {@link #of(Object, Object)} method.
     */
    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Вернуть первый объект, хранящийся в паре.
     *
     * @see #first
     */
    public F getFirst() {
        return this.first;
    }

    static {
        initIntConstants();
        initStringConstants();
    }

    /**
     * Хранит в себе первый объект, хранящийся в паре.
     */
    private F first;

    /**
     * Хранит в себе второй объект, хранящийся в паре.
     */
    private S second;

}
