/*
 * Builds a parameter set on top of Params. A static initializer fills an index table and then a
 * string table. The fluent count and block methods each store an int under one of those strings
 * and return the same instance, so calls chain. hasBlock asks Params whether the key at strings[2]
 * has been recorded. The string table is decoded once at class load, by Base64 plus XOR or by DES,
 * so every instance shares it.
 */
package brirotro.lshops.internal.params;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class XReadParams extends Params {
    private static final String COUNT;
    private static final String BLOCK;

    private static int[] indexes;
    private static String[] strings;

    public boolean hasBlock() {
        return super.contains(strings[indexes[2]]);
    }

    static {
        // initIndexes must run first, because initStrings sizes its array and places every entry
        // through indexes, and both constants below read the filled table.
        initIndexes();
        initStrings();

        COUNT = strings[indexes[3]];
        BLOCK = strings[indexes[4]];
    }

    /**
     * Hashes the key, keeps the first indexes[6] = 8 bytes of the digest as the DES key, and runs
     * the cipher in mode indexes[2] = 2, which is Cipher.DECRYPT_MODE, over the Base64-decoded
     * data. On any exception it prints the trace and returns null, so that string slot ends up
     * null.
     */
    private static String decryptDes(String data, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), indexes[6]);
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

    private static void initStrings() {
        strings = new String[indexes[5]];
        strings[indexes[0]] = xorDecode("", "");
        strings[indexes[1]] = xorDecode("", "");
        strings[indexes[2]] = xorDecode("", "");
        strings[indexes[3]] = decryptDes("", "");
        strings[indexes[4]] = decryptDes("", "");
    }

    /**
     * Once the shifts are evaluated the slots hold 0, 1, 2, 3, 4, 5 and 8, for example 1 << (1 <<
     * 1) = 1 << 2 = 4.
     */
    private static void initIndexes() {
        indexes = new int[7];
        indexes[0] = 0;
        indexes[1] = 1;
        indexes[2] = 1 << 1;
        indexes[3] = 3;
        indexes[4] = 1 << (1 << 1);
        indexes[5] = 5;
        indexes[6] = 1 << 3;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    public XReadParams count(int count) {
        addParam(strings[indexes[0]], count);
        return this;
    }

    /**
     * Base64-decodes enc to text, then XORs each char with the key char at the same position
     * modulo the key length. With a 3-char key, char 4 of the text uses key char 1. j always
     * equals i.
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

    public static XReadParams xReadParams() {
        return new XReadParams();
    }

    public XReadParams block(int timeout) {
        addParam(strings[indexes[1]], timeout);
        return this;
    }
}
