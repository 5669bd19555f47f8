package brirotro.lshops.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.NonNull;

public class TimeMeasure {

    private final long elapsed;

    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_3;
    private static String[] stringTable;
    private static int[] intTable;

    static {
        initIntTable();
        initStringTable();

        COPYRIGHT_STRING = (stringTable[intTable[1]]);
        COPYRIGHT_STRING_2 = (stringTable[intTable[2]]);
        COPYRIGHT_STRING_1 = (stringTable[intTable[3]]);
        COPYRIGHT_STRING_3 = (stringTable[intTable[4]]);
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decodeXor(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];
        for (final char symbol : string.toCharArray()) {
            result.append((char) (symbol ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return String.valueOf(result);
    }

    private static String decryptDes(String string, String key) {
        try {
            final SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static String decryptDigest(String string, String key) {
        try {
            final SecretKeySpec sks = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean isNull(Object a) {
        return a == null;
    }

    public TimeMeasure(@NonNull final EmptyConsumer pureCallback) {
        if (isNull(pureCallback)) {
            throw new NullPointerException(stringTable[intTable[0]]);
        }
        final long start = System.currentTimeMillis();
        pureCallback.call();
        elapsed = System.currentTimeMillis() - start;
    }

    private static void initStringTable() {
        stringTable = new String[intTable[5]];
        stringTable[intTable[0]] = decryptDigest("", "");
        stringTable[intTable[1]] = decryptDigest("", "");
        stringTable[intTable[2]] = decryptDigest("", "");
        stringTable[intTable[3]] = decryptDes("", "");
        stringTable[intTable[4]] = decodeXor("", "");
    }

    private static void initIntTable() {
        intTable = new int[7];
        intTable[0] = (0 ^ 0x2d) & ~(5 ^ 0x28);
        intTable[1] = 0 | 1;
        intTable[2] = 1 << 0x1;
        intTable[3] = 1 << 1 | 1;
        intTable[4] = 1 << (0 ^ ('\u0001' << ('\u0000' ^ '\u0001')));
        intTable[5] = 0x6d ^ 0x68;
        intTable[6] = 1 << 3;
    }

    public long getElapsed() {
        return elapsed;
    }

}
