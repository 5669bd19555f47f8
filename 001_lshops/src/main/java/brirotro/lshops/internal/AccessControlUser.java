/*
 * Holds one user's access-control data: a list of flags, a list of keys, a list of passwords and a
 * single commands string, filled through the add and set methods and read back through getters. A
 * static block runs when the class loads. It first fills an integer table, then a four-entry label
 * table, and each label comes from one of three decoders. The integer table has to exist first,
 * because the label array's size and slot indexes are read from it. toString then weaves the
 * labels between the field values.
 */
package brirotro.lshops.internal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AccessControlUser {

    /**
     * Shared by every instance and written once during class loading; toString reads its four
     * slots as separators.
     */
    private static String[] labels;
    private final List<String> passwords;
    private final List<String> flags = new ArrayList<String>();
    /**
     * Read by all three decoders, by initStrings and by toString, so it must be filled before any
     * of them runs.
     */
    private static int[] intConstants;
    private final List<String> keys = new ArrayList<String>();
    private String commands;

    static {
        // This order matters: initStrings sizes and indexes the label array from intConstants, and
        // the decoders also read it.
        initIntConstants();
        initStrings();
    }

    private static boolean isLessThan(final int left, final int right) {
        return left < right;
    }

    public void addPassword(final String s) {
        this.passwords.add(s);
    }

    public void setCommands(final String value) {
        this.commands = value;
    }

    public void addFlag(final String s) {
        this.flags.add(s);
    }

    /**
     * Hashes the secret with MessageDigest and keeps the first intConstants[7] bytes of the digest
     * as the DES key. It inits the cipher in mode intConstants[2], Base64-decodes the input,
     * decrypts it and reads the result as UTF-8. Any exception is printed and null is returned, so
     * a label built this way can be null.
     */
    private static String decryptDes(final String cipherText, final String secret) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("" + "").digest(secret.getBytes(StandardCharsets.UTF_8)), intConstants[7]), "" + "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            "".length();
            return null;
        }
    }

    @Override
    public String toString() {
        // Output order is label 0, flags, label 1, keys, label 2, passwords, label 3, commands,
        // then the two characters from intConstants[4] and intConstants[5]; the lists appear
        // through their own toString.
        return "" + new StringBuilder(String.valueOf(AccessControlUser.labels[intConstants[0]])).append(this.flags).append(AccessControlUser.labels[intConstants[1]]).append(this.keys).append(AccessControlUser.labels[intConstants[2]]).append(this.passwords).append(AccessControlUser.labels[intConstants[3]]).append(this.commands).append((char)intConstants[4]).append((char)intConstants[5]);
    }

    public String getCommands() {
        return this.commands;
    }

    /**
     * Returns the live list, not a copy, so a caller's edits change this user.
     */
    public List<String> getFlags() {
        return this.flags;
    }

    public AccessControlUser() {
        this.passwords = new ArrayList<String>();
    }

    /**
     * Returns the whole live password list, not a single entry.
     */
    public List<String> getPassword() {
        return this.passwords;
    }

    /**
     * Unlike decryptDes, the full digest becomes the key with no truncation. Failure handling is
     * the same: print the exception and return null.
     */
    private static String decryptWithHashKey(final String encodedData, final String hashKey) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(hashKey.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher c = Cipher.getInstance("");
            c.init(intConstants[2], keySpec);
            return new String(c.doFinal(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            "".length();
            return null;
        }
    }

    public List<String> getKeys() {
        return this.keys;
    }

    public void addKey(final String s) {
        this.keys.add(s);
    }

    // Values used as array indexes, cipher mode, key length and trailing characters of toString
    private static void initIntConstants() {
        AccessControlUser.intConstants = new int[8];
        AccessControlUser.intConstants[0] = ("   ".length() << (" ".length() << " ".length()) & ~("   ".length() << (" ".length() << " ".length())));
        AccessControlUser.intConstants[1] = (" ".length() & ~(" ".length() << " ".length()));
        AccessControlUser.intConstants[2] = " ".length() << " ".length();
        AccessControlUser.intConstants[3] = "   ".length();
        AccessControlUser.intConstants[4] = (0x8C ^ 0x97) << " ".length() ^ (0xAF ^ 0xBE);
        AccessControlUser.intConstants[5] = 0xE1 ^ 0xAC ^ "   ".length() << (" ".length() << (" ".length() << " ".length()));
        AccessControlUser.intConstants[6] = " ".length() << " ".length() << " ".length();
        AccessControlUser.intConstants[7] = " ".length() << "   ".length();
    }

    private static void initStrings() {
        // The array length comes from intConstants[6], and only slots intConstants[0] through
        // intConstants[3] are assigned here.
        AccessControlUser.labels = new String[AccessControlUser.intConstants[6]];
        AccessControlUser.labels[AccessControlUser.intConstants[0]] = decryptDes("", "");
        AccessControlUser.labels[AccessControlUser.intConstants[1]] = decryptDes("", "");
        AccessControlUser.labels[AccessControlUser.intConstants[2]] = xorDecode("", "");
        AccessControlUser.labels[AccessControlUser.intConstants[3]] = decryptWithHashKey("", "");
    }

    /**
     * Base64-decodes the input, reads it as UTF-8, then XORs each character with the key character
     * at keyIndex modulo the key length. This cycles the key; for example, with a 3-character key,
     * data character 3 uses key character 0.
     */
    private static String xorDecode(final String encodedData, final String xorKey) {
        final String data = new String(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyArray = xorKey.toCharArray();
        // keyIndex and i start from the same constant and advance together, so the key position
        // tracks the data position.
        int keyIndex = AccessControlUser.intConstants[0];
        final char[] dataChars = data.toCharArray();
        final int length = dataChars.length;
        int i = AccessControlUser.intConstants[0];
        while (isLessThan(i, length)) {
            final char c = dataChars[i];
            builder.append((char)(c ^ keyArray[keyIndex % keyArray.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (-" ".length() > 0) {
                return null;
            }
        }
        return "" + builder;
    }
}
