/*
 * Builds a HashMap from varargs pairs, and at class load fills two private lookup tables and four
 * string constants. The static block runs initIntTable before initStringTable, because the second
 * sizes and indexes its array through intTable, then copies the four entries into the final
 * fields. Both cipher helpers read the decrypt mode from intTable, and the DES helper also takes
 * its key length from it. On any failure they return null.
 */
package brirotro.lshops.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.library.commons.utils.Pair;

public final class MapUtils {
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
    /**
     * Holds 0, 1, 2, 3, 4 and 8: the lengths 1 and 3 shifted as in initIntTable, e.g. 1<<(1<<1) =
     * 4 and 1<<3 = 8.
     */
    private static int[] intTable;
    private static String[] stringTable;

    private static void initIntTable() {
        MapUtils.intTable = new int[6];
        MapUtils.intTable[0] = 0;
        MapUtils.intTable[1] = " ".length();
        MapUtils.intTable[2] = " ".length() << " ".length();
        MapUtils.intTable[3] = "   ".length();
        MapUtils.intTable[4] = " ".length() << (" ".length() << " ".length());
        MapUtils.intTable[5] = " ".length() << "   ".length();
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            // The digest is cut or zero-padded to intTable[5] = 8 bytes, as DES needs an 8-byte
            // key.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), MapUtils.intTable[5]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // intTable[2] is 2, the value of Cipher.DECRYPT_MODE.
            instance.init(MapUtils.intTable[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Later pairs overwrite earlier ones with an equal first element, so (a,1),(a,2) maps a to 2.
     * The result is a mutable HashMap with no defined order, and a call with no pairs returns an
     * empty map.
     */
    @SafeVarargs
    public static <K, V> Map<K, V> ofPairs(final Pair<K, V>... array) {
        final Map<K, V> map = new HashMap<>();
        for (final Pair<K, V> pair : array) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    private static void initStringTable() {
        // Four slots (intTable[4]); indices 0 and 1 use DES and indices 2 and 3 use Blowfish, and
        // a failing decoder leaves null.
        MapUtils.stringTable = new String[MapUtils.intTable[4]];
        MapUtils.stringTable[MapUtils.intTable[0]] = decryptDes("", "");
        MapUtils.stringTable[MapUtils.intTable[1]] = decryptDes("", "");
        MapUtils.stringTable[MapUtils.intTable[2]] = decryptBlowfish("", "");
        MapUtils.stringTable[MapUtils.intTable[3]] = decryptBlowfish("", "");
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static String decryptBlowfish(final String s, final String s2) {
        try {
            // Unlike decryptDes, the whole digest becomes the key without trimming.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(MapUtils.intTable[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static {
        initIntTable();
        initStringTable();
        COPYRIGHT_STRING = MapUtils.stringTable[MapUtils.intTable[0]];
        COPYRIGHT_STRING_2 = MapUtils.stringTable[MapUtils.intTable[1]];
        COPYRIGHT_STRING_3 = MapUtils.stringTable[MapUtils.intTable[2]];
        COPYRIGHT_STRING_1 = MapUtils.stringTable[MapUtils.intTable[3]];
    }

    /**
     * Throws so that no instance can be made, even through reflection.
     */
    private MapUtils() {
        throw new UnsupportedOperationException();
    }
}
