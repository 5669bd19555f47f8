/*
 * Gives shop configuration classes access to three per-name configurations (quest, buy and sell)
 * loaded through the plugin's shared config manager. The file names and quest key paths are
 * assembled from fragments held in a static string table, with indices taken from a static int
 * table. Class initialization fills the int table first, then the string table, then the
 * constants, because each step reads the one before. Instances look up quest values by joining
 * those fragments around a quest name and key.
 */
package brirotro.lshops.config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.controller.SimpleConfigManager;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Subclasses pass a name to the constructor, which picks the three configurations; every instance
 * field is final and set once there.
 */
abstract class ShopRelatedConfig {
    final private static String COPYRIGHT_STRING_1;
    final private static String COPYRIGHT_STRING_2;
    final private static String COPYRIGHT_STRING_3;
    final private static String COPYRIGHT_STRING;

    /**
     * Shared by every method here as array indices and operands, so it must be filled before
     * anything reads stringTable.
     */
    private static int[] intTable;
    /**
     * Holds the decoded fragments; the decoders return null on failure, so any entry may be null.
     */
    private static String[] stringTable;

    /**
     * Field initializers run before the constructor body, so this manager is ready when the
     * constructor calls getConfig; it needs the plugin instance to exist first.
     */
    final SimpleConfigManager simpleConfigManager = LeveledShopsPlugin.getInstance().getSimpleConfigManager();
    final FileConfiguration buyConfig;
    final FileConfiguration sellConfig;
    final FileConfiguration questConfig;

    static {
        // Order matters: initStringTable sizes its array and picks its slots from intTable, and
        // the decoders also read it.
        initIntTable();
        initStringTable();
        // Runs only after both tables are filled, since each constant is a string-table entry
        // chosen by an int-table index.
        COPYRIGHT_STRING = stringTable[intTable[10]];
        COPYRIGHT_STRING_3 = stringTable[intTable[11]];
        COPYRIGHT_STRING_1 = stringTable[intTable[12]];
        COPYRIGHT_STRING_2 = stringTable[intTable[13]];
    }

    private static void initIntTable() {
        intTable = new int[15];
        intTable[0] = (((0x54 ^ 0x27) << " ".length()) ^ (87 + 58 - 61 + 51)) & (((86 + 12 - 86 + 223) ^ ((0x6e ^ 0x2b) << " ".length())) ^ (-" ".length()));
        intTable[1] = " ".length();
        intTable[2] = " ".length() << " ".length();
        intTable[3] = "   ".length();
        intTable[4] = " ".length() << (" ".length() << " ".length());
        intTable[5] = (((0xb4 ^ 0xbb) << (" ".length() << " ".length())) ^ (0xba ^ 0x83));
        intTable[6] = "   ".length() << " ".length();
        intTable[7] = 0x70 ^ 0x77;
        intTable[8] = " ".length() << "   ".length();
        intTable[9] = 0x76 ^ 0x7f;
        intTable[10] = ((0x62 ^ 0x67) << " ".length());
        intTable[11] = 0x26 ^ 0x2d;
        intTable[12] = "   ".length() << (" ".length() << " ".length());
        intTable[13] = (((156 + 153 - 306 + 170) ^ ((0x58 ^ 0x5d) << (0x40 ^ 0x45))));
        intTable[14] = ((((0x55 ^ 0x78) << (" ".length() << " ".length())) ^ (105 + 109 - 154 + 119)) << " ".length());
    }

    /**
     * Hashes the key, keeps the first intTable[8] bytes as the DES key, Base64-decodes the input
     * and returns the decrypted bytes as UTF-8 text.
     */
    private static String decryptDes(final String encryptedString, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure (digest, cipher setup, bad Base64 or padding) is printed and turns into
            // a null result, not an exception.
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input, then XORs each char with the key, repeating the key as needed
    private static String decodeXor(String encryptedString, final String key) {
        // The XOR below works on the chars of this decoded UTF-8 text, not on the raw decoded
        // bytes.
        encryptedString = new String(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];
        final char[] chars = encryptedString.toCharArray();
        final int length = chars.length;
        int i = intTable[0];
        while (lessThan(i, length)) {
            final char ch = chars[i];
            // keyIndex moves in step with i and wraps by the key length: with a 3-char key,
            // positions 0 to 4 use key chars 0, 1, 2, 0, 1.
            sb.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (-" ".length() >= 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    /**
     * Same flow as decryptDes, except that the whole digest becomes the key with no truncation; it
     * also returns null on any failure.
     */
    private static String decryptAes(final String encryptedString, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes the lookup strings used for config names and paths
    private static void initStringTable() {
        // The array length comes from intTable[14], and each slot is chosen by an int-table index
        // rather than a literal.
        stringTable = new String[intTable[14]];
        stringTable[intTable[0]] = decryptDes("", "");
        stringTable[intTable[1]] = decryptAes("", "");
        stringTable[intTable[2]] = decryptDes("", "");
        stringTable[intTable[3]] = decryptAes("", "");
        stringTable[intTable[4]] = decodeXor("", "");
        stringTable[intTable[5]] = decodeXor("", "");
        stringTable[intTable[6]] = decryptDes("", "");
        stringTable[intTable[7]] = decodeXor("", "");
        stringTable[intTable[8]] = decryptAes("", "");
        stringTable[intTable[9]] = decryptAes("", "");
        stringTable[intTable[10]] = decodeXor("", "");
        stringTable[intTable[11]] = decodeXor("", "");
        stringTable[intTable[12]] = decodeXor("", "");
        stringTable[intTable[13]] = decodeXor("", "");
    }

    private static boolean lessThan(final int first, final int second) {
        return first < second;
    }

    /**
     * Builds the path as fragment, questName, separator fragment, key; FileConfiguration.get
     * returns defaultValue when the path is absent, and the unchecked cast only fails when the
     * caller assigns the result.
     */
    final <T> T getQuest(final String questName, final String key, final T defaultValue) {
        return (T)this.questConfig.get(String.valueOf(new StringBuilder().append(stringTable[intTable[6]]).append(questName).append(stringTable[intTable[7]]).append(key)), defaultValue);
    }

    /**
     * Uses different table entries for the prefix and separator than the overload above; an absent
     * path gives the configuration's own default, or null.
     */
    final <T> T getQuest(final String questName, final String key) {
        return (T)this.questConfig.get(String.valueOf(new StringBuilder().append(stringTable[intTable[8]]).append(questName).append(stringTable[intTable[9]]).append(key)));
    }

    /**
     * Each configuration name wraps the given name in its own prefix and suffix pair from the
     * string table.
     */
    ShopRelatedConfig(final String name) {
        this.questConfig = this.simpleConfigManager.getConfig(String.valueOf(new StringBuilder().append(stringTable[intTable[0]]).append(name).append(stringTable[intTable[1]])));
        this.buyConfig = this.simpleConfigManager.getConfig(String.valueOf(new StringBuilder().append(stringTable[intTable[2]]).append(name).append(stringTable[intTable[3]])));
        this.sellConfig = this.simpleConfigManager.getConfig(String.valueOf(new StringBuilder().append(stringTable[intTable[4]]).append(name).append(stringTable[intTable[5]])));
    }
}
