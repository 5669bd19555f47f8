/*
 * Builds the page where a player sells items to a shop and handles the sale when an item is
 * clicked. All display text is read from a static string table, and every slot in it is found
 * through a static number table. Both tables are filled once at class load: numbers first, because
 * the string table's size and slots come from it. redrawPages hands the shop's selling items to
 * initActionableButtons with two parts: a factory that draws each item's stack, and a click
 * handler that checks level, shop balance and the player's inventory before it pays out and moves
 * the items.
 */
package brirotro.lshops.menu.def;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.api.object.Shop;
import brirotro.lshops.api.object.ShopItem;
import brirotro.lshops.api.object.User;
import brirotro.lshops.library.bukkit.menu.simple.button.ItemBuilder;
import brirotro.lshops.library.messages.MWMessage;
import brirotro.lshops.utils.BukkitUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class SellMenu extends AbstractShopPage {
    /**
     * Index table filled by initNumbers. Its entries serve as slots in strings, as the strings
     * table size, and as arguments to the decrypt routines.
     */
    private static int[] numbers;
    /**
     * Holds all labels, lore lines and chat messages. A slot is null if its decrypt routine
     * failed.
     */
    private static String[] strings;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_3;
    private static final String COPYRIGHT_STRING_1;

    static {
        // The order is required: initStrings sizes and indexes strings from numbers, and the
        // constants below read both tables.
        SellMenu.initNumbers();
        SellMenu.initStrings();
        COPYRIGHT_STRING_3 = SellMenu.strings[SellMenu.numbers[25]];
        COPYRIGHT_STRING_1 = SellMenu.strings[SellMenu.numbers[26]];
        COPYRIGHT_STRING_2 = SellMenu.strings[SellMenu.numbers[27]];
        COPYRIGHT_STRING = SellMenu.strings[SellMenu.numbers[28]];
    }

    /**
     * Hashes the key text, cuts the digest to numbers[8] bytes to form a DES key, then
     * Base64-decodes the input, decrypts it and reads the result as UTF-8. On any exception it
     * prints the stack trace and returns null.
     */
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), SellMenu.numbers[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(SellMenu.numbers[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Works like decryptDes, except that the full digest becomes the key without being cut, and
     * the algorithm names come from the literals shown.
     */
    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(SellMenu.numbers[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input, then XORs each character with a key character. n steps with i, so
     * key positions repeat: with a key of length 3, input positions 0..5 use key positions
     * 0,1,2,0,1,2.
     */
    private static String decryptXor(final String s, final String s2) {
        final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = SellMenu.numbers[0];
        final char[] charArray2 = s3.toCharArray();
        for (int length = charArray2.length, i = SellMenu.numbers[0]; isLess(i, length); ++i, ++n) {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            "".length();
            if (-" ".length() >= 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    @Override
    public void redrawPages() {
        super.redrawPages();
        final Shop current = this.shopController.getShopByName(this.shop.getRawName()).orElse(this.shop);
        this.initActionableButtons(current.getSellingItems(), (shopItem -> () -> {
            ItemStack stack;
            // An item the user's level unlocks is drawn from a clone of its raw stack. The builder
            // therefore styles a copy, and the price is put into the second lore line.
            if (isAtLeast(this.user.getLevel(), shopItem.getConfig().getRequiredLevel())) {
                stack = ItemBuilder.of(shopItem.getRawStack().clone()).displayName(SellMenu.strings[SellMenu.numbers[10]]).lore(SellMenu.strings[SellMenu.numbers[11]], SellMenu.strings[SellMenu.numbers[12]] + shopItem.getConfig().getPrice() + SellMenu.strings[SellMenu.numbers[13]], SellMenu.strings[SellMenu.numbers[14]], SellMenu.strings[SellMenu.numbers[15]]).build();
                "".length();
                if (-" ".length() > 0) {
                    return null;
                }
            }
            else {
                // A locked item is drawn as a barrier, with the required level written into a lore
                // line. The sale is still blocked by the matching level check in the click
                // handler.
                stack = ItemBuilder.of(Material.BARRIER).displayName(SellMenu.strings[SellMenu.numbers[16]]).lore(SellMenu.strings[SellMenu.numbers[17]], SellMenu.strings[SellMenu.numbers[18]], SellMenu.strings[SellMenu.numbers[19]], SellMenu.strings[SellMenu.numbers[20]], SellMenu.strings[SellMenu.numbers[21]], SellMenu.strings[SellMenu.numbers[22]] + shopItem.getConfig().getRequiredLevel() + SellMenu.strings[SellMenu.numbers[23]], SellMenu.strings[SellMenu.numbers[24]]).build();
            }
            return stack;
        }), (inventoryClickEvent, mwMessage, clickedItem) -> {
            // A click on an item whose level is not reached does nothing and pushes no message.
            if (isAtLeast(this.user.getLevel(), clickedItem.getConfig().getRequiredLevel())) {
                final Player player = (Player)inventoryClickEvent.getWhoClicked();
                final double price = clickedItem.getConfig().getPrice();
                final ItemStack rawStack = clickedItem.getRawStack();
                // The shop pays the player, so the sale is refused when the shop's balance is
                // below the price. For example, with a balance of 50 and a price of 80,
                // compareDoubles gives -1. This check reads the page's own shop, not the one
                // looked up again above.
                if (isNegative(compareDoubles(this.shop.getCurrentBalance(), price))) {
                    mwMessage.push(SellMenu.strings[SellMenu.numbers[1]]);
                    "".length();
                    if (" ".length() << " ".length() <= ((0x24 ^ 0x29) << " ".length() & ~((0xa9 ^ 0xa4) << " ".length()))) {
                        return;
                    }
                }
                else if (isZero(BukkitUtils.containsItem(player, rawStack.getType(), rawStack.getAmount()) ? 1 : 0)) {
                    mwMessage.push(SellMenu.strings[SellMenu.numbers[2]] + localize(rawStack.getType()) + SellMenu.strings[SellMenu.numbers[3]] + rawStack.getAmount() + SellMenu.strings[SellMenu.numbers[4]]);
                    "".length();
                    if (null != null) {
                        return;
                    }
                }
                else {
                    // This flag decides at 139 whether the sale is paid out. Only a matching
                    // buying entry that is full changes it from its start value. If no matching
                    // entry exists, the flag stays unchanged and no count is raised.
                    final AtomicBoolean atomicBoolean = new AtomicBoolean(SellMenu.numbers[1] != 0);
                    this.shop.foundSameBuying(clickedItem).ifPresent(buyingItem -> {
                        if (isNonZero(buyingItem.isFull() ? 1 : 0)) {
                            atomicBoolean.set(SellMenu.numbers[0] != 0);
                            "".length();
                            if (4 < -1) {
                                return;
                            }
                        }
                        else {
                            // A matching entry with room records one more sale through
                            // incrementCount.
                            buyingItem.incrementCount();
                        }
                    });
                    if (isNonZero(atomicBoolean.get() ? 1 : 0)) {
                        // Pays the player, takes the stack out of their inventory, then lowers the
                        // shop's balance by the same price. The success message then reports item,
                        // amount and price. The leftover result of removeItem is not read.
                        this.economy.depositPlayer(player, price);
                        "".length();
                        final PlayerInventory inventory = inventoryClickEvent.getWhoClicked().getInventory();
                        inventory.removeItem(new ItemStack[] { rawStack });
                        "".length();
                        this.shop.withdrawCurrentBalance(price);
                        mwMessage.push(SellMenu.strings[SellMenu.numbers[5]] + localize(rawStack.getType()) + SellMenu.strings[SellMenu.numbers[6]] + rawStack.getAmount() + SellMenu.strings[SellMenu.numbers[7]] + price + SellMenu.strings[SellMenu.numbers[8]]);
                        "".length();
                        if (null != null) {
                            return;
                        }
                    }
                    else {
                        // Reached when the matching buying entry was full. Nothing is paid or
                        // removed.
                        mwMessage.push(SellMenu.strings[SellMenu.numbers[9]]);
                        "".length();
                    }
                }
            }
        });
    }

    /**
     * True when the user's level equals or exceeds the requirement. For example, level 5 against a
     * requirement of 5 passes.
     */
    private static boolean isAtLeast(final int n, final int n2) {
        return n >= n2;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isNegative(final int n) {
        return n < 0;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }

    /**
     * Gives -1, 0 or 1 for less, equal or greater. A NaN on either side fails both tests and gives
     * 1, so the balance check above does not refuse a sale for that reason.
     */
    private static int compareDoubles(final double d, final double d1) {
        return d < d1 ? -1 : d == d1 ? 0 : 1;
    }

    /**
     * Fills all 30 slots from string lengths, shifts and XORs. Callers rely only on the indexes
     * that result.
     */
    private static void initNumbers() {
        numbers = new int[30];
        numbers[0] = " ".length() << ("   ".length() << " ".length())
                & ~(" ".length() << ("   ".length() << " ".length()));
        numbers[1] = " ".length();
        numbers[2] = " ".length() << " ".length();
        numbers[3] = "   ".length();
        numbers[4] = " ".length() << (" ".length() << " ".length());
        numbers[5] = 0x7b ^ 0x28 ^ (0x4f ^ 0x64) << " ".length();
        numbers[6] = "   ".length() << " ".length();
        numbers[7] = 0xc4 ^ 0xc3;
        numbers[8] = " ".length() << "   ".length();
        numbers[9] = 0x22 ^ 9 ^ (0x41 ^ 0x50) << " ".length();
        numbers[10] = ((0x14 ^ 0x2f) << " ".length() ^ (0x70 ^ 3)) << " ".length();
        numbers[11] = 0x76 ^ 0x7d;
        numbers[12] = "   ".length() << (" ".length() << " ".length());
        numbers[13] = 0x21 ^ 0x2c;
        numbers[14] = (0xd5 ^ 0x98 ^ (0x33 ^ 0x16) << " ".length()) << " ".length();
        numbers[15] = 0x5c ^ 0x53;
        numbers[16] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        numbers[17] = 0xf1 ^ 0xb2 ^ (0x4c ^ 0x65) << " ".length();
        numbers[18] = (0x35 ^ 0x3c) << " ".length();
        numbers[19] = 0x8b ^ 0x98;
        numbers[20] = (0xab ^ 0xae) << (" ".length() << " ".length());
        numbers[21] = 0x9e ^ 0x8b;
        numbers[22] = (0xb6 ^ 0xbd) << " ".length();
        numbers[23] = 0xf ^ 0x18;
        numbers[24] = "   ".length() << "   ".length();
        numbers[25] = 0xe ^ 0x17;
        numbers[26] = (113 + 95 - 183 + 108 ^ (0x20 ^ 0x31) << "   ".length()) << " ".length();
        numbers[27] = 0x6d ^ 0x76;
        numbers[28] = (0x85 ^ 0x82) << (" ".length() << " ".length());
        numbers[29] = 0x3c ^ 0x21;
    }

    /**
     * Fills each slot of strings with one of the three decrypt routines. A routine that fails
     * leaves its slot null, and that null then shows up where the text is used.
     */
    private static void initStrings() {
        strings = new String[SellMenu.numbers[29]];
        strings[SellMenu.numbers[0]] = decryptXor("", "");
        strings[SellMenu.numbers[1]] = decryptDes("", "");
        strings[SellMenu.numbers[2]] = decryptCipher("", "");
        strings[SellMenu.numbers[3]] = decryptCipher("", "");
        strings[SellMenu.numbers[4]] = decryptXor("", "");
        strings[SellMenu.numbers[5]] = decryptDes("", "");
        strings[SellMenu.numbers[6]] = decryptCipher("", "");
        strings[SellMenu.numbers[7]] = decryptDes("", "");
        strings[SellMenu.numbers[8]] = decryptDes("", "");
        strings[SellMenu.numbers[9]] = decryptCipher("", "");
        strings[SellMenu.numbers[10]] = decryptDes("", "");
        strings[SellMenu.numbers[11]] = decryptDes("", "");
        strings[SellMenu.numbers[12]] = decryptCipher("", "");
        strings[SellMenu.numbers[13]] = decryptCipher("", "");
        strings[SellMenu.numbers[14]] = decryptXor("", "");
        strings[SellMenu.numbers[15]] = decryptDes("", "");
        strings[SellMenu.numbers[16]] = decryptDes("", "");
        strings[SellMenu.numbers[17]] = decryptCipher("", "");
        strings[SellMenu.numbers[18]] = decryptCipher("", "");
        strings[SellMenu.numbers[19]] = decryptCipher("", "");
        strings[SellMenu.numbers[20]] = decryptCipher("", "");
        strings[SellMenu.numbers[21]] = decryptDes("", "");
        strings[SellMenu.numbers[22]] = decryptXor("", "");
        strings[SellMenu.numbers[23]] = decryptXor("", "");
        strings[SellMenu.numbers[24]] = decryptXor("", "");
        strings[SellMenu.numbers[25]] = decryptDes("", "");
        strings[SellMenu.numbers[26]] = decryptCipher("", "");
        strings[SellMenu.numbers[27]] = decryptCipher("", "");
        strings[SellMenu.numbers[28]] = decryptXor("", "");
    }

    /**
     * Passes the string at slot numbers[0] to the page base as its third argument.
     */
    SellMenu(final Shop shop, final User user) {
        super(shop, user, SellMenu.strings[SellMenu.numbers[0]]);
    }
}
