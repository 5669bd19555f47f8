/*
 * Turns one configuration section into an ItemBuilder: a material, a display name and lore, read
 * under keys kept in the string table. The static block must fill the index table before the
 * string table, because the string setup indexes with it and the decrypt helper reads its cipher
 * mode from it. The section is kept and read only when resolve is called, so later edits to the
 * section show in later calls.
 */
package brirotro.lshops.menu.config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.library.bukkit.menu.simple.button.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

public class ItemBuilderConfig {
    private static int[] intConstants;
    private static String[] stringConstants;
    private final ConfigurationSection section;

    static {
        initIntConstants();
        initStringConstants();
    }

    public ItemBuilderConfig(final ConfigurationSection section) {
        this.section = section;
    }

    /**
     * Resolves ItemBuilder specified in the configuration section
     *
     * @return resolved item
     */
    public ItemBuilder resolve() {
        // The material key falls back to the slot 1 text when the path is missing. Enum.valueOf
        // throws IllegalArgumentException for any name that is not an exact, case-matching
        // Material constant. The lore list is copied into an array, and the zero-length array
        // (intConstants[0] is 0) lets toArray size it.
        return ItemBuilder.of(Enum.valueOf(Material.class, this.section.getString(stringConstants[intConstants[0]], stringConstants[intConstants[1]]))).displayName(this.section.getString(stringConstants[intConstants[2]])).lore(this.section.getStringList(stringConstants[intConstants[3]]).toArray(new String[intConstants[0]]));
    }

    /**
     * Same XOR scheme, with the key index starting at intConstants[0] = 0.
     */
    private static String xorDecode(String encoded, final String s) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s.toCharArray();
        int n = intConstants[0];
        for (char c : encoded.toCharArray()) {
            sb.append((char)(c ^ charArray[n++ % charArray.length]));
            if (-" ".length() != -" ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static void initIntConstants() {
        (intConstants = new int[5])[0] = (((0x38 ^ 0x2D) << " ".length() ^ (0x2A ^ 0x23)) << " ".length() & ((0x9B ^ 0xBC ^ " ".length() << (" ".length() << " ".length())) << " ".length() ^ -" ".length()));
        intConstants[1] = " ".length();
        intConstants[2] = " ".length() << " ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = " ".length() << (" ".length() << " ".length());
    }

    private static void initStringConstants() {
        (stringConstants = new String[intConstants[4]])[intConstants[0]] = decryptAes("", "");
        ItemBuilderConfig.stringConstants[intConstants[1]] = xorDecode("", "");
        ItemBuilderConfig.stringConstants[intConstants[2]] = xorDecode("", "");
        ItemBuilderConfig.stringConstants[intConstants[3]] = decryptAes("", "");
    }

    private static String decryptAes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            // intConstants[2] is 2, which is Cipher.DECRYPT_MODE.
            instance.init(intConstants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
}
