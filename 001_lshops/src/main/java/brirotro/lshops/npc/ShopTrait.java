/*
 * A Citizens NPC trait that reacts to right-clicks on its own NPC. On each click it looks up a
 * shop by the persisted name and opens that shop's menu for the clicker; if no shop matches, it
 * sends the clicker a prefixed message containing the name instead. A static initializer fills an
 * index table and then a string table. The trait name, the default shop name, the message text and
 * the constants are all read from these tables. The string table is filled by helpers that
 * Base64-decode their input and then either XOR it with a repeating key or decrypt it with a key
 * taken from a digest of the second argument.
 */
package brirotro.lshops.npc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.object.Shop;
import brirotro.lshops.library.messages.MWMessage;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.persistence.Persist;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.api.trait.TraitName;

import org.bukkit.event.EventHandler;

@TraitName("mixLeveledShop")
public class ShopTrait extends Trait {

    /**
     * Taken from the plugin's singleton at construction, so the plugin instance must exist before
     * Citizens creates this trait.
     */
    private final LeveledShopsPlugin plugin;

    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
    /**
     * Index table filled once by initInts; array slots, the cipher mode and the DES key length are
     * all read through it.
     */
    private static int[] intConstants;
    private static String[] strings;
    /**
     * Saved with the NPC's data and used as the lookup key into the shop controller on every
     * click.
     */
    @Persist(
        required = true
    )
    private String shopName;

    static {
        // initInts must run first because initStrings sizes its array and picks its slots through
        // intConstants, and the decrypt helpers read the cipher mode from it.
        initInts();
        initStrings();
        // These four constants take the entries that initStrings fills through decryptAes.
        COPYRIGHT_STRING_1 = ShopTrait.strings[ShopTrait.intConstants[5]];
        COPYRIGHT_STRING_2 = ShopTrait.strings[ShopTrait.intConstants[6]];
        COPYRIGHT_STRING_3 = ShopTrait.strings[ShopTrait.intConstants[7]];
        COPYRIGHT_STRING = ShopTrait.strings[ShopTrait.intConstants[8]];
    }

    public ShopTrait() {
        // The name handed to the superclass comes from the decoded table; the static block has
        // already run by the time any instance is built.
        super(ShopTrait.strings[ShopTrait.intConstants[0]]);
        this.shopName = ShopTrait.strings[ShopTrait.intConstants[1]];
        this.plugin = LeveledShopsPlugin.getInstance();
    }

    // Decodes the encoded string table used throughout the class
    private static void initStrings() {
        // The array length comes from the index table, so every slot written below must fall under
        // it.
        ShopTrait.strings = new String[ShopTrait.intConstants[9]];
        ShopTrait.strings[ShopTrait.intConstants[0]] = xorDecode("", "");
        ShopTrait.strings[ShopTrait.intConstants[1]] = xorDecode("", "");
        ShopTrait.strings[ShopTrait.intConstants[2]] = xorDecode("", "");
        ShopTrait.strings[ShopTrait.intConstants[3]] = decryptDes("", "");
        ShopTrait.strings[ShopTrait.intConstants[4]] = xorDecode("", "");
        ShopTrait.strings[ShopTrait.intConstants[5]] = decryptAes("", "");
        ShopTrait.strings[ShopTrait.intConstants[6]] = decryptAes("", "");
        ShopTrait.strings[ShopTrait.intConstants[7]] = decryptAes("", "");
        ShopTrait.strings[ShopTrait.intConstants[8]] = decryptAes("", "");
    }

    /**
     * Hashes the key string with MessageDigest and uses the whole digest as the key material. It
     * then inits the cipher in the mode held in intConstants[2], Base64-decodes the input and
     * decrypts it to UTF-8. On any exception it prints the stack trace and returns null, so a
     * table slot can be null.
     */
    private static String decryptAes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(ShopTrait.intConstants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean toBoolean(final int n) {
        return n != 0;
    }

    /**
     * Works like decryptAes, except that the digest is cut to intConstants[8] bytes with
     * Arrays.copyOf before a DES key is built from it.
     */
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ShopTrait.intConstants[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ShopTrait.intConstants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The handler receives right-clicks on every NPC, so it checks by reference that the clicked
     * NPC is the one this trait is attached to.
     */
    @EventHandler
    public void onClick(final NPCRightClickEvent event) {
        if (isSameInstance(event.getNPC(), this.getNPC())) {
            // The lookup returns an empty Optional when no shop has this name, which leads to the
            // message branch.
            final Optional<Shop> shopOptional = this.plugin.getShopController().getShopByName(this.shopName);
            if (toBoolean(shopOptional.isPresent() ? 1 : 0)) {
                shopOptional.ifPresent(shop -> shop.openMenu(event.getClicker()));
                "".length();
                if (null != null) {
                    return;
                }
            } else {
                // Builds the message from a prefix taken from the table, then table text, the shop
                // name and more table text, and queues it for the player who clicked.
                MWMessage.of(event.getClicker()).prefixed(ShopTrait.strings[ShopTrait.intConstants[2]]).push(String.valueOf(new StringBuilder().append(ShopTrait.strings[ShopTrait.intConstants[3]]).append(this.shopName).append(ShopTrait.strings[ShopTrait.intConstants[4]]))).queue();
            }
        }
    }

    /**
     * Base64-decodes s into UTF-8 text and XORs each character with the key character at n % key
     * length, so the key repeats. For example, with a two-character key, counter values 0, 1 and 2
     * pick key characters 0, 1 and 0. The counter starts at intConstants[0].
     */
    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = ShopTrait.intConstants[0];
        for (final char c : s.toCharArray()) {
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if (" ".length() == "   ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    // Builds the table of small integer constants used as indices
    private static void initInts() {
        (ShopTrait.intConstants = new int[10])[0] = ((0x86 ^ 0x91 ^ "   ".length() << "   ".length()) << " ".length() & (((0xB2 ^ 0x9D) << " ".length() ^ (0xC9 ^ 0x98)) << " ".length() ^ -" ".length()));
        ShopTrait.intConstants[1] = " ".length();
        ShopTrait.intConstants[2] = " ".length() << " ".length();
        ShopTrait.intConstants[3] = "   ".length();
        ShopTrait.intConstants[4] = " ".length() << (" ".length() << " ".length());
        ShopTrait.intConstants[5] = (0x9B ^ 0x96) << " ".length() ^ (0x2A ^ 0x35);
        ShopTrait.intConstants[6] = "   ".length() << " ".length();
        ShopTrait.intConstants[7] = (0xB0 ^ 0xB7);
        ShopTrait.intConstants[8] = " ".length() << "   ".length();
        ShopTrait.intConstants[9] = (0x15 ^ 0x1C);
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    /**
     * Compares by identity, not equals, so only the very same NPC object matches.
     */
    private static boolean isSameInstance(final Object o, final Object o2) {
        return o == o2;
    }
}
