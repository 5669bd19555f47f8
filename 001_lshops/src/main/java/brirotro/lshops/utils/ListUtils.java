/*
 * Copies a list into a new ArrayList, and at class load fills two private lookup tables and four
 * string constants. The static block runs initIntTable first, then initStringTable, which sizes
 * and indexes its array through intTable, then copies the four table entries into the final
 * fields. Swapping the first two calls would read a null intTable and fail class initialization.
 * The decoding helpers also read intTable for their cipher mode and key length, and the throwing
 * constructor leaves the class purely static.
 */
package brirotro.lshops.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ListUtils {
    /**
     * Small integer constants read by initStringTable, the static block and both cipher helpers
     * for array indices, the cipher mode and the key length.
     */
    private static int[] intTable;
    /**
     * Decoded strings, one slot for each final field the static block fills.
     */
    private static String[] stringTable;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
    private static final String COPYRIGHT_STRING;

    /**
     * Strict comparison, used as the loop condition in decodeXor.
     */
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    // Base64-decodes s, then XORs each character with the repeating characters of s2
    private static String decodeXor(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] key = s2.toCharArray();
        int keyIndex = 0;
        final char[] chars = s.toCharArray();
        for (int i = 0; isLessThan(i, chars.length); i++) {
            // The key index wraps with modulo, so a key "ab" applied to three characters uses a,
            // b, a in turn.
            sb.append((char) (chars[i] ^ key[keyIndex % key.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }

    /**
     * Hashes s2 into the key bytes, Base64-decodes s, and runs it through the cipher in mode
     * intTable[2], which is 2, the value of Cipher.DECRYPT_MODE. Any exception is printed and null
     * is returned, so a failure shows up as a null table slot, not a thrown error.
     */
    private static String decryptBlowfish(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(ListUtils.intTable[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a shallow copy holding the same element references, so adding to or removing from
     * the result leaves the argument unchanged. A null list makes the ArrayList constructor throw
     * NullPointerException.
     */
    public static <T> List<T> clone(final List<T> list) {
        return new ArrayList<T>(list);
    }

    /**
     * Traced values: the lengths are 1 and 3, so the table holds 0, 1, 1<<1 = 2, 3, 1<<(1<<1) = 4
     * and 1<<3 = 8. Index 4 sizes stringTable, and index 5 is the DES key length in bytes.
     */
    private static void initIntTable() {
        ListUtils.intTable = new int[6];
        ListUtils.intTable[0] = 0;
        ListUtils.intTable[1] = " ".length();
        ListUtils.intTable[2] = " ".length() << " ".length();
        ListUtils.intTable[3] = "   ".length();
        ListUtils.intTable[4] = " ".length() << (" ".length() << " ".length());
        ListUtils.intTable[5] = " ".length() << "   ".length();
    }

    static {
        initIntTable();
        initStringTable();
        COPYRIGHT_STRING = ListUtils.stringTable[ListUtils.intTable[0]];
        COPYRIGHT_STRING_2 = ListUtils.stringTable[ListUtils.intTable[1]];
        COPYRIGHT_STRING_1 = ListUtils.stringTable[ListUtils.intTable[2]];
        COPYRIGHT_STRING_3 = ListUtils.stringTable[ListUtils.intTable[3]];
    }

    private ListUtils() {
        throw new UnsupportedOperationException();
    }

    /**
     * Allocates four slots (intTable[4]) and fills indices 0 to 3 with a mix of decoders, so each
     * final field depends on its own decoder succeeding.
     */
    private static void initStringTable() {
        ListUtils.stringTable = new String[ListUtils.intTable[4]];
        stringTable[intTable[0]] = decryptDes("", "");
        stringTable[intTable[1]] = decodeXor("", "");
        stringTable[intTable[2]] = decryptBlowfish("", "");
        stringTable[intTable[3]] = decodeXor("", "");
    }

    /**
     * Same flow as decryptBlowfish, except the digest is cut or zero-padded to intTable[5] = 8
     * bytes, the key size DES requires.
     */
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ListUtils.intTable[5]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ListUtils.intTable[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
