/*
 * Builds an option set on top of Params. Five fluent methods each record one flag string from a
 * shared table and return this. getByteParams then turns the recorded flags into byte arguments:
 * the key first, then the flags, then the caller's args. The static initializer fills an index
 * table and then the twenty-entry string table. Each entry is decoded by truncated-key DES, by a
 * full-digest-key cipher, or by Base64 plus XOR. In getByteParams each flag is looked up under one
 * table entry and emitted as the entry right after it.
 */
package brirotro.lshops.internal.params;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.internal.util.SafeEncoder;

public class ZAddParams extends Params {
    private static final String XX;
    private static final String NX;
    private static final String GT;
    private static final String LT;
    private static final String CH;

    private static String[] strings;
    private static int[] indexes;

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    /**
     * Records the table entry with no value and returns this, so calls such as gt().ch() chain.
     */
    public ZAddParams lt() {
        addParam(strings[indexes[4]]);
        return this;
    }

    public static ZAddParams zAddParams() {
        return new ZAddParams();
    }

    public ZAddParams ch() {
        addParam(strings[indexes[2]]);
        return this;
    }

    static {
        // initIndexes must run before initStrings, which sizes and fills its array through
        // indexes.
        initIndexes();
        initStrings();

        // The constants read entries 15 through 19. CH takes 18 and LT takes 19, which is the
        // reverse of their declaration order.
        XX = strings[indexes[15]];
        NX = strings[indexes[16]];
        GT = strings[indexes[17]];
        CH = strings[indexes[18]];
        LT = strings[indexes[19]];
    }

    /**
     * Fills slots 0 to 19 of a table sized indexes[20] = 20. The decoder varies per entry, and any
     * entry whose decoding throws is left null.
     */
    private static void initStrings() {
        strings = new String[indexes[20]];
        strings[indexes[0]] = decryptDesEmptyKey("", "");
        strings[indexes[1]] = decryptDesEmptyKey("", "");
        strings[indexes[2]] = decryptDesEmptyKey("", "");
        strings[indexes[3]] = decryptDesEmptyKey("", "");
        strings[indexes[4]] = decryptDes("", "");
        strings[indexes[5]] = decryptDesEmptyKey("", "");
        strings[indexes[6]] = decryptDes("", "");
        strings[indexes[7]] = decryptDes("", "");
        strings[indexes[8]] = decryptDes("", "");
        strings[indexes[9]] = xorDecode("", "");
        strings[indexes[10]] = decryptDes("", "");
        strings[indexes[11]] = xorDecode("", "");
        strings[indexes[12]] = xorDecode("", "");
        strings[indexes[13]] = xorDecode("", "");
        strings[indexes[14]] = decryptDesEmptyKey("", "");
        strings[indexes[15]] = decryptDes("", "");
        strings[indexes[16]] = xorDecode("", "");
        strings[indexes[17]] = xorDecode("", "");
        strings[indexes[18]] = decryptDesEmptyKey("", "");
        strings[indexes[19]] = decryptDesEmptyKey("", "");
    }

    /**
     * The digest is cut to indexes[8] = 8 bytes for the DES key, and mode indexes[2] = 2 is
     * Cipher.DECRYPT_MODE. Any failure prints the trace and returns null.
     */
    private static String decryptDes(String data, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), indexes[8]);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(indexes[2], secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ZAddParams gt() {
        addParam(strings[indexes[3]]);
        return this;
    }

    /**
     * Unlike decryptDes, this uses the whole digest output as key material with no truncation. It
     * names the algorithm for key and cipher separately, and it also returns null after printing
     * any failure.
     */
    private static String decryptDesEmptyKey(String data, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(indexes[2], secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Output order is fixed: key, then each recorded flag checked in table order 5, 7, 9, 11, 13,
     * then every arg. For example, if only the entries at 5 and 11 are present, the result is key,
     * encode(strings[6]), encode(strings[12]), followed by the args.
     */
    public byte[][] getByteParams(final byte[] key, final byte[]... args) {
        ArrayList<byte[]> byteParams = new ArrayList<>();
        byteParams.add(key);

        // The 1/0 ternary passed to isNonZero just carries the contains result, so each block adds
        // its entry exactly when the entry checked before it was recorded.
        if (isNonZero(contains(strings[indexes[5]]) ? 1 : 0)) {
            byteParams.add(SafeEncoder.encode(strings[indexes[6]]));
        }

        if (isNonZero(contains(strings[indexes[7]]) ? 1 : 0)) {
            byteParams.add(SafeEncoder.encode(strings[indexes[8]]));
        }

        if (isNonZero(contains(strings[indexes[9]]) ? 1 : 0)) {
            byteParams.add(SafeEncoder.encode(strings[indexes[10]]));
        }

        if (isNonZero(contains(strings[indexes[11]]) ? 1 : 0)) {
            byteParams.add(SafeEncoder.encode(strings[indexes[12]]));
        }

        if (isNonZero(contains(strings[indexes[13]]) ? 1 : 0)) {
            byteParams.add(SafeEncoder.encode(strings[indexes[14]]));
        }

        // The caller's args always come after all flags; an empty varargs adds nothing.
        Collections.addAll(byteParams, args);

        byte[][] result = new byte[byteParams.size()][];

        // A presized array is filled and returned by toArray itself.
        return byteParams.toArray(result);

    }

    public ZAddParams nx() {
        addParam(strings[indexes[0]]);
        return this;
    }

    public ZAddParams xx() {
        addParam(strings[indexes[1]]);
        return this;
    }

    /**
     * Each slot k holds k once the shifts are worked out. For example, 15 << 1 & ~31 = 30 & ~31 =
     * 0, 1 << (1 << (1 << 1)) = 1 << 4 = 16, and 5 << (1 << 1) = 20.
     */
    private static void initIndexes() {
        indexes = new int[21];
        indexes[0] = 15 << 1 & ~31;
        indexes[1] = 1;
        indexes[2] = 1 << 1;
        indexes[3] = 3;
        indexes[4] = 1 << (1 << 1);
        indexes[5] = 5;
        indexes[6] = 3 << 1;
        indexes[7] = 7;
        indexes[8] = 1 << 3;
        indexes[9] = 9;
        indexes[10] = 5 << 1;
        indexes[11] = 11;
        indexes[12] = 3 << (1 << 1);
        indexes[13] = 13;
        indexes[14] = 7 << 1;
        indexes[15] = 15;
        indexes[16] = 1 << (1 << (1 << 1));
        indexes[17] = 17;
        indexes[18] = 9 << 1;
        indexes[19] = 19;
        indexes[20] = 5 << (1 << 1);
    }

    /**
     * Same scheme as before: Base64-decode to text, then XOR char i with key char i modulo the key
     * length.
     */
    private static String xorDecode(String enc, String key) {
        enc = new String(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] key_ = key.toCharArray();
        for (int i = indexes[0], j = indexes[0], n = enc.toCharArray().length; isLessThan(i, n); i++, j++) {
            char b = enc.toCharArray()[i];
            sb.append((char) (b ^ key_[j % key_.length]));
        }
        return String.valueOf(sb);
    }
}
