/*
 * An abstract SimpleMenu whose title, row count and buttons all come from a ConfigResolver. The
 * constructor sizes the menu from the resolver's layout holder, and redraw copies the resolver's
 * button map into the menu. The static block fills the index table before the string table. The
 * single string is used as the message of the null-resolver exception.
 */
package brirotro.lshops.menu.config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.NonNull;

import brirotro.lshops.library.bukkit.menu.simple.SimpleMenu;
import brirotro.lshops.menu.config.resolver.ConfigResolver;

/**
 * Base class for config-resolved menu
 */
public abstract class MenuConfig extends SimpleMenu {
    private static String[] stringConstants;
    private final ConfigResolver resolver;
    private static int[] intConstants;

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static void initStringConstants() {
        MenuConfig.stringConstants = new String[intConstants[1]];
        // Index intConstants[0] is 0 in a table of one slot.
        MenuConfig.stringConstants[intConstants[0]] = decryptBlowfish("", "");
    }

    static {
        initIntConstants();
        initStringConstants();
    }

    public MenuConfig(@NonNull final ConfigResolver resolver) {
        super(resolver.getLayoutHolder().getTitle(), resolver.getLayoutHolder().getRows());
        // Java requires the super call first, so the title and rows are read from resolver before
        // this explicit check runs.
        if (isNull(resolver)) {
            throw new NullPointerException(MenuConfig.stringConstants[intConstants[0]]);
        }
        this.resolver = resolver;
    }

    private static String decryptBlowfish(final String s, final String s2) {
        try {
            // The full digest becomes the Blowfish key, and the init mode intConstants[2] = 2 is
            // DECRYPT_MODE.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(MenuConfig.intConstants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Redraws this menu and sync it with its resolver
     */
    @Override
    public void redraw() {
        // Passes each key and value of the button map to addButton. This method removes nothing
        // itself.
        this.resolver.getButtonMap().forEach(this::addButton);
    }

    private static void initIntConstants() {
        (MenuConfig.intConstants = new int[3])[0] = (((0xA5 ^ 0xAE) << " ".length() ^ (0x51 ^ 0x76)) & (67 + 5 - 13 + 90 ^ (0x96 ^ 0xBF) << (" ".length() << " ".length()) ^ -" ".length()));
        MenuConfig.intConstants[1] = " ".length();
        MenuConfig.intConstants[2] = " ".length() << " ".length();
    }
}
