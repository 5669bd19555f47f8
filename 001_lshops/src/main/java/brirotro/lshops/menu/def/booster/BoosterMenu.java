/*
 * Builds a chest menu that lets a user see their boosters, backed by two static lookup tables: an
 * int table of indices, slots and constants, and a string table of display text decoded at class
 * load. The static block fills the int table first, then the string table, whose size and slot
 * positions come from the int table. Every title, lore line, message and slot in redraw is read
 * from these tables. The two buttons query the user each time they are rendered or clicked, so
 * their text follows the user's current booster state.
 */
package brirotro.lshops.menu.def.booster;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.api.object.User;
import brirotro.lshops.library.bukkit.menu.simple.SimpleMenu;
import brirotro.lshops.library.bukkit.menu.simple.button.ItemBuilder;
import brirotro.lshops.library.bukkit.menu.simple.button.SimpleButton;
import brirotro.lshops.object.Booster;
import brirotro.lshops.utils.MenuUtils;
import brirotro.lshops.utils.StringUtils;

import org.bukkit.Material;

/**
 * Menu whose title, size and button text all come from the static tables, so it can only be built
 * after the class's static block has run.
 */
public class BoosterMenu extends SimpleMenu {

    /**
     * Owner of this menu; read by both button lambdas and passed on to the browser submenu.
     */
    private final User user;

    /**
     * Stores the user whose boosters this menu shows.
     */
    public BoosterMenu(User menuUser) {
        // Passes the parent constructor a title from the string table and a size value from the
        // int table; both already exist because class initialization finishes before any
        // constructor runs.
        super(stringTable[intTable[0]], intTable[1]);

        this.user = menuUser;
    }

    @Override
    public void redraw() {
        // Adds one kind of glass-pane filler to the slot positions listed below, taking its data
        // value from the int table.
        SimpleButton fillerButton = MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, intTable[2]);
        this.addButton(fillerButton, new int[]{
                intTable[0],
                intTable[5],
                intTable[7],
                intTable[9], intTable[11], intTable[3], intTable[13],
                intTable[14],
                intTable[15], intTable[16], intTable[18], intTable[20], intTable[22],
        });

        // Adds a second filler with a different data value from the int table, placed in a
        // separate set of slots.
        SimpleButton grayFillerButton = MenuUtils.fillerButton(Material.STAINED_GLASS_PANE, intTable[23]);
        this.addButton(grayFillerButton, new int[]{
                intTable[4],
                intTable[6],
                intTable[8],
                intTable[10], intTable[1], intTable[12], intTable[2], intTable[24],
                intTable[25], intTable[26], intTable[27], intTable[28], intTable[29], intTable[30],
        });

        //Show holding boosters
        this.addSubMenu(
                new BoosterBrowserMenu(user),
                SimpleButton.create().setStack(
                        () -> ItemBuilder.of(Material.CHEST)
                                .displayName(stringTable[intTable[19]])
                                .lore(
                                        stringTable[intTable[21]],
                                        stringTable[intTable[3]],
                                        stringTable[intTable[23]],
                                        stringTable[intTable[33]] + user.getHoldingBoosters().size(),
                                        stringTable[intTable[34]]
                                )
                                .build()
                )
        , intTable[31]);

        //Show active booster
        this.addButton(
                intTable[32],
                SimpleButton.create().setStack(
                        () -> {
                            // The barrier is the default item and is only swapped out when a
                            // booster is active.
                            ItemBuilder builder = ItemBuilder.of(Material.BARRIER);
                            // The Optional is read inside the supplier, so the item reflects the
                            // user's booster state when it is rendered, not when redraw ran.
                            if (user.getActiveBooster().isPresent()) {
                                Booster booster = user.getActiveBooster().get();
                                // Switches the item to an experience bottle and shows the
                                // booster's configured name and its remaining time, formatted from
                                // a count of seconds.
                                builder.type(Material.EXP_BOTTLE)
                                        .displayName(stringTable[intTable[8]] + booster.getConfig().getName())
                                        .lore(
                                                stringTable[intTable[10]],
                                                stringTable[intTable[1]] + StringUtils.formatTime(TimeUnit.SECONDS, booster.getCurrentTime()),
                                                stringTable[intTable[12]]
                                        );
                            } else {
                                // Without an active booster the barrier keeps its material and
                                // only gets a display name and three lore lines.
                                builder.displayName(stringTable[intTable[2]])
                                        .lore(
                                                stringTable[intTable[15]],
                                                stringTable[intTable[5]],
                                                stringTable[intTable[17]]
                                        );
                            }
                            return builder.build();
                        }
                ).setClickEvent(
                        event -> {
                            // Checked again at click time, since the booster may have started or
                            // ended after the item was drawn.
                            if (user.getActiveBooster().isPresent()) {
                                Booster booster = user.getActiveBooster().get();
                                // Sends the active booster's remaining time, formatted from
                                // seconds the same way as in the item's lore.
                                user.sendMessage(stringTable[intTable[4]] + StringUtils.formatTime(TimeUnit.SECONDS, booster.getCurrentTime()));
                            } else {
                                user.sendMessage(stringTable[intTable[6]]);
                            }
                            // intTable[4] is set to 1, so this always passes true and cancels the
                            // click, which stops the item from being taken out of the menu.
                            event.setCancelled(intTable[4] != 0);
                        }
                )
        );
    }

    /**
     * Base64-decodes the input as UTF-8, then XORs each char with the key char at the same
     * position, wrapping around the key by modulo.
     */
    private static String xorDecode(String encoded, String key) {
        // The Base64 bytes are read as UTF-8 text, so the XOR below runs on chars, not on raw
        // bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int currentvalue = intTable[0];
        char[] values = encoded.toCharArray();
        int max = values.length;
        // Input index and key index move forward together, so the key is reused cyclically over
        // the decoded text.
        for (int value = intTable[0]; value < max; value++, currentvalue++) {
            int v = values[value];
            // XOR only flips bits, so applying the same key again gives back the original char.
            char enchar = (char) (v ^ keyArray[currentvalue % keyArray.length]);
            stringBuilder.append(enchar);
        }
        encoded = String.valueOf(stringBuilder);
        return encoded;
    }

    /**
     * Hashes the secret, keeps the first intTable[15] (1 << 3 = 8) bytes as a DES key, and
     * decrypts the Base64 input into a UTF-8 string.
     */
    private static String decryptDes(String toDecrypt, String secret) {
        try {
            // Preparing key
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").
                    digest(secret.getBytes(StandardCharsets.UTF_8)), intTable[15]), "DES");
            // Preparing Cipher
            Cipher cipher = Cipher.getInstance("DES");
            // intTable[6] is 1 << 1 = 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intTable[6], key);
            // Decription and return result
            return new String(cipher.doFinal(Base64.getDecoder().decode(toDecrypt.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception error) {
            // Every failure, from hashing through decoding, is caught here, so a table slot ends
            // up null instead of halting class loading.
            error.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same steps as decryptDes, but the key is the full digest and the algorithm names
     * are passed as given.
     */
    private static String decryptCipher(String toDecrypt, String secret) {
        try {
            // Preparing key
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").
                    digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            // Preparing Cipher
            Cipher cipher = Cipher.getInstance("");
            // Decrypt mode as in decryptDes; a failure is printed and yields null.
            cipher.init(intTable[6], key);
            // Decription and return result
            return new String(cipher.doFinal(Base64.getDecoder().decode(toDecrypt.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception error) {
            error.printStackTrace();
            return null;
        }
    }

    /**
     * Fills every int-table entry from constant expressions; it must run before initStringTable,
     * which uses these values for its array size and slot indices.
     */
    private static void initIntTable() {
        // Thirty-seven entries, indexed 0 through 36; intTable[36] later sets the string table's
        // length.
        intTable = new int[37];
        intTable[0] = (0x50 ^ 0x57) << 3 & ~((0x7a ^ 0x7d) << 3);
        intTable[1] = 0x3b ^ 0x3e;
        intTable[2] = (0x31 ^ 0x16) << 1 ^ (0xe2 ^ 0xab);
        intTable[3] = 0xa8 ^ 0xa5;
        intTable[4] = 1;
        intTable[5] = 0x7e ^ 0x65 ^ (0xa ^ 3) << 1;
        intTable[6] = 1 << 1;
        intTable[7] = (0x74 ^ 0x57 ^ (0x1a ^ 0xf) << 1) << 1;
        intTable[8] = 3;
        intTable[9] = 0x70 + 0x12 - 0x5b + 0x6e ^ (0xfa ^ 0xbd) << 1;
        intTable[10] = 1 << (1 << 1);
        intTable[11] = ((0x29 ^ 0x30) << 1 ^ (0xbe ^ 0x85)) << (1 << 1);
        intTable[12] = 3 << 1;
        intTable[13] = (0x64 ^ 0x6f) << 1;
        intTable[14] = 0xb5 ^ 0xaa;
        intTable[15] = 1 << 3;
        intTable[16] = (0xa2 ^ 0x91) << 1 ^ (0x2c ^ 0x5b);
        intTable[17] = (0x47 ^ 0x42) << 1;
        intTable[18] = ((0xcc ^ 0x99) << 1 ^ 0x94 + 0x2e - 0xa5 + 0x8a) << 1;
        intTable[19] = 0x70 ^ 0x7b;
        intTable[20] = (0x85 ^ 0xa8) << 1 ^ (0x23 ^ 0x5a);
        intTable[21] = 3 << (1 << 1);
        intTable[22] = ((0xcd ^ 0xc4) << (1 << (1 << 1)) ^ 0x30 + 0x1b - 0x2f + 0x7f) << (1 << 1);
        intTable[23] = (0x56 ^ 0x51) << 1;
        intTable[24] = 0 ^ 0x25;
        intTable[25] = (0x78 + 0x1 - 0x44 + 0x58 ^ (0x4b ^ 0x4) << 1) << 1;
        intTable[26] = 0x1a ^ 0x3d;
        intTable[27] = ((0x13 ^ 0x6) << 1 ^ (0xad ^ 0x82)) << 3;
        intTable[28] = 0x8e + 0x2c - 0x73 + 0x52 ^ (0x82 ^ 0x89) << (1 << (1 << 1));
        intTable[29] = (0x83 ^ 0x96) << 1;
        intTable[30] = 0x7f ^ 0x54;
        intTable[31] = (0xb7 ^ 0xb2) << (1 << 1);
        intTable[32] = 3 << 3;
        intTable[33] = 0x2 + 0x91 - 0x16 + 0x1c ^ (0xa ^ 0x41) << 1;
        intTable[34] = 1 << (1 << (1 << 1));
        intTable[35] = 0x61 ^ 0x72;
        intTable[36] = (0x12 ^ 0x19) << (1 << (1 << 1)) ^ 0x3 + 0x5d - -0x6 + 0x3f;
    }

    /**
     * Fills only the string-table slots used by this class; any slot not assigned here stays null.
     */
    private static void initStringTable() {
        // The array length comes from the int table, so every index used below must be smaller
        // than intTable[36].
        stringTable = new String[intTable[36]];
        stringTable[intTable[0]] = xorDecode("", "");
        stringTable[intTable[4]] = xorDecode("", "");
        stringTable[intTable[6]] = decryptCipher("", "");
        stringTable[intTable[8]] = xorDecode("", "");
        stringTable[intTable[10]] = xorDecode("", "");
        stringTable[intTable[1]] = xorDecode("", "");
        stringTable[intTable[12]] = decryptCipher("", "");
        stringTable[intTable[2]] = decryptCipher("", "");
        stringTable[intTable[15]] = xorDecode("", "");
        stringTable[intTable[5]] = xorDecode("", "");
        stringTable[intTable[17]] = decryptCipher("", "");
        stringTable[intTable[19]] = decryptDes("", "");
        stringTable[intTable[21]] = decryptDes("", "");
        stringTable[intTable[3]] = decryptCipher("", "");
        stringTable[intTable[23]] = decryptDes("", "");
        stringTable[intTable[33]] = decryptDes("", "");
        stringTable[intTable[34]] = decryptCipher("", "");
        stringTable[intTable[16]] = decryptDes("", "");
        stringTable[intTable[7]] = xorDecode("", "");
        stringTable[intTable[35]] = xorDecode("", "");
        stringTable[intTable[31]] = decryptDes("", "");
    }

    /**
     * Final statics may be declared after the methods that use the tables, because the static
     * block assigns them exactly once, after both tables are built.
     */
    private static final String COPYRIGHT_STRING_2;

    /**
     * Shared display text, filled once in the static block and read by the constructor and the
     * button lambdas.
     */
    private static String[] stringTable;

    private static final String COPYRIGHT_STRING;

    private static final String COPYRIGHT_STRING_3;

    /**
     * Holds both the numeric constants and the indices into stringTable.
     */
    private static int[] intTable;

    private static final String COPYRIGHT_STRING_1;

    static {
        BoosterMenu.initIntTable();
        BoosterMenu.initStringTable();
        // Each final field takes a table slot that may be null if its decryption failed.
        COPYRIGHT_STRING_1 = BoosterMenu.stringTable[BoosterMenu.intTable[16]];
        COPYRIGHT_STRING_3 = BoosterMenu.stringTable[BoosterMenu.intTable[7]];
        COPYRIGHT_STRING = BoosterMenu.stringTable[BoosterMenu.intTable[35]];
        COPYRIGHT_STRING_2 = BoosterMenu.stringTable[BoosterMenu.intTable[31]];
    }
}
