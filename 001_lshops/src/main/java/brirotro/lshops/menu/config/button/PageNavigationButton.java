/*
 * Builds a page navigation menu button from a configuration section, picking one of two child
 * sections by the given MoveType. A static initializer fills a string table once at class load,
 * and resolve uses its entries as null-check messages and as the child section keys. The chosen
 * section is wrapped in an ItemBuilderConfig. The button gets a supplier rather than a built item,
 * so resolving and building happen whenever that supplier is called.
 */
package brirotro.lshops.menu.config.button;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.NonNull;

import brirotro.lshops.library.bukkit.menu.simple.button.SimpleButton;
import brirotro.lshops.menu.config.ItemBuilderConfig;
import brirotro.lshops.menu.config.resolver.ConfigResolver;

import org.bukkit.configuration.ConfigurationSection;

public class PageNavigationButton implements ConfigResolver.SpecialButton<MoveType> {
    // Encoded string constants, decoded once on class load
    private static final String[] STRINGS;

    static {
        // The four entries are filled in order before any method of the class can run; resolve
        // reads indexes 0 to 3.
        STRINGS = new String[4];
        STRINGS[0] = xorDecode("", "");
        STRINGS[1] = xorDecode("", "");
        STRINGS[2] = desDecode("", "");
        STRINGS[3] = cipherDecode("", "");
    }

    @NonNull
    @Override
    public SimpleButton resolve(@NonNull ConfigurationSection configSection, @NonNull MoveType context) {
        // A null argument fails with NullPointerException before any section lookup.
        if (configSection == null) {
            throw new NullPointerException(STRINGS[0]);
        }
        if (context == null) {
            throw new NullPointerException(STRINGS[1]);
        }
        // NEXT selects the child key in entry 2, and every other MoveType value selects entry 3.
        ItemBuilderConfig config = new ItemBuilderConfig(context == MoveType.NEXT ? configSection.getConfigurationSection(STRINGS[2]) : configSection.getConfigurationSection(STRINGS[3]));
        return SimpleButton.create().setStack(() -> config.resolve().build());
    }

    /**
     * Base64-decodes the input as UTF-8, then XORs each char with the key char at index mod key
     * length, so the key repeats; with a 3-char key, the fourth char uses key char 0.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char character : encoded.toCharArray()) {
            result.append((char) (character ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    /**
     * Hashes the key, keeps the first 8 digest bytes as a DES key and decrypts the Base64-decoded
     * input; any exception is printed and null is returned instead.
     */
    private static String desDecode(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as desDecode, except the full digest is the key; failures also yield null.
     */
    private static String cipherDecode(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
