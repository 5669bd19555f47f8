/*
 * Builds the main chest menu for one shop and user: glass filler panes plus three buttons that
 * open buy, quest-browser and sell submenus. Every label and numeric argument comes from two
 * static tables filled once in the static initializer. The int table is computed first. The string
 * table takes its size and indices from the int table, and each entry is Base64 text that is
 * either decrypted with a key hashed from a seed or XORed against a repeating key. redraw reads
 * both tables, and class initialization guarantees they are filled before any instance exists.
 */
package brirotro.lshops.menu.def;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.controller.ShopController;
import brirotro.lshops.api.controller.UserController;
import brirotro.lshops.api.object.Shop;
import brirotro.lshops.api.object.User;
import brirotro.lshops.library.bukkit.menu.simple.SimpleMenu;
import brirotro.lshops.library.bukkit.menu.simple.button.ItemBuilder;
import brirotro.lshops.library.bukkit.menu.simple.button.SimpleButton;
import brirotro.lshops.utils.MenuUtils;

import org.bukkit.Material;

public class ShopMenu extends SimpleMenu {
    private static final String COPYRIGHT_STRING;
    /**
     * Decoded labels, reached only through intTable values; any slot whose decoder failed holds
     * null.
     */
    private static String[] stringTable;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
    /**
     * Computed constants used as array indices, as the menu size, as arguments to the button
     * calls, as the key length and as the cipher mode.
     */
    private static int[] intTable;
    private static final String COPYRIGHT_STRING_1;
    private final Shop shop;
    private final User user;
    private final ShopController shopController;
    private final UserController userController;
    private final LeveledShopsPlugin plugin;

    static {
        // Order matters: initStringTable sizes and indexes its array through intTable, and the
        // four constants below read both tables, so running these calls the other way round would
        // throw a NullPointerException.
        ShopMenu.initIntTable();
        ShopMenu.initStringTable();
        COPYRIGHT_STRING_1 = ShopMenu.stringTable[ShopMenu.intTable[7]];
        COPYRIGHT_STRING_3 = ShopMenu.stringTable[ShopMenu.intTable[15]];
        COPYRIGHT_STRING = ShopMenu.stringTable[ShopMenu.intTable[16]];
        COPYRIGHT_STRING_2 = ShopMenu.stringTable[ShopMenu.intTable[24]];
    }

    public ShopMenu(Shop shop, User user) {
        // The title is the shop's configured name; the second argument, intTable[0], evaluates to
        // "   ".length() = 3.
        super(shop.getConfig().getName(), ShopMenu.intTable[0]);
        this.shop = shop;
        this.user = user;
        // The plugin singleton and its two controllers are fetched once per menu instance.
        this.plugin = LeveledShopsPlugin.getInstance();
        this.userController = this.plugin.getUserController();
        this.shopController = this.plugin.getShopController();
    }

    @Override
    public void redraw() {
        // Each submenu receives the current User record looked up by this user's unique id,
        // falling back to the User given to the constructor when the Optional is empty; the lookup
        // repeats for each submenu on every redraw.
        SimpleMenu buyMenu = new BuyMenu(this.shop, LeveledShopsPlugin.getInstance().getUserController().getUserById(this.user.getUniqueId()).orElse(this.user));
        SimpleMenu sellMenu = new SellMenu(this.shop, LeveledShopsPlugin.getInstance().getUserController().getUserById(this.user.getUniqueId()).orElse(this.user));
        SimpleMenu questMenu = new QuestBrowserMenu(this.shop, LeveledShopsPlugin.getInstance().getUserController().getUserById(this.user.getUniqueId()).orElse(this.user));
        // Two filler pane buttons, built with different second arguments, are each placed on their
        // own group of positions.
        SimpleButton button = MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, ShopMenu.intTable[1]);
        this.addButton(button, new int[]{ShopMenu.intTable[3], ShopMenu.intTable[5], ShopMenu.intTable[7], ShopMenu.intTable[8], ShopMenu.intTable[10], ShopMenu.intTable[12]});
        SimpleButton button2 = MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, ShopMenu.intTable[13]);
        this.addButton(button2, new int[]{ShopMenu.intTable[4], ShopMenu.intTable[6], ShopMenu.intTable[14], ShopMenu.intTable[15], ShopMenu.intTable[16], ShopMenu.intTable[2], ShopMenu.intTable[13], ShopMenu.intTable[17], ShopMenu.intTable[18], ShopMenu.intTable[19]});
        // Each item is built inside a supplier lambda, so the lore line that embeds the shop name
        // reads the config when the stack is requested rather than when redraw runs.
        this.addSubMenu(buyMenu, SimpleButton.create().setStack(() -> ItemBuilder.of(Material.EMERALD).displayName(ShopMenu.stringTable[ShopMenu.intTable[20]]).lore(ShopMenu.stringTable[ShopMenu.intTable[23]], ShopMenu.stringTable[ShopMenu.intTable[21]], new StringBuilder().append(ShopMenu.stringTable[ShopMenu.intTable[1]]).append(this.shop.getConfig().getName()).append(ShopMenu.stringTable[ShopMenu.intTable[22]]).toString(), ShopMenu.stringTable[ShopMenu.intTable[17]], ShopMenu.stringTable[ShopMenu.intTable[10]]).build()), ShopMenu.intTable[20]);
        this.addSubMenu(questMenu, SimpleButton.create().setStack(() -> ItemBuilder.of(Material.EXP_BOTTLE).displayName(ShopMenu.stringTable[ShopMenu.intTable[2]]).lore(ShopMenu.stringTable[ShopMenu.intTable[13]], ShopMenu.stringTable[ShopMenu.intTable[8]], ShopMenu.stringTable[ShopMenu.intTable[5]], ShopMenu.stringTable[ShopMenu.intTable[14]]).build()), ShopMenu.intTable[21]);
        this.addSubMenu(sellMenu, SimpleButton.create().setStack(() -> ItemBuilder.of(Material.CHEST).displayName(ShopMenu.stringTable[ShopMenu.intTable[3]]).lore(ShopMenu.stringTable[ShopMenu.intTable[4]], ShopMenu.stringTable[ShopMenu.intTable[6]], ShopMenu.stringTable[ShopMenu.intTable[0]], ShopMenu.stringTable[ShopMenu.intTable[9]], ShopMenu.stringTable[ShopMenu.intTable[11]]).build()), ShopMenu.intTable[22]);
    }

    /**
     * Strict less-than used as the loop test in xorDecode.
     */
    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static String decryptDesTrimmed(String text, String seed) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            // The key is the digest of the seed's UTF-8 bytes, cut to intTable[8] = 1 << 3 = 8
            // bytes, the key length DES expects.
            byte[] key = sha.digest(seed.getBytes(StandardCharsets.UTF_8));
            key = Arrays.copyOf(key, ShopMenu.intTable[8]);
            SecretKeySpec sks = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intTable[6] is 1 << 1 = 2, the value of Cipher.DECRYPT_MODE, so the cipher runs in
            // decrypt mode.
            cipher.init(ShopMenu.intTable[6], sks);
            // The input is Base64 text, and the decrypted bytes are read back as UTF-8.
            byte[] cipherText = cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)));
            return new String(cipherText, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Any failure, from algorithm lookup to padding, prints the trace and returns null,
            // and that null is stored as is in the string table slot.
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same steps as decryptDesTrimmed, but the whole digest becomes the key with no
     * truncation, and the algorithm names are the ones written here.
     */
    private static String decryptDes(String text, String seed) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(seed.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec sks = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ShopMenu.intTable[6], sks);
            byte[] cipherText = cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)));
            return new String(cipherText, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Fills a table of intTable[25] entries, choosing one of three decoders for each slot; each
     * assignment runs once during class initialization.
     */
    private static void initStringTable() {
        ShopMenu.stringTable = new String[ShopMenu.intTable[25]];
        ShopMenu.stringTable[ShopMenu.intTable[3]] = ShopMenu.decryptDes("", "");
        ShopMenu.stringTable[ShopMenu.intTable[4]] = ShopMenu.decryptDesTrimmed("", "");
        ShopMenu.stringTable[ShopMenu.intTable[6]] = ShopMenu.decryptDesTrimmed("", "");
        ShopMenu.stringTable[ShopMenu.intTable[0]] = ShopMenu.xorDecode("", "");
        ShopMenu.stringTable[ShopMenu.intTable[9]] = ShopMenu.decryptDes("", "");
        ShopMenu.stringTable[ShopMenu.intTable[11]] = ShopMenu.decryptDes("", "");
        ShopMenu.stringTable[ShopMenu.intTable[2]] = ShopMenu.xorDecode("", "");
        ShopMenu.stringTable[ShopMenu.intTable[13]] = ShopMenu.xorDecode("", "");
        ShopMenu.stringTable[ShopMenu.intTable[8]] = ShopMenu.decryptDes("", "");
        ShopMenu.stringTable[ShopMenu.intTable[5]] = ShopMenu.decryptDes("", "");
        ShopMenu.stringTable[ShopMenu.intTable[14]] = ShopMenu.xorDecode("", "");
        ShopMenu.stringTable[ShopMenu.intTable[20]] = ShopMenu.decryptDesTrimmed("", "");
        ShopMenu.stringTable[ShopMenu.intTable[23]] = ShopMenu.decryptDesTrimmed("", "");
        ShopMenu.stringTable[ShopMenu.intTable[21]] = ShopMenu.decryptDes("", "");
        ShopMenu.stringTable[ShopMenu.intTable[1]] = ShopMenu.decryptDes("", "");
        ShopMenu.stringTable[ShopMenu.intTable[22]] = ShopMenu.decryptDesTrimmed("", "");
        ShopMenu.stringTable[ShopMenu.intTable[17]] = ShopMenu.xorDecode("", "");
        ShopMenu.stringTable[ShopMenu.intTable[10]] = ShopMenu.decryptDesTrimmed("", "");
        ShopMenu.stringTable[ShopMenu.intTable[7]] = ShopMenu.xorDecode("", "");
        ShopMenu.stringTable[ShopMenu.intTable[15]] = ShopMenu.xorDecode("", "");
        ShopMenu.stringTable[ShopMenu.intTable[16]] = ShopMenu.decryptDesTrimmed("", "");
        ShopMenu.stringTable[ShopMenu.intTable[24]] = ShopMenu.decryptDes("", "");
    }

    /**
     * Each entry is built from string lengths, XOR and shifts rather than literals; for example
     * intTable[8] = " ".length() << "   ".length() = 1 << 3 = 8, and intTable[3] = (5 << 4) & ~(5
     * << 4) = 0.
     */
    private static void initIntTable() {
        ShopMenu.intTable = new int[26];
        ShopMenu.intTable[0] = "   ".length();
        ShopMenu.intTable[1] = (0x53 ^ 0x54) << " ".length();
        ShopMenu.intTable[2] = "   ".length() << " ".length();
        ShopMenu.intTable[3] = (0x9b ^ 0x9e) << (" ".length() << (" ".length() << " ".length())) & ~((0x3d ^ 0x38) << (" ".length() << (" ".length() << " ".length())));
        ShopMenu.intTable[4] = " ".length();
        ShopMenu.intTable[5] = 128 + 68 - 92 + 47 ^ (0x8a ^ 0xc5) << " ".length();
        ShopMenu.intTable[6] = " ".length() << " ".length();
        ShopMenu.intTable[7] = (0x2a ^ 0xf ^ (0x8d ^ 0x86) << (" ".length() << " ".length())) << " ".length();
        ShopMenu.intTable[8] = " ".length() << "   ".length();
        ShopMenu.intTable[9] = " ".length() << (" ".length() << " ".length());
        ShopMenu.intTable[10] = 0x34 ^ 0x25;
        ShopMenu.intTable[11] = 0x4f ^ 0x4a;
        ShopMenu.intTable[12] = (0x5c ^ 0x51) << " ".length();
        ShopMenu.intTable[13] = 0x40 ^ 0x17 ^ (0x5c ^ 0x59) << (" ".length() << (" ".length() << " ".length()));
        ShopMenu.intTable[14] = (0x84 ^ 0x95 ^ (0xa4 ^ 0xa1) << (" ".length() << " ".length())) << " ".length();
        ShopMenu.intTable[15] = 0x7a ^ 0x69;
        ShopMenu.intTable[16] = (148 + 163 - 274 + 146 ^ (0x4e ^ 0x17) << " ".length()) << (" ".length() << " ".length());
        ShopMenu.intTable[17] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        ShopMenu.intTable[18] = "   ".length() << "   ".length();
        ShopMenu.intTable[19] = (0xab ^ 0x8a) << " ".length() ^ (0x77 ^ 0x2c);
        ShopMenu.intTable[20] = 0x73 ^ 0x78;
        ShopMenu.intTable[21] = (0xc1 ^ 0x8e) << " ".length() ^ 145 + 88 - 118 + 32;
        ShopMenu.intTable[22] = 0xb ^ 4;
        ShopMenu.intTable[23] = "   ".length() << (" ".length() << " ".length());
        ShopMenu.intTable[24] = 0x4d ^ 0x58;
        ShopMenu.intTable[25] = ((0x1a ^ 0xb) << (" ".length() << " ".length()) ^ (0xe9 ^ 0xa6)) << " ".length();
    }

    /**
     * Base64-decodes the text as UTF-8, then XORs each character with the key character at
     * position p modulo the key length; with a 3-character key, the fifth character (p = 4) uses
     * key[1].
     */
    private static String xorDecode(String text, String code) {
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] key = code.toCharArray();
        // intTable[3] evaluates to 0, so the key position p and the text index i both start at the
        // first character and advance together.
        int p = ShopMenu.intTable[3];
        char[] toCharArray = text.toCharArray();
        int n = toCharArray.length;
        int i = ShopMenu.intTable[3];
        // The loop runs once per decoded character, so the result has the same length as the
        // decoded text.
        while (isLessThan(i, n)) {
            final char c = toCharArray[i];
            sb.append((char) (c ^ key[p % key.length]));
            "".length();
            ++p;
            ++i;
            "".length();
            if ("   ".length() <= " ".length() << " ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
}
