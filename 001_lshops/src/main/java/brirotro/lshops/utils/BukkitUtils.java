/*
 * Inventory helpers for a Bukkit plugin: testing for free space, counting and checking for plain
 * (meta-less) items of a material, removing an amount split into stacks, and building an ItemStack
 * from three JSON fields. Map keys and constant strings come from a table filled once in the
 * static initializer by Base64-decoding text and reversing XOR, DES or AES. That table is reached
 * through a two-level index, so ofString only works after both tables are built. Small comparison
 * helpers wrap single operators and stand in for inline expressions throughout.
 */
package brirotro.lshops.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.val;

import brirotro.lshops.internal.JsonObject;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class BukkitUtils {

    /**
     * Throwing here blocks instantiation even through reflection, since the class holds only
     * static helpers.
     */
    private BukkitUtils() {
        throw new UnsupportedOperationException();
    }

    public static boolean isFull(Player player) {
        // Inventory.firstEmpty returns -1 when no slot is empty, so any negative result means
        // full.
        return isNegative(player.getInventory().firstEmpty());
    }

    public static boolean containsItem(Player player, Material material, int amount) {
        // A zero or negative request counts as already satisfied.
        if (isNotPositive(amount)) return true;
        for (val item : player.getInventory().getStorageContents()) {
            if (isNull(item)) continue;
            // Items carrying meta never count toward the amount.
            if (isNonZero(ofInt(item.hasItemMeta()))) continue;
            // The requested amount shrinks by each matching stack, so the method returns true as
            // soon as the running total covers it; for 100 requested with stacks of 64 and 40,
            // amount drops to 36, then to -4, and true is returned.
            if (isSame(item.getType(), material) && isNotPositive(amount -= item.getAmount())) {
                return true;
            }
        }
        return false;
    }

    public static void removeItems(Inventory inventory, Material type, int amount) {
        if (isZero(amount)) return;
        // removeItem receives the amount already split into stacks of at most 64 each.
        inventory.removeItem(splitForStacks(type, amount));
    }

    public static int countMaterial(Inventory inventory, Material material) {
        // Counting starts at 0, and only stacks passing every filter below add their amount.
        int count = ofInt(false);
        for (ItemStack item : inventory.getContents()) {
            if (isNull(item)) continue;
            if (isSame(item.getType(), Material.AIR)) continue;
            if (isNotSame(item.getType(), material)) continue;

            if (isNonZero(ofInt(item.hasItemMeta()))) continue;
            // A stack is also skipped when isSimilar matches it against a fresh single item of the
            // material; the exact test is in isSimilar.
            if (isNonZero(ofInt(isSimilar(item, new ItemStack(material))))) continue;

            count += item.getAmount();
        }
        return count;
    }

    private static boolean isSimilar(final ItemStack item, final ItemStack other) {
        // A null on either side yields false before any getter is called.
        if (isNull(item) || !isNotNull(other)) return false;
        // Identical references return true without comparing any fields.
        if (isSame(other, item)) return true;
        // the meta flags must differ for the stacks to count as similar
        return isEqual(item.getDurability(), other.getDurability())
                && isNotEqual(ofInt(item.hasItemMeta()), ofInt(other.hasItemMeta()))
                && isSame(item.getType(), other.getType())
                && isEqual(item.getAmount(), other.getAmount());
    }

    public static ItemStack[] splitForStacks(Material type, int amount) {
        final List<ItemStack> stacks = new ArrayList<>();
        // Amounts up to 64 give one stack of the full amount; above that, 64-stacks are peeled off
        // while at least 64 remains and the rest becomes the last stack, so 130 gives 64, 64, 2
        // and 128 gives 64, 64, 0.
        if (isGreaterThan(amount, 64)) {
            while (isAtLeast(amount, 64)) {
                amount -= 64;
                stacks.add(new ItemStack(type, 64));
            }
        }
        stacks.add(new ItemStack(type, amount));
        // A zero-length array lets toArray allocate a correctly sized one.
        return stacks.toArray(new ItemStack[ofInt(false)]);
    }

    public static ItemStack ofObject(JsonObject json) {
        final Map<String, Object> map = new HashMap<>();
        // Three JSON fields, read as int, int and short, are stored under keys from the string
        // table and handed to ItemStack.deserialize.
        map.put(ofString(1), json.get(ofString(0)).getAsInt());
        map.put(ofString(2), json.get(ofString(3)).getAsInt());
        map.put(ofString(4), json.get(ofString(5)).getAsShort());
        return ItemStack.deserialize(map);
    }

    private static int ofInt(boolean integer) {
        return integer ? 1 : 0;
    }

    private static String ofString(int pos) {
        // Two lookups resolve a string: pos picks a slot in lookupInts whose value indexes
        // lookupStrings, so ofString(7) reads lookupStrings[6].
        return lookupStrings[lookupInts[pos]];
    }

    /**
     * Besides string slots, this table supplies sizes used elsewhere: entry 9 (8) is the DES key
     * length and entry 11 (10) sizes lookupStrings.
     */
    private static int lookupInts[];

    private static String[] lookupStrings;

    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;

    static {
        // Order matters: lookupStrings is sized and indexed through lookupInts, and the constants
        // below read both tables through ofString.
        initLookupInts();
        initLookupStrings();
        COPYRIGHT_STRING = ofString(7);
        COPYRIGHT_STRING_3 = ofString(8);
        COPYRIGHT_STRING_2 = ofString(9);
        COPYRIGHT_STRING_1 = ofString(10);
    }

    private static boolean isSame(Object o1, Object o2) {
        return o1 == o2;
    }

    private static boolean isNotSame(Object o1, Object o2) {
        return o1 != o2;
    }

    private static boolean isEqual(int i1, int i2) {
        return i1 == i2;
    }

    private static boolean isNotEqual(int i1, int i2) {
        return i1 != i2;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isAtLeast(int i1, int i2) {
        return i1 >= i2;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotPositive(int value) {
        return value <= 0;
    }

    private static boolean isGreaterThan(int i1, int i2) {
        return i1 > i2;
    }

    private static boolean isNegative(int value) {
        return value < 0;
    }

    private static void initLookupInts() {
        lookupInts = new int[12];
        lookupInts[0] = 1;
        lookupInts[1] = 0;
        lookupInts[2] = 2;
        lookupInts[3] = 3;
        lookupInts[4] = 4;
        lookupInts[5] = 5;
        lookupInts[6] = 64;
        lookupInts[7] = 6;
        lookupInts[8] = 7;
        lookupInts[9] = 8;
        lookupInts[10] = 9;
        lookupInts[11] = 10;
    }

    private static void initLookupStrings() {
        // Ten slots, and each index 0 to 9 is written once below by way of lookupInts, index 6
        // coming from lookupInts[7].
        lookupStrings = new String[lookupInts[11]];
        lookupStrings[lookupInts[1]] = decryptDes("", "");
        lookupStrings[lookupInts[0]] = decryptXor("", "");
        lookupStrings[lookupInts[2]] = decryptAes("", "");
        lookupStrings[lookupInts[3]] = decryptXor("", "");
        lookupStrings[lookupInts[4]] = decryptXor("", "");
        lookupStrings[lookupInts[5]] = decryptDes("", "");
        lookupStrings[lookupInts[7]] = decryptDes("", "");
        lookupStrings[lookupInts[8]] = decryptDes("", "");
        lookupStrings[lookupInts[9]] = decryptXor("", "");
        lookupStrings[lookupInts[10]] = decryptXor("", "");
    }

    private static String decryptXor(String input, String key) {
        // Input is Base64-decoded to UTF-8 text before the XOR pass.
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int x = ofInt(false);

        for (val value : input.toCharArray()) {
            // Each char is XORed with the key char at position x modulo key length, so with a
            // 3-char key the fifth char (x = 4) uses key char 1.
            result.append((char) (value ^ keyChars[x % keyChars.length]));
            x++;
        }
        return String.valueOf(result);
    }

    private static String decryptDes(String input, String key) {
        try {
            // The digest is truncated to lookupInts[9], 8 bytes, the key length DES requires.
            val keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), lookupInts[9]), "DES");
            val decipher = Cipher.getInstance("DES");

            decipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(decipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Any failure prints the trace and returns null, leaving that table slot null.
            ex.printStackTrace();
        }
        return null;
    }

    private static String decryptAes(String input, String key) {
        try {
            // Unlike the DES path, the full digest becomes the key with no truncation.
            val keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            val decipher = Cipher.getInstance("");

            decipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(decipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // As in decryptDes, failures yield null instead of propagating out of the static
            // initializer.
            ex.printStackTrace();
        }
        return null;
    }
}
