/*
 * Builds small command arrays whose first element is one of three strings that the static
 * initializer computes once, when the class loads. initConstants fills a shared table of sizes and
 * indices, and initStrings then decodes each string into the shared strings array, using either a
 * Base64 and XOR routine or a Cipher in decrypt mode. Each factory reads those two arrays and
 * returns a new instance.
 */
package brirotro.lshops.internal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DebugParams {

    /**
     * Holds {1, 0, 2, 3, 8}, which every other static member uses as array sizes and indices.
     */
    private static int[] constants;

    static {
        // initConstants must run first, because initStrings sizes and indexes strings from
        // constants and would throw NullPointerException otherwise.
        initConstants();
        initStrings();
    }

    /**
     * Returns a fresh one-element array holding strings[0].
     */
    public static DebugParams SEGFAULT() {
        DebugParams instance = new DebugParams();
        instance.command = new String[constants[0]];
        instance.command[constants[1]] = strings[constants[1]];
        return instance;
    }

    /**
     * Like SEGFAULT, but the single element is strings[2].
     */
    public static DebugParams RELOAD() {
        DebugParams instance = new DebugParams();
        instance.command = new String[constants[0]];
        instance.command[constants[1]] = strings[constants[2]];
        return instance;
    }

    /**
     * Two elements: strings[1] at index 0, then the caller's object unchanged at index 1,
     * including null.
     */
    public static DebugParams OBJECT(String object) {
        DebugParams instance = new DebugParams();
        instance.command = new String[constants[2]];
        instance.command[constants[1]] = strings[constants[0]];
        instance.command[constants[0]] = object;
        return instance;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    /**
     * Worked values: 0xa0^0xab is 0x0b, 0x3b^0x30 is also 0x0b, and 0x0b & ~0x0b is 0. 1<<1 is 2,
     * and 1<<3 is 8.
     */
    private static void initConstants() {
        constants = new int[5];
        constants[0] = " ".length();
        constants[1] = (0xa0 ^ 0xab) & ~(0x3b ^ 0x30);
        constants[2] = " ".length() << " ".length();
        constants[3] = "   ".length();
        constants[4] = " ".length() << "   ".length();
    }

    private static void initStrings() {
        strings = new String[constants[3]];
        strings[constants[1]] = decryptDes("", "");
        strings[constants[0]] = xorDecode("", "");
        strings[constants[2]] = decryptWithKey("", "");
    }

    private static String decryptDes(String string, String key) {
        try {
            // The digest is cut to eight bytes by Arrays.copyOf. Mode 2 is Cipher.DECRYPT_MODE,
            // applied to the Base64-decoded input.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int index = constants[1];

        int decoded;
        for (char current : string.toCharArray()) {
            char source = current;
            int position = index++;
            // The key repeats by position, so with a three-character key the fourth character uses
            // key[0] again.
            char keyChar = keyChars[position % keyChars.length];
            decoded = source ^ keyChar;
            result.append((char) decoded);
            "".length();
        }

        return String.valueOf(result);
    }

    private static String decryptWithKey(String string, String key) {
        try {
            // Unlike decryptDes, the full digest is used as the key. Any exception prints a stack
            // trace and yields null.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String[] command;

    private DebugParams() {
    }

    /**
     * Returns the internal array itself, so changes a caller makes show up in this instance.
     */
    public String[] getCommand() {
        return command;
    }

    /**
     * This field has no initializer on purpose. An initializer here would run after the static
     * block and overwrite the decoded values.
     */
    private static String[] strings;
}
