/*
 * An abstract SimplePagedMenu sized from a ConfigResolver's layout holder, with null as the third
 * super argument and the slot array from slots(). redrawPages is empty here, so pages get content
 * only where a subclass overrides it. The static block fills the index table before the string
 * table, whose single string is the message for a null resolver.
 */
package brirotro.lshops.menu.config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.NonNull;

import brirotro.lshops.library.bukkit.menu.simple.paged.SimplePagedMenu;
import brirotro.lshops.menu.config.resolver.ConfigResolver;

/**
 * Base class for config-resolved paged menu
 */
public abstract class PagedMenuConfig extends SimplePagedMenu {
    private final ConfigResolver resolver;
    private static String[] stringConstants;
    private static int[] intConstants;

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static void initIntConstants() {
        (PagedMenuConfig.intConstants = new int[4])[0] = " ".length();
        // Each side evaluates to 37, so slot 1 is 37 & ~37 = 0, and the table is 1, 0, 8, 2.
        PagedMenuConfig.intConstants[1] = ((0x23 ^ 0x10) << " ".length() ^ (0x16 ^ 0x55)) & ((0x29 ^ 0x7E) << " ".length() ^ 33 + 30 - 11 + 87 ^ -" ".length());
        PagedMenuConfig.intConstants[2] = " ".length() << "   ".length();
        PagedMenuConfig.intConstants[3] = " ".length() << " ".length();
    }

    static {
        initIntConstants();
        initStringConstants();
    }

    protected PagedMenuConfig(@NonNull final ConfigResolver resolver) {
        super(resolver.getLayoutHolder().getTitle(), resolver.getLayoutHolder().getRows(), null, slots());
        // The super call must come first, so the layout holder is read from resolver before this
        // check.
        if (isNull(resolver)) {
            throw new NullPointerException(PagedMenuConfig.stringConstants[PagedMenuConfig.intConstants[1]]);
        }
        this.resolver = resolver;
    }

    @Override
    public void redrawPages() {
    }

    /**
     * Builds a length-1 array (intConstants[0] = 1) and stores 1 at index intConstants[1] = 0,
     * giving {1}. It is static because it runs inside the super call, before any instance field is
     * set.
     */
    private static int[] slots() {
        final int[] array = new int[PagedMenuConfig.intConstants[0]];
        array[PagedMenuConfig.intConstants[1]] = PagedMenuConfig.intConstants[0];
        return array;
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            // The digest is cut to intConstants[2] = 8 bytes for the DES key, and intConstants[3]
            // = 2 is DECRYPT_MODE.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), PagedMenuConfig.intConstants[2]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(PagedMenuConfig.intConstants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The table has one slot, filled at index intConstants[1] = 0; a failed decrypt leaves it
     * null.
     */
    private static void initStringConstants() {
        (PagedMenuConfig.stringConstants = new String[PagedMenuConfig.intConstants[0]])[PagedMenuConfig.intConstants[1]] = decryptDes("", "");
    }
}
