/*
 * Base class for a plugin's paged shop menus. At class load it fills a table of integers and a
 * table of strings, and every slot, index, label and message prefix used later is read from those
 * two tables. The strings come from three routines that each take Base64 input: a digest-keyed
 * cipher, DES, and a repeating-key XOR. The constructor builds the title and a filler button and
 * caches the plugin services, initActionableButtons turns a subclass's items into clickable
 * buttons, and redrawPages lays out the paging, filler, back and balance buttons.
 */
package brirotro.lshops.menu.def;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.controller.ShopController;
import brirotro.lshops.api.controller.UserController;
import brirotro.lshops.api.object.Shop;
import brirotro.lshops.api.object.ShopItem;
import brirotro.lshops.api.object.User;
import brirotro.lshops.library.bukkit.menu.simple.button.ItemBuilder;
import brirotro.lshops.library.bukkit.menu.simple.button.SimpleButton;
import brirotro.lshops.library.bukkit.menu.simple.paged.SimplePagedMenu;
import brirotro.lshops.library.messages.MWMessage;
import brirotro.lshops.utils.MenuUtils;

import net.milkbowl.vault.economy.Economy;

import org.apache.logging.log4j.util.TriConsumer;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Holds the shop and user a page is shown for, plus the controllers and economy that subclasses
 * use in their click handlers.
 */
abstract class AbstractShopPage extends SimplePagedMenu {

    // Numeric constants used for slots, sizes and array indexes
    private static int[] constants;

    // Strings decoded once at class initialisation
    private static String[] strings;

    /**
     * This and the three fields below are set in the static block from the strings table, so they
     * depend on initStrings having already run.
     */
    private final static String COPYRIGHT_STRING_1;

    private final static String COPYRIGHT_STRING_3;

    private final static String COPYRIGHT_STRING;

    private final static String COPYRIGHT_STRING_2;

    /**
     * Looks in the config whose name is a strings entry, under a key made of a prefix string plus
     * the material name in lower case. If the key is missing, it returns the raw name, so STONE
     * falls back to "STONE".
     */
    String localize(Material material) {
        return LeveledShopsPlugin.getInstance().getSimpleConfigManager()
                .getConfig(strings[constants[5]])
                .getString(String.valueOf(new StringBuilder().append(strings[constants[6]]).append(material.toString().toLowerCase())), material.toString());
    }

    /**
     * Each of the 28 entries is computed once from an integer expression. Slot numbers, the menu
     * size, array indexes and the cipher mode are all read from this array rather than written as
     * literals.
     */
    private static void initConstants() {
        constants = new int[28];
        constants[0] = ((0x8e ^ 0x83) << "   ".length() ^ (0x28 ^ 0x5f)) << " ".length()
                & ((58 + 61 - 39 + 77 ^ (0x16 ^ 0x57) << " ".length()) << " ".length() ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = 0x51 ^ 0x54 ^ (0xba ^ 0x99) & ~(0xab ^ 0x88);
        constants[3] = (0x52 ^ 0x5b) << " ".length();
        constants[4] = (6 ^ 0xf) << (" ".length() << " ".length());
        constants[5] = " ".length() << " ".length();
        constants[6] = "   ".length();
        constants[7] = (0x38 ^ 0x59 ^ (0x87 ^ 0x9a) << (" ".length() << " ".length())) << " ".length();
        constants[8] = (0xa2 ^ 0xa5) << " ".length();
        constants[9] = (17 + 66 - -14 + 54 ^ (0x63 ^ 0x42) << (" ".length() << " ".length())) << " ".length();
        constants[10] = 7 ^ 0x26 ^ (0xb7 ^ 0xa4) << " ".length();
        constants[11] = "   ".length() << "   ".length() ^ (0xa4 ^ 0xb1);
        constants[12] = " ".length() << (" ".length() << " ".length());
        constants[13] = "   ".length() << " ".length();
        constants[14] = " ".length() << "   ".length();
        constants[15] = "   ".length() << (" ".length() << " ".length());
        constants[16] = 0x69 ^ 0x50 ^ "   ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[17] = (0x13 ^ 0x16) << " ".length();
        constants[18] = (0x6b ^ 0x62) << " ".length() ^ (0xc ^ 0x15);
        constants[19] = (0x14 ^ 0x1f) << (" ".length() << " ".length());
        constants[20] = 0xba ^ 0x9f;
        constants[21] = 0xae ^ 0x89;
        constants[22] = 0x8d ^ 0xa4;
        constants[23] = 0x1e ^ 0x35;
        constants[24] = (0x48 ^ 0x4f ^ " ".length() << " ".length()) << "   ".length();
        constants[25] = 0x5e ^ 0x43 ^ (0x46 ^ 0x4f) << " ".length();
        constants[26] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[27] = 0x89 ^ 0x98;
    }

    // Decrypts Base64 input with a key derived from the digest of the given key
    private static String decryptCipher(String input, String key) {
        // Hashes the UTF-8 key bytes and uses the whole digest as the secret key, then decrypts
        // the Base64-decoded input in the mode held in constants[5]. Any exception is printed and
        // gives null, so the matching strings entry ends up null.
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Used as the loop test in decryptXor.
     */
    private static boolean lessThan(int first, int second) {
        return first < second;
    }

    // Decrypts Base64 input with DES, using the first 8 bytes of the key digest
    private static String decryptDes(String input, String key) {
        try {
            // Arrays.copyOf trims the digest to constants[14] bytes, or pads it with zeros if the
            // digest is shorter, before it becomes the DES key.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[14]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    // Decodes Base64 input and XORs each character with the repeating key
    private static String decryptXor(String input, String key) {
        // The input is Base64-decoded and read as UTF-8 before the XOR step. The same value is
        // also written back into the parameter.
        String decoded = (input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8));
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // The key index starts at the same constant as the character index and advances with it.
        // The modulo below wraps it, so with a 3-character key the character at index 4 uses key
        // character 1.
        int keyIndex = constants[0];
        char[] chars;
        int length = (chars = decoded.toCharArray()).length;
        int index = constants[0];
        while (lessThan(index, length)) {
            char current = chars[index];
            result.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(result);
    }

    static {
        // Order matters here: initStrings reads the constants for its array size and indexes, and
        // the decrypt routines read them too, so the constants must be filled first.
        initConstants();
        initStrings();
        COPYRIGHT_STRING_1 = strings[constants[11]];
        COPYRIGHT_STRING_3 = strings[constants[8]];
        COPYRIGHT_STRING = strings[constants[25]];
        COPYRIGHT_STRING_2 = strings[constants[26]];
    }

    protected final User user;

    protected final Shop shop;

    protected final ShopController shopController;

    protected final UserController userController;

    protected final Economy economy;

    protected final LeveledShopsPlugin plugin;

    /**
     * For each item, stackFactory runs once while the buttons are built and its Supplier is stored
     * as the button's stack. The finished list is handed to recalculatePages, which spreads the
     * buttons across pages.
     */
    void initActionableButtons(List<ShopItem> items, Function<ShopItem, Supplier<ItemStack>> stackFactory,
                               TriConsumer<InventoryClickEvent, MWMessage, ShopItem> clickHandler) {
        recalculatePages(items.stream().map(item ->
                SimpleButton.create()
                        .setClickEvent(event -> {
                            // The clicker is cast to Player, which assumes only players trigger
                            // menu clicks.
                            Player player = (Player) event.getWhoClicked();
                            MWMessage message = MWMessage.of(player).prefixed(strings[constants[10]]);
                            clickHandler.accept(event, message, item);
                            // The message is queued only after the handler returns, so whatever
                            // the handler adds to it is sent as one prefixed message.
                            message.queue();
                            // Cancelling the click stops Bukkit from letting the player take or
                            // move the displayed item.
                            event.setCancelled(constants[1] != 0);
                        })
                        .setStack(stackFactory.apply(item))
        ).collect(Collectors.toList()));
    }

    /**
     * Entries are written by constant index rather than in array order, each by one of the three
     * decode routines. Any slot not written here stays null.
     */
    private static void initStrings() {
        (strings = new String[constants[27]])[constants[0]] = decryptCipher("", "");
        strings[constants[1]] = decryptCipher("", "");
        strings[constants[5]] = decryptXor("", "");
        strings[constants[6]] = decryptCipher("", "");
        strings[constants[12]] = decryptXor("", "");
        strings[constants[2]] = decryptDes("", "");
        strings[constants[13]] = decryptDes("", "");
        strings[constants[10]] = decryptXor("", "");
        strings[constants[14]] = decryptDes("", "");
        strings[constants[16]] = decryptXor("", "");
        strings[constants[17]] = decryptXor("", "");
        strings[constants[18]] = decryptXor("", "");
        strings[constants[15]] = decryptXor("", "");
        strings[constants[11]] = decryptCipher("", "");
        strings[constants[8]] = decryptDes("", "");
        strings[constants[25]] = decryptDes("", "");
        strings[constants[26]] = decryptXor("", "");
    }

    AbstractShopPage(Shop shop, User user, String title) {
        // The title is the shop's configured name, then strings[constants[0]], the page title and
        // strings[constants[1]]. The size is constants[2]. The filler button cancels its clicks
        // and covers the slots from constants[3] up to, but not including, constants[4].
        super(String.valueOf(new StringBuilder().append(shop.getConfig().getName()).append(strings[constants[0]]).append(title).append(strings[constants[1]])), constants[2], SimpleButton.create().setClickEvent(event -> {
            event.setCancelled(constants[1] != 0);
        }).setStack(() -> ItemBuilder.of(Material.STAINED_GLASS_PANE).durability(constants[25]).displayName(strings[constants[14]])
                .lore((new String[]{strings[constants[16]], strings[constants[17]], strings[constants[18]], strings[constants[15]]})).build()), IntStream.range(constants[3], constants[4]).toArray());
        // These fields are set only after super returns, because Java requires the superclass
        // constructor call to come first.
        this.shop = shop;
        this.user = user;
        plugin = LeveledShopsPlugin.getInstance();
        userController = plugin.getUserController();
        shopController = plugin.getShopController();
        // This fetches the same plugin instance as the plugin field above and reads the economy
        // from it.
        economy = LeveledShopsPlugin.getInstance().getEconomy();
    }

    @Override
    public void redrawPages() {
        // The filler passed here is presumably what appears in the slot when there is no next
        // page. The previous-page button below is built the same way.
        setNextPageButton(constants[7], MenuUtils.nextPageButton(), MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, constants[8]));
        setPreviousPageButton(constants[9], MenuUtils.previousPageButton(), MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, constants[8]));
        // Writes border filler into a fixed set of slots. The second call below uses a different
        // filler colour for four more slots.
        addButton(MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, constants[10]), new int[]{constants[0], constants[1], constants[5], constants[6], constants[2], constants[13], constants[10], constants[14], constants[15], constants[11], constants[8], constants[4], constants[19]});
        addButton(MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, constants[8]), new int[]{constants[20], constants[21], constants[22], constants[23]});
        addButton(constants[24], SimpleButton.create()
                .setClickEvent(e -> {
                    // If there is no parent menu, nothing opens, but the click is still cancelled.
                    getParentMenu().ifPresent(m -> m.openMenu((Player) e.getWhoClicked()));
                    e.setCancelled(constants[1] != 0);
                })
                .setStack(() -> ItemBuilder.of(Material.BARRIER).displayName(strings[constants[13]]).build()));
        // The balance is read inside the stack supplier, so its label shows the shop's balance
        // each time the stack is built rather than a value fixed at redraw.
        addButton(constants[12], SimpleButton.create()
                .setClickEvent(e -> e.setCancelled(constants[1] != 0))
                .setStack(() -> ItemBuilder.of(Material.GOLD_NUGGET).displayName(String.valueOf(new StringBuilder().append(strings[constants[12]]).append(shop.getCurrentBalance()).append(strings[constants[2]]))).build()));
    }
}
