/*
 * Shows a paged chest menu that lists the boosters a user holds and lets them activate one. The
 * constructor passes the title, the border button and the fourteen content slots to
 * SimplePagedMenu; redrawPages then lays out navigation, filler and back buttons and builds one
 * button per held booster for recalculatePages to spread over pages. All visible text comes from
 * the static stringTable, which the static initializer fills before any instance exists, so the
 * constructor's super call can already read it.
 */
package brirotro.lshops.menu.def.booster;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.api.object.User;
import brirotro.lshops.library.BriroTroLib;
import brirotro.lshops.library.bukkit.menu.simple.button.ItemBuilder;
import brirotro.lshops.library.bukkit.menu.simple.button.SimpleButton;
import brirotro.lshops.library.bukkit.menu.simple.paged.SimplePagedMenu;
import brirotro.lshops.library.messages.advanced.DecorationFactory;
import brirotro.lshops.library.messages.advanced.builder.ChatLine;
import brirotro.lshops.library.messages.advanced.builder.ChatPath;
import brirotro.lshops.library.messages.advanced.builder.MWChatMessage;
import brirotro.lshops.library.messages.advanced.enums.Hover;
import brirotro.lshops.utils.MenuUtils;
import brirotro.lshops.utils.StringUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Booster buttons render from the booster's live state and, on click, activate it only when the
 * user has no active booster yet.
 */
class BoosterBrowserMenu extends SimplePagedMenu {

    /**
     * Source of the held boosters and the active booster slot read and written on every redraw and
     * click.
     */
    private final User user;

    public BoosterBrowserMenu(User user) {
        super(stringTable[0], 4, createBorderButton(), createSlots());

        this.user = user;
    }

    /**
     * Border button is a black pane whose click is cancelled, so players cannot take it out of the
     * inventory.
     */
    private static SimpleButton createBorderButton() {
        return SimpleButton.create()
                .setStack(() -> ItemBuilder.of(Material.STAINED_GLASS_PANE)
                        .durability(15)
                        .displayName(stringTable[18])
                        .lore(stringTable[19], stringTable[20], stringTable[21])
                        .build())
                .setClickEvent(event -> event.setCancelled(true));
    }

    // Slots that hold the booster buttons of a page
    private static int[] createSlots() {
        // With nine slots per chest row, these are columns 1 to 7 of rows 1 and 2; for example 10
        // is row 1, column 1, and 25 is row 2, column 7, leaving the outer columns and the top and
        // bottom rows for the fixed buttons placed in redrawPages.
        return new int[] {
                10, 11, 12, 13, 14, 15, 16,
                19, 20, 21, 22, 23, 24, 25
        };
    }

    /**
     * Fixed buttons are placed first and booster buttons last, so every page shares the same frame
     * around the content slots.
     */
    @Override
    public void redrawPages() {
        // The grey filler is passed as the fallback shown in slot 33 or 29 when there is no next
        // or previous page.
        setNextPageButton(33,
                MenuUtils.nextPageButton(),
                MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, 7));
        setPreviousPageButton(29,
                MenuUtils.previousPageButton(),
                MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, 7));
        // Red panes fill the left and right columns (0, 9, 18, 27 and 8, 17, 26, 35).
        addButton(
                MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, 14),
                0, 9, 18, 27, 8, 17, 26, 35);
        // Grey panes fill the top row between the red corners and the bottom-row gaps between the
        // previous, back and next buttons.
        addButton(
                MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, 7),
                1, 2, 3, 4, 5, 6, 7, 28, 30, 32, 34);
        // Back button reopens the parent menu for the clicking player; with no parent it does
        // nothing but still cancels the click.
        addButton(31, SimpleButton.create()
                .setClickEvent(event -> {
                    getParentMenu().ifPresent(menu -> menu.openMenu((Player) event.getWhoClicked()));

                    event.setCancelled(true);
                })
                .setStack(() -> ItemBuilder.of(Material.BARRIER)
                        .displayName(stringTable[17])
                        .build()));
        // One button per held booster, in the order the user's collection streams them; an empty
        // collection yields no booster buttons.
        recalculatePages(user.getHoldingBoosters().stream()
                .map(booster -> SimpleButton.create()
                        .setStack(() -> {
                            // The lambda runs each time the stack is requested, so name,
                            // multiplier and remaining time reflect the booster at that moment.
                            ItemBuilder builderGlass = ItemBuilder.of(Material.GLASS_BOTTLE);

                            // An active booster shows as an experience bottle with its name; an
                            // inactive one stays a glass bottle and also shows its multiplier and
                            // remaining time.
                            if (booster.isActive()) {
                                builderGlass.type(Material.EXP_BOTTLE)
                                        .displayName(stringTable[7] + booster.getConfig().getName())
                                        .lore(
                                                stringTable[8],
                                                stringTable[9],
                                                stringTable[10]);
                            } else {
                                builderGlass.displayName(stringTable[11] + booster.getConfig().getName())
                                        .lore(
                                                stringTable[12],
                                                stringTable[13] + booster.getMultiplier() + stringTable[14],
                                                stringTable[15] + StringUtils.formatTime(TimeUnit.SECONDS, booster.getCurrentTime()),
                                                stringTable[16]
                                        );
                            }

                            return builderGlass.build();
                        })
                        .setClickEvent(event -> {
                            // Only one booster may be active per user: activation happens only
                            // while the user's active slot is empty.
                            if (!user.getActiveBooster().isPresent()) {
                                user.setActiveBooster(booster);

                                // The confirmation goes through the library's player lookup and
                                // carries a hover text with the booster's remaining time.
                                BriroTroLib.getPlayer(event.getWhoClicked().getUniqueId())
                                        .supplyActionSender(sender -> sender.sendMessage(MWChatMessage.create()
                                                .addLine(ChatLine.create()
                                                        .appendRawPath(stringTable[3])
                                                        .appendPath(ChatPath.create(stringTable[4] + booster.getConfig().getName() + stringTable[5])
                                                                .addDecorator(DecorationFactory.hoverOf(Hover.SHOW_TEXT, stringTable[6] + StringUtils.formatTime(TimeUnit.SECONDS, booster.getCurrentTime()))))
                                                ))
                                        );
                            } else if (booster.isActive()) {
                                // Reached when a booster is already active and the clicked one
                                // reports itself active.
                                user.sendMessage(stringTable[2]);
                            } else
                                user.sendMessage(stringTable[1]);

                            // Cancelled in every branch so the booster item never leaves the menu.
                            event.setCancelled(true);
                        }))
                .collect(Collectors.toList()));
    }


    private static final String COPYRIGHT_STRING_3;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;

    private static int[] constants;

    private static String[] stringTable;

    static {
        // Order matters: the string table reads its size and the DES key length from constants,
        // and the fields below read the table, so each step needs the one before it.
        initConstants();
        initStringTable();
        COPYRIGHT_STRING_3 = stringTable[22];
        COPYRIGHT_STRING_2 = stringTable[23];
        COPYRIGHT_STRING = stringTable[24];
        COPYRIGHT_STRING_1 = stringTable[25];
    }

    private static void initConstants() {
        constants = new int[36];
        constants[0] = (0x9E ^ 0x97) & ~(0x27 ^ 0x2E);
        constants[1] = 1 << (1 << 1);
        constants[2] = (0x2B ^ 0x2C) << 1;
        constants[3] = (1 << (0x68 ^ 0x6F) ^ 81 + 116 - 184 + 120) << 1;
        constants[4] = 1;
        constants[5] = 0x9A ^ 0xAB ^ (0xB8 ^ 0xA5) << 1;
        constants[6] = 1 << 1;
        constants[7] = 3 << (1 << 1);
        constants[8] = 3;
        constants[9] = 0x2D ^ 0x20;
        constants[10] = 3 << 3 ^ (0x92 ^ 0x8F);
        constants[11] = 23 + 90 - 7 + 45 ^ (0x3E ^ 0x2D) << 3;
        constants[12] = 3 << 1;
        constants[13] = 1 << (1 << (1 << 1));
        constants[14] = (0x74 ^ 0x71) << 1 ^ (0x2A ^ 0x27);
        constants[15] = 0x83 ^ 0x90;
        constants[16] = 1 << 3;
        constants[17] = ((0x54 ^ 0x53) << (1 << 1) ^ (0xD8 ^ 0xC1)) << (1 << 1);
        constants[18] = 0x55 ^ 0x5C;
        constants[19] = 82 + 53 - -34 + 20 ^ (0x93 ^ 0x86) << 3;
        constants[20] = (0x53 ^ 0x68 ^ 3 << (1 << (1 << 1))) << 1;
        constants[21] = 0xA1 ^ 0xB6;
        constants[22] = 3 << 3;
        constants[23] = 0x33 ^ 0x20 ^ (0x87 ^ 0x82) << 1;
        constants[24] = 25 + 28 - -92 + 44 ^ (0x19 ^ 0x3E) << (1 << 1);
        constants[25] = (0x93 ^ 0x98) << 3 ^ (0xED ^ 0xA8);
        constants[26] = (108 + 81 - 99 + 57 ^ (0xC7 ^ 0x8A) << 1) << 1;
        constants[27] = 0x2E ^ 0x35;
        constants[28] = 0x26 ^ 0x37;
        constants[29] = (0xA1 ^ 0xAC) << 1;
        constants[30] = 0x52 ^ 0x71;
        constants[31] = (0xCE ^ 0xA3 ^ (0x58 ^ 0x6D) << 1) << (1 << 1);
        constants[32] = (0x5A ^ 0x55) << 1;
        constants[33] = 1 << (0xA0 ^ 0xA5);
        constants[34] = ((0x8C ^ 0xB3) << 1 ^ (0x3D ^ 0x52)) << 1;
        constants[35] = 0x12 ^ 0xD;
    }

    private static void initStringTable() {
        // The size comes from constants[29] and must be large enough for indices 0 to 25 written
        // below, or an ArrayIndexOutOfBoundsException aborts class initialization.
        stringTable = new String[constants[29]];
        stringTable[0] = decryptDes("", "");
        stringTable[1] = decryptXor("", "");
        stringTable[2] = decryptDes("", "");
        stringTable[3] = decryptXor("", "");
        stringTable[4] = decryptXor("", "");
        stringTable[5] = decryptDes("", "");
        stringTable[6] = decryptCipher("", "");
        stringTable[7] = decryptDes("", "");
        stringTable[8] = decryptDes("", "");
        stringTable[9] = decryptDes("", "");
        stringTable[10] = decryptXor("", "");
        stringTable[11] = decryptCipher("", "");
        stringTable[12] = decryptCipher("", "");
        stringTable[13] = decryptXor("", "");
        stringTable[14] = decryptDes("", "");
        stringTable[15] = decryptCipher("", "");
        stringTable[16] = decryptXor("", "");
        stringTable[17] = decryptDes("", "");
        stringTable[18] = decryptCipher("", "");
        stringTable[19] = decryptXor("", "");
        stringTable[20] = decryptXor("", "");
        stringTable[21] = decryptDes("", "");
        stringTable[22] = decryptXor("", "");
        stringTable[23] = decryptDes("", "");
        stringTable[24] = decryptDes("", "");
        stringTable[25] = decryptCipher("", "");
    }

    // Decodes Base64 and decrypts it with a key derived from the digest of the given key
    private static String decryptCipher(String base64, String key) {
        // Any failure (bad Base64, unknown algorithm, wrong key, bad padding) is printed and turns
        // into a null entry, which string concatenation in the menu would show as the text "null".
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Decodes Base64 and decrypts it with DES, keyed by the first 8 bytes of the key's digest
    private static String decryptDes(String base64, String key) {
        try {
            // DES takes an 8-byte key, so the digest is truncated to that length before building
            // the key spec.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[16]), "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Decodes Base64 and XORs each char with the repeating key
    private static String decryptXor(String base64, String key) {
        // Unlike the two cipher methods, nothing here is caught: invalid Base64 throws
        // IllegalArgumentException, and an empty key with non-empty text throws
        // ArithmeticException from the modulo by zero, failing class initialization.
        String s = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] chars = key.toCharArray();
        // The key position starts at constants[0] rather than zero and advances by one per
        // character, wrapping with the modulo.
        int m = constants[0];
        for (final char c : s.toCharArray()) {
            builder.append((char) (((int) c) ^ ((int) chars[m % chars.length])));
            m++;
        }
        return String.valueOf(builder);
    }

}
