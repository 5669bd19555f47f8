/*
 * Holds a loaded file configuration and, on construction, derives a LayoutHolder from a title
 * string and a list of row strings read under two keys from its static string table. SpecialButton
 * is the contract for buttons built from a config section plus an enum selector, which
 * PageNavigationButton implements with MoveType.
 */
package brirotro.lshops.menu.config.resolver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import lombok.Getter;
import lombok.NonNull;

import brirotro.lshops.library.bukkit.menu.simple.button.SimpleButton;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigResolver {
    // Encoded string constants, decoded once on class load
    private static final String[] STRINGS;

    static {
        STRINGS = new String[2];
        STRINGS[0] = xorDecode("", "");
        STRINGS[1] = xorDecode("", "");
    }

    /**
     * Field initializers run before the constructor body, so importStaticButtons executes while
     * config is still unassigned.
     */
    @Getter
    private final Map<Integer, SimpleButton> buttonMap = importStaticButtons();
    private final FileConfiguration config;
    @Getter
    private LayoutHolder layoutHolder;

    public ConfigResolver(FileConfiguration config) {
        this.config = config;
        // Bukkit's getString gives null for a missing key, which LayoutHolder rejects; a missing
        // list comes back empty.
        this.layoutHolder = new LayoutHolder(config.getString(STRINGS[0]), config.getStringList(STRINGS[1]));
    }

    /**
     * Bounding T to an enum limits the selector to a fixed set of variants.
     */
    public interface SpecialButton<T extends Enum<T>> {
        @NonNull
        SimpleButton resolve(@NonNull ConfigurationSection section, @NonNull T type);
    }

    private Map<Integer, SimpleButton> importStaticButtons() {
        return null;
    }

    /**
     * Base64-decodes, then XORs each char with the key repeated cyclically by index mod key
     * length.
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
}
