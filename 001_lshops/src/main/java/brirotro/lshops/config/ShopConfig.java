/*
 * Resolves a shop's configured name through the plugin's SimpleConfigManager. Every config file
 * name, key fragment and text piece comes from a static string table. That table is built once,
 * when the class loads, by Base64-decoding values and then decrypting them with DES, decrypting
 * them with a digest-keyed cipher, or XOR-ing them with a repeating key. Table slots are reached
 * only through a second static table of int indexes, so that int table has to be filled first.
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

public class ShopConfig {
    /**
     * Instance field initialisers run before the constructor body, so this manager is already set
     * when the constructor reads the config through it.
     */
    private final SimpleConfigManager simpleConfigManager = LeveledShopsPlugin.getInstance().getSimpleConfigManager();
    /**
     * Holds the value read from config, not the name argument given to the constructor.
     */
    private final String name;

    // Decodes Base64 and decrypts with DES, the key being the first 8 bytes of the key text's digest
    private static String decryptDes(String encryptedText, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            // DES needs an eight-byte key, so the digest is cut to intConstants[8] bytes.
            // Arrays.copyOf would pad with zeros if the digest were shorter.
            byte[] keyBytes = Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKey);
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public SimpleConfigManager getSimpleConfigManager() {
        return simpleConfigManager;
    }

    // Decodes Base64, then XORs each character with the repeating key
    private static String xorDecode(String str, String key) {
        // The decoded bytes are turned back into UTF-8 text first, so the XOR below works on
        // characters rather than raw bytes.
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        int j = intConstants[0];
        for (char c : str.toCharArray()) {
            // The modulo wraps the key. With a three-character key, characters 0 to 4 use key
            // positions 0, 1, 2, 0, 1.
            sb.append((char) (c ^ key.toCharArray()[j % key.length()]));
            j++;
        }
        return sb.toString();
    }



    public ShopConfig(String name) {
        // The config path is built as slot 1 + name + slot 2 and is read from the config that slot
        // 0 names. A null slot is appended as the text "null".
        this.name = simpleConfigManager.getConfig(stringConstants[intConstants[0]]).getString(String.valueOf(new StringBuilder().append(stringConstants[intConstants[1]]).append(name).append(stringConstants[intConstants[2]])));
    }
    private static boolean isLessThan(int left, int right) {
        return left < right;
    }
    @Override
    public String toString() {
        // Wraps getName() and the manager between three table strings.
        return String.valueOf(new StringBuilder().append(stringConstants[intConstants[3]]).append(getName()).append(stringConstants[intConstants[4]]).append(getSimpleConfigManager()).append(stringConstants[intConstants[5]]));
    }

    // Decodes Base64 and decrypts with a key made from the full digest of the key text
    private static String decryptWithKey(String encryptedText, String key) {
        try {
            // The whole digest becomes the key, so the key length equals the digest length.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], secretKey);
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static final String COPYRIGHT_STRING_3;

    public String getName() {
        return name;
    }

    private static final String COPYRIGHT_STRING_2;

    private static final String COPYRIGHT_STRING;
    private static int[] intConstants;

    private static final String COPYRIGHT_STRING_1;


    /**
     * This must run before anything indexes stringConstants, because even that array's size,
     * intConstants[10], comes from here.
     */
    private static void initIntConstants() {
        intConstants = new int[11];
        intConstants[0] = (((5 ^ 48) << 1 ^ (58 ^ 73)) & (((119 ^ 126) ^ (1 << (1 << 1 << 1))) ^ -1));
        intConstants[1] = 1;
        intConstants[2] = 1 << 1;
        intConstants[3] = 3;
        intConstants[4] = 1 << (1 << 1);
        intConstants[5] = (((120 ^ 127) << (1 << 1) ^ (188 ^ 165)));
        intConstants[6] = 3 << 1;
        intConstants[7] = ((65 + 69 - 103 + 140) ^ ((19 ^ 56) << (1 << 1)));
        intConstants[8] = (1 << 3);
        intConstants[9] = (37 ^ 44);
        intConstants[10] = ((244 ^ 129) ^ ((139 ^ 140) << (1 << (1 << 1)))) << 1;
    }

    static {
        // The order is required: the string table uses the int indexes, and the four fields below
        // read slots from the string table.
        initIntConstants();
        initStringConstants();
        COPYRIGHT_STRING_3 = ShopConfig.stringConstants[intConstants[6]];
        COPYRIGHT_STRING_1 = ShopConfig.stringConstants[intConstants[7]];
        COPYRIGHT_STRING_2 = ShopConfig.stringConstants[intConstants[8]];
        COPYRIGHT_STRING = ShopConfig.stringConstants[intConstants[9]];
    }
    private static String[] stringConstants;

    private static void initStringConstants() {
        // Each slot is indexed through intConstants[0] to intConstants[9], so the array has to be
        // at least intConstants[10] long.
        stringConstants = new String[intConstants[10]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[2]] = decryptWithKey("", "");
        stringConstants[intConstants[3]] = decryptWithKey("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[5]] = decryptWithKey("", "");
        stringConstants[intConstants[6]] = xorDecode("", "");
        stringConstants[intConstants[7]] = xorDecode("", "");
        stringConstants[intConstants[8]] = decryptWithKey("", "");
        stringConstants[intConstants[9]] = decryptDes("", "");
    }
}
