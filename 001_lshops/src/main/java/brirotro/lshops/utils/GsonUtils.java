/*
 * Static helper that turns a JSON array string into a resizable List, using one Gson instance
 * shared by all callers. The static initializer fills a six-entry int table, decodes four strings
 * with the same three helpers used elsewhere in the package, copies them into the constants and
 * only then creates the Gson. The private constructor throws, so the class cannot be instantiated,
 * not even by reflection.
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

import brirotro.lshops.internal.Gson;

public final class GsonUtils {
    private static final Gson gson;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_1;
    private static String[] strings;
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_3;
    private static int[] ints;

    private static void initInts() {
        // Entries 0 to 3 index strings, entry 4 is its length, entry 2 is also the cipher mode,
        // and entry 5 is the DES key length.
        GsonUtils.ints = new int[6];
        GsonUtils.ints[0] = (0x17 ^ 0x1C) << "   ".length() & ~((0x6D ^ 0x66) << "   ".length());
        GsonUtils.ints[1] = " ".length();
        GsonUtils.ints[2] = " ".length() << " ".length();
        GsonUtils.ints[3] = "   ".length();
        GsonUtils.ints[4] = " ".length() << (" ".length() << " ".length());
        GsonUtils.ints[5] = " ".length() << "   ".length();
    }

    private static boolean isBelow(int n, int n2) {
        return n < n2;
    }

    private GsonUtils() {
        throw new UnsupportedOperationException();
    }

    /**
     * Gson builds a T[], Arrays.asList wraps it in a fixed-size view, and the ArrayList copy makes
     * the result growable and separate from that array. For example, "[1,2]" with Integer[].class
     * gives [1, 2], which accepts add and remove.
     */
    public static <T> List<T> fixArray(String json, Class<T[]> clazz) {
        return new ArrayList<T>(Arrays.asList(gson.fromJson(json, clazz)));
    }

    // Decrypts Base64 input using the full digest of the key as secret
    private static String decryptFullDigestKey(String string, String string2) {
        try {
            // The whole digest is the key. Any exception is printed and yields null rather than
            // being thrown.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(GsonUtils.ints[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Decrypts Base64 input with DES, keyed by the first 8 bytes of the key digest
    private static String decryptDes(String string, String string2) {
        try {
            // The digest is cut to ints[5] bytes to form the DES key, and to the same length as in
            // DataConfig's copy of this helper.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), GsonUtils.ints[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(GsonUtils.ints[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input, then XORs each char with the repeating key
    private static String xorDecode(String string, String string2) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] cArray = string2.toCharArray();
        // Key and input positions advance together, and the key wraps by modulo, so a key shorter
        // than the input is reused from its start.
        int n = GsonUtils.ints[0];
        char[] cArray2 = string.toCharArray();
        int n2 = cArray2.length;
        int n3 = GsonUtils.ints[0];
        while (GsonUtils.isBelow(n3, n2)) {
            char c = cArray2[n3];
            stringBuilder.append((char)(c ^ cArray[n % cArray.length]));
            "".length();
            ++n;
            ++n3;
            "".length();
            if (" ".length() <= "   ".length()) continue;
            return null;
        }
        return String.valueOf(stringBuilder);
    }

    private static void initStrings() {
        // All four slots, from ints[0] to ints[3], are filled, so none is left null except where a
        // helper fails.
        GsonUtils.strings = new String[GsonUtils.ints[4]];
        GsonUtils.strings[GsonUtils.ints[0]] = GsonUtils.decryptDes("", "");
        GsonUtils.strings[GsonUtils.ints[1]] = GsonUtils.xorDecode("", "");
        GsonUtils.strings[GsonUtils.ints[2]] = GsonUtils.decryptDes("", "");
        GsonUtils.strings[GsonUtils.ints[3]] = GsonUtils.decryptFullDigestKey("", "");
    }

    static {
        // initInts must run first because initStrings and the helpers read its entries. Creating
        // the Gson does not depend on the decoded strings.
        GsonUtils.initInts();
        GsonUtils.initStrings();
        COPYRIGHT_STRING_3 = GsonUtils.strings[GsonUtils.ints[0]];
        COPYRIGHT_STRING_2 = GsonUtils.strings[GsonUtils.ints[1]];
        COPYRIGHT_STRING_1 = GsonUtils.strings[GsonUtils.ints[2]];
        COPYRIGHT_STRING = GsonUtils.strings[GsonUtils.ints[3]];
        gson = new Gson();
    }
}
