/*
 * Builds the inventory menu that shows a player's progress on one quest of a shop. The static
 * block first fills an int table, then a string table whose entries are decoded from Base64
 * payloads by three helpers. Slot numbers, sizes, display texts and cipher modes are all read from
 * these two tables. The constructor reads the string table for the title, and redraw lays out
 * filler panes and a back button. If the player holds the quest, redraw also adds an info item
 * with the completed count and a chest that opens QuestRootsMenu.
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
import brirotro.lshops.api.object.quest.QuestStatus;
import brirotro.lshops.library.bukkit.menu.simple.SimpleMenu;
import brirotro.lshops.library.bukkit.menu.simple.button.ItemBuilder;
import brirotro.lshops.library.bukkit.menu.simple.button.SimpleButton;
import brirotro.lshops.object.quest.Quest;
import brirotro.lshops.utils.MenuUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Menu for a single quest. It keeps the shop, the quest definition and the user it was opened for,
 * so it can hand them on to QuestRootsMenu.
 */
class QuestStatusMenu extends SimpleMenu {
    /**
     * Set once in the static block from a slot of the string table, after initStrings has run.
     */
    private static final String COPYRIGHT_STRING;
    /**
     * Int table filled by initConstants. Both the decoders and redraw index into it, so it must be
     * filled before any other static code runs.
     */
    private static int[] constants;
    private static final String COPYRIGHT_STRING_1;
    private final ShopController shopController;
    private final LeveledShopsPlugin plugin = LeveledShopsPlugin.getInstance();
    private static final String COPYRIGHT_STRING_2;
    private final UserController userController = plugin.getUserController();
    /**
     * Not final, because redraw replaces it with a fresh copy from the user controller each time.
     */
    private User user;
    private static final String COPYRIGHT_STRING_3;
    /**
     * Decoded texts indexed through the constants table. An entry can be null if its decoder
     * threw.
     */
    private static String[] strings;
    private final Quest quest;
    private final Shop shop;

    // Decrypts a Base64 payload with a key derived from the digest of the second argument
    private static String decryptCipher(final String string, final String s) {
        try {
            // The key bytes are the full digest of the second argument, so the key length follows
            // the digest length.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            // The cipher mode comes from constants[6], the same mode decryptDes uses.
            instance.init(QuestStatusMenu.constants[6], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure, from a missing algorithm to bad padding or bad Base64, is printed and
            // turned into a null result rather than thrown.
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Plain less-than, used as the loop guard in decryptXor.
     */
    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    // Decrypts a Base64 payload with DES, keyed by the truncated digest of the second argument
    private static String decryptDes(final String string, final String s) {
        try {
            // Arrays.copyOf cuts the digest to constants[5] bytes, and pads it with zero bytes if
            // the digest is shorter.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s.getBytes(StandardCharsets.UTF_8)), QuestStatusMenu.constants[5]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(QuestStatusMenu.constants[6], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Same handling as decryptCipher: the stack trace is printed and null is returned.
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Sizes the table from constants[17] and fills 13 slots, each by one of the three decoders. It
     * reads constants, so it must run after initConstants.
     */
    private static void initStrings() {
        QuestStatusMenu.strings = new String[QuestStatusMenu.constants[17]];
        QuestStatusMenu.strings[QuestStatusMenu.constants[0]] = decryptCipher("", "");
        QuestStatusMenu.strings[QuestStatusMenu.constants[4]] = decryptCipher("", "");
        QuestStatusMenu.strings[QuestStatusMenu.constants[6]] = decryptDes("", "");
        QuestStatusMenu.strings[QuestStatusMenu.constants[8]] = decryptCipher("", "");
        QuestStatusMenu.strings[QuestStatusMenu.constants[10]] = decryptDes("", "");
        QuestStatusMenu.strings[QuestStatusMenu.constants[1]] = decryptXor("", "");
        QuestStatusMenu.strings[QuestStatusMenu.constants[11]] = decryptCipher("", "");
        QuestStatusMenu.strings[QuestStatusMenu.constants[2]] = decryptCipher("", "");
        QuestStatusMenu.strings[QuestStatusMenu.constants[5]] = decryptXor("", "");
        QuestStatusMenu.strings[QuestStatusMenu.constants[12]] = decryptDes("", "");
        QuestStatusMenu.strings[QuestStatusMenu.constants[13]] = decryptDes("", "");
        QuestStatusMenu.strings[QuestStatusMenu.constants[14]] = decryptXor("", "");
        QuestStatusMenu.strings[QuestStatusMenu.constants[15]] = decryptXor("", "");
    }

    // Base64-decodes the payload and XORs it with the repeating key
    private static String decryptXor(String s, final String s2) {
        // The payload is Base64-decoded and read as UTF-8 before the XOR, so the key is applied to
        // characters, not raw bytes.
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        // The key index n starts at the same value as i and advances with it, so both walk the
        // text in step.
        int n = QuestStatusMenu.constants[0];
        final char[] charArray2 = s.toCharArray();
        for (int length = charArray2.length, i = QuestStatusMenu.constants[0]; lessThan(i, length); ++i) {
            // The key wraps with n % length. For example, with key "ab", characters 0, 1 and 2 are
            // XORed with 'a', 'b' and 'a'.
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if (-" ".length() > " ".length() << (" ".length() << " ".length())) {
                return null;
            }
        }
        // Returns the built text. Unlike the cipher helpers, a failure here throws instead of
        // returning null.
        return String.valueOf(sb);
    }
    @Override
    public void redraw() {
        // Glass-pane filler whose data value comes from constants[2]. It is drawn on every slot
        // listed in the array built below.
        final SimpleButton fillerButton = MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, QuestStatusMenu.constants[2]);
        // Slot list for the filler, with length constants[3]. Each entry is set by index, and
        // addButton places the same filler button on every listed slot.
        final int[] array = new int[QuestStatusMenu.constants[3]];
        array[QuestStatusMenu.constants[0]] = QuestStatusMenu.constants[0];
        array[QuestStatusMenu.constants[4]] = QuestStatusMenu.constants[5];
        array[QuestStatusMenu.constants[6]] = QuestStatusMenu.constants[7];
        array[QuestStatusMenu.constants[8]] = QuestStatusMenu.constants[9];
        array[QuestStatusMenu.constants[10]] = QuestStatusMenu.constants[4];
        array[QuestStatusMenu.constants[1]] = QuestStatusMenu.constants[6];
        array[QuestStatusMenu.constants[11]] = QuestStatusMenu.constants[8];
        array[QuestStatusMenu.constants[2]] = QuestStatusMenu.constants[10];
        array[QuestStatusMenu.constants[5]] = QuestStatusMenu.constants[1];
        array[QuestStatusMenu.constants[12]] = QuestStatusMenu.constants[11];
        array[QuestStatusMenu.constants[13]] = QuestStatusMenu.constants[2];
        array[QuestStatusMenu.constants[14]] = QuestStatusMenu.constants[12];
        array[QuestStatusMenu.constants[15]] = QuestStatusMenu.constants[16];
        array[QuestStatusMenu.constants[17]] = QuestStatusMenu.constants[18];
        array[QuestStatusMenu.constants[19]] = QuestStatusMenu.constants[20];
        array[QuestStatusMenu.constants[21]] = QuestStatusMenu.constants[22];
        array[QuestStatusMenu.constants[23]] = QuestStatusMenu.constants[24];
        array[QuestStatusMenu.constants[20]] = QuestStatusMenu.constants[25];
        array[QuestStatusMenu.constants[16]] = QuestStatusMenu.constants[26];
        array[QuestStatusMenu.constants[27]] = QuestStatusMenu.constants[28];
        array[QuestStatusMenu.constants[29]] = QuestStatusMenu.constants[30];
        array[QuestStatusMenu.constants[31]] = QuestStatusMenu.constants[32];
        array[QuestStatusMenu.constants[33]] = QuestStatusMenu.constants[34];
        this.addButton(fillerButton, array);
        // Back button at slot constants[35]. It reopens the parent menu for the clicking player if
        // one was set, and otherwise does nothing beyond cancelling the click.
        this.addButton(QuestStatusMenu.constants[35], SimpleButton.create().setClickEvent(inventoryClickEvent -> {
            this.getParentMenu().ifPresent(simpleMenu -> simpleMenu.openMenu((Player) inventoryClickEvent.getWhoClicked()));
            // Cancelling keeps the player from taking the item out of the inventory. Every button
            // in this menu does the same.
            inventoryClickEvent.setCancelled(QuestStatusMenu.constants[4] != 0);
            return;
        }).setStack(() -> ItemBuilder.of(Material.BARRIER).displayName(QuestStatusMenu.strings[QuestStatusMenu.constants[5]]).build()));
        // Reloads the user by unique id so each redraw shows current progress, falling back to the
        // held object when the controller has no entry.
        this.user = this.userController.getUserById(this.user.getUniqueId()).orElse(this.user);
        // Only when the user's quest list has an entry for this quest are the info and chest
        // buttons added. Otherwise the menu shows just the filler and the back button.
        this.user.getQuests().getQuest(this.quest).ifPresent(quest -> {
            // Info item at slot constants[3]. Its second lore line appends the quest entry's count
            // of COMPLETED statuses to a decoded label.
            this.addButton(QuestStatusMenu.constants[3], SimpleButton.create().setStack(() -> ItemBuilder.of(Material.EXP_BOTTLE).displayName(QuestStatusMenu.strings[QuestStatusMenu.constants[10]]).lore(QuestStatusMenu.strings[QuestStatusMenu.constants[1]], new StringBuilder().append(QuestStatusMenu.strings[QuestStatusMenu.constants[11]]).append(quest.getStatusCount(QuestStatus.COMPLETED)).toString(), QuestStatusMenu.strings[QuestStatusMenu.constants[2]]).build()).setClickEvent(inventoryClickEvent -> inventoryClickEvent.setCancelled(QuestStatusMenu.constants[4] != 0)));
            this.addButton(QuestStatusMenu.constants[31], SimpleButton.create().setStack(() -> ItemBuilder.of(Material.CHEST).displayName(QuestStatusMenu.strings[QuestStatusMenu.constants[4]]).lore(QuestStatusMenu.strings[QuestStatusMenu.constants[6]], QuestStatusMenu.strings[QuestStatusMenu.constants[8]]).build()).setClickEvent(inventoryClickEvent -> {
                // Passes the user's quest entry from the lambda, not the quest field, together
                // with the refreshed user.
                final QuestRootsMenu questRootsMenu = new QuestRootsMenu(this.shop, quest, this.user);
                // Setting this menu as the parent lets the back button of QuestRootsMenu return
                // here.
                questRootsMenu.setParentMenu(this);
                questRootsMenu.openMenu((Player) inventoryClickEvent.getWhoClicked());
                inventoryClickEvent.setCancelled(QuestStatusMenu.constants[4] != 0);
            }));
        });
    }

    /**
     * Fills all 36 entries from fixed integer expressions. The result does not depend on any
     * input, so every class load yields the same table.
     */
    private static void initConstants() {
        (QuestStatusMenu.constants = new int[36])[0] = ((0x51 ^ 0x70) << " ".length() ^ (0xA7 ^ 0xB2)) & ((0xA0 ^ 0x9B) << " ".length() ^ (0x3D ^ 0x1C) ^ -" ".length());
        QuestStatusMenu.constants[1] = 2 ^ 7;
        QuestStatusMenu.constants[2] = 0x37 ^ 0x30;
        QuestStatusMenu.constants[3] = 0xA8 ^ 0xBF;
        QuestStatusMenu.constants[4] = " ".length();
        QuestStatusMenu.constants[5] = " ".length() << "   ".length();
        QuestStatusMenu.constants[6] = " ".length() << " ".length();
        QuestStatusMenu.constants[7] = (0x38 ^ 0x31) << (" ".length() << " ".length());
        QuestStatusMenu.constants[8] = "   ".length();
        QuestStatusMenu.constants[9] = ((0x54 ^ 0x6B) << " ".length() ^ (0x28 ^ 0x5D)) << (" ".length() << " ".length());
        QuestStatusMenu.constants[10] = " ".length() << (" ".length() << " ".length());
        QuestStatusMenu.constants[11] = "   ".length() << " ".length();
        QuestStatusMenu.constants[12] = 0xAD ^ 0xA4;
        QuestStatusMenu.constants[13] = (0x62 ^ 0x67) << " ".length();
        QuestStatusMenu.constants[14] = (0x7A ^ 0x7F) << (" ".length() << (" ".length() << " ".length())) ^ (3 ^ 0x58);
        QuestStatusMenu.constants[15] = "   ".length() << (" ".length() << " ".length());
        QuestStatusMenu.constants[16] = (0xCE ^ 0xC7) << " ".length();
        QuestStatusMenu.constants[17] = 0x1B ^ 0x50 ^ (0xA3 ^ 0x80) << " ".length();
        QuestStatusMenu.constants[18] = 0x53 ^ 0x48;
        QuestStatusMenu.constants[19] = ((0x86 ^ 0xA9) << (" ".length() << " ".length()) ^ 44 + 155 - 71 + 59) << " ".length();
        QuestStatusMenu.constants[20] = 0x8C ^ 0x9D;
        QuestStatusMenu.constants[21] = (0x1E ^ 0x3F) << " ".length() ^ (0x61 ^ 0x2C);
        QuestStatusMenu.constants[22] = ((0xB5 ^ 0xB2) << (" ".length() << " ".length()) ^ (0x41 ^ 0x50)) << " ".length();
        QuestStatusMenu.constants[23] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        QuestStatusMenu.constants[24] = 9 + 74 - 59 + 117 ^ (0x36 ^ 0x61) << " ".length();
        QuestStatusMenu.constants[25] = (0x6F ^ 0x7E) << (" ".length() << " ".length()) ^ (0x1A ^ 0x7B);
        QuestStatusMenu.constants[26] = (0x20 ^ 0x41 ^ (0x70 ^ 0x49) << " ".length()) << " ".length();
        QuestStatusMenu.constants[27] = (0x7E ^ 0x25) << " ".length() ^ 59 + 115 - 24 + 15;
        QuestStatusMenu.constants[28] = 0x93 ^ 0xB2 ^ "   ".length() << " ".length();
        QuestStatusMenu.constants[29] = (" ".length() << ("   ".length() << " ".length()) ^ (0x1B ^ 0x5E)) << (" ".length() << " ".length());
        QuestStatusMenu.constants[30] = (0x38 ^ 0x37) << " ".length() ^ (0xBB ^ 0x8C);
        QuestStatusMenu.constants[31] = 51 + 152 - 32 + 8 ^ (0x7B ^ 0x28) << " ".length();
        QuestStatusMenu.constants[32] = ((0x42 ^ 0x29) << " ".length() ^ 53 + 31 - -73 + 38) << " ".length();
        QuestStatusMenu.constants[33] = (0x22 ^ 0x17 ^ (0x6A ^ 0x75) << " ".length()) << " ".length();
        QuestStatusMenu.constants[34] = 0x8C ^ 0xA7;
        QuestStatusMenu.constants[35] = (0x34 ^ 0x31) << "   ".length();
    }

    QuestStatusMenu(final Shop shop, final Quest quest, final User user) {
        // The title is the decoded prefix at strings[constants[0]] followed by the quest's
        // configured name. constants[1] is the second argument to SimpleMenu. Class initialisation
        // has already filled both tables by this point.
        super(new StringBuilder().append(QuestStatusMenu.strings[QuestStatusMenu.constants[0]]).append(quest.getConfig().getName()).toString(), QuestStatusMenu.constants[1]);
        // The shop controller is taken from the plugin instance, which is set when the field is
        // initialised.
        this.shopController = this.plugin.getShopController();
        this.shop = shop;
        this.quest = quest;
        this.user = user;
    }

    static {
        // Order matters: initStrings sizes its array from constants, and its decoders read
        // constants[0], [5] and [6].
        initConstants();
        initStrings();
        // The four string fields take the slots at constants[12] through [15], all of which
        // initStrings filled.
        COPYRIGHT_STRING = QuestStatusMenu.strings[QuestStatusMenu.constants[12]];
        COPYRIGHT_STRING_2 = QuestStatusMenu.strings[QuestStatusMenu.constants[13]];
        COPYRIGHT_STRING_3 = QuestStatusMenu.strings[QuestStatusMenu.constants[14]];
        COPYRIGHT_STRING_1 = QuestStatusMenu.strings[QuestStatusMenu.constants[15]];
    }
}
