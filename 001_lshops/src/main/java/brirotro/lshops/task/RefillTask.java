package brirotro.lshops.task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.controller.ShopController;
import brirotro.lshops.api.object.Shop;
import brirotro.lshops.api.object.ShopItem;

public class RefillTask implements Runnable {

    private final LeveledShopsPlugin plugin;
    private final ShopController shopController;

    /**
     * Captures the plugin and its controller at construction, so each run reuses them.
     */
    public RefillTask() {
        this.plugin = LeveledShopsPlugin.getInstance();
        this.shopController = plugin.getShopController();
    }

    private static boolean toBoolean(int n) {
        return n != 0;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    @Override
    public void run() {
        // intConstants[0] is 0, so this logs table slot 0.
        plugin.getLogger().info(decodedStrings[intConstants[0]]);

        for (Map.Entry<String, Shop> entry : shopController.getRegisteredShops().entrySet()) {
            // Each run increments every selling item of every shop once. A shop with no selling
            // items adds nothing.
            for (ShopItem item : entry.getValue().getSellingItems()) {
                item.incrementConfiguredCount();
            }
        }
    }

    private static int[] intConstants;
    private static String[] decodedStrings;
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;

    /**
     * Worked values: entry 0 is 19 & ~19 = 0, since both 114 ^ 97 and 80 ^ 67 give 19. Entry 5 is
     * 190 ^ 187 = 5, and entry 6 is 8. Entries 0 to 5 equal their own index.
     */
    private static void initIntConstants() {
        intConstants = new int[7];
        intConstants[0] = (114 ^ 97) & ~(80 ^ 67);
        intConstants[1] = 1;
        intConstants[2] = 1 << 1;
        intConstants[3] = 3;
        intConstants[4] = 1 << (1 << 1);
        intConstants[5] = 190 ^ 187;
        intConstants[6] = 1 << 3;
    }

    // Fills the table of encoded strings used by the log message and the copyright fields.
    private static void initStringTable() {
        // intConstants[5] is 5, giving slots 0 through 4, each assigned once below.
        decodedStrings = new String[intConstants[5]];
        decodedStrings[intConstants[0]] = xorDecode("", "");
        decodedStrings[intConstants[1]] = decryptWithDigestKey("", "");
        decodedStrings[intConstants[2]] = decryptDes("", "");
        decodedStrings[intConstants[3]] = decryptWithDigestKey("", "");
        decodedStrings[intConstants[4]] = xorDecode("", "");
    }

    // Base64-decodes the input and XORs each char with the key, cycling through the key.
    private static String xorDecode(String s, String s2) {

        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = s2.toCharArray();
        // The key index and the char index both start at 0 and advance together, so the key
        // repeats every key-length chars.
        int keyIndex = intConstants[0];
        char[] chars = s.toCharArray();
        for (int i = intConstants[0]; isLessThan(i, chars.length); i++) {
            decoded.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    private static String decryptWithDigestKey(final String s, final String s2) {
        try {
            final SecretKeySpec a = new SecretKeySpec(MessageDigest.getInstance("" ).digest(s2.getBytes(StandardCharsets.UTF_8)), "" );



            final Cipher a2 = Cipher.getInstance("" );

            a2.init(intConstants[2], a);
            return new String(a2.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            // The digest is cut or zero-padded to intConstants[6], which is 8 bytes, the DES key
            // length.
            final SecretKeySpec a = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intConstants[6]), "DES");


            final Cipher a2 = Cipher.getInstance("DES" );

            // A mode of 2 equals Cipher.DECRYPT_MODE.
            a2.init(intConstants[2], a);
            return new String(a2.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        // The index table must be built before the string table reads it, and the string table
        // must be built before the final fields copy from it.
        initIntConstants();
        initStringTable();
        COPYRIGHT_STRING = decodedStrings[intConstants[1]];
        COPYRIGHT_STRING_2 = decodedStrings[intConstants[2]];
        COPYRIGHT_STRING_3 = decodedStrings[intConstants[3]];
        COPYRIGHT_STRING_1 = decodedStrings[intConstants[4]];
    }
}
