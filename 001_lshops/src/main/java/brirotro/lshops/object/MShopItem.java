package brirotro.lshops.object;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.api.object.ShopItem;
import brirotro.lshops.config.ShopItemConfig;

import org.bukkit.inventory.ItemStack;

public class MShopItem implements ShopItem {

    private final ItemStack rawStack;
    /**
     * Built in the constructor from the shop name, buy flag and stack, and left out of Java
     * serialization.
     */
    private final transient ShopItemConfig config;

    /**
     * The constructor sets this without any check, so the range guards apply only to later
     * changes.
     */
    private int currentCount;

    private static String[] stringTable;
    private static int[] intTable;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_3;

    public MShopItem(String shopName, boolean buy,
                     int initialCount, ItemStack rawStack) {
        this.currentCount = initialCount;
        this.rawStack = rawStack;
        this.config = new ShopItemConfig(shopName, buy, rawStack);
    }

    @Override
    public int getCurrentCount() {
	return currentCount;
    }

    @Override
    public ShopItemConfig getConfig() {
        return config;
    }

    @Override
    public ItemStack getRawStack() {
        return rawStack;
    }

    @Override
    public boolean isFull() {
        // Counts as full at or above the maximum, so with a maximum of 64 a count of 64 returns
        // true.
        return isAtLeast(currentCount, this.config.getMaxCount());
    }

    @Override
    public void setCurrentCount(int amount) {
        // Zero and negative values are rejected, so this method cannot set the count to zero.
        if (!isPositive(amount))
            return;
        // A value equal to the maximum is accepted, and anything above it is ignored.
        if (isLessThan(this.config.getMaxCount(), amount))
            return;

        this.currentCount = amount;
    }

    @Override
    public void incrementCount() {
        // An item whose count is already 0 is not raised by this method.
        if (!isPositive(currentCount))
            return;
        if (!isLessThan(currentCount, this.config.getMaxCount()))
            return;

        this.currentCount++;
    }

    @Override
    public void decrementCount() {
        // Stops at zero, so decrementing from 1 gives 0 and further calls do nothing.
        if (!isPositive(currentCount))
            return;

        this.currentCount--;
    }

    @Override
    public void addCount(int amount) {
        if (!isPositive(amount))
            return;
        // The whole amount is rejected rather than clamped: with a maximum of 10 and a count of 8,
        // adding 3 leaves the count at 8.
        if (isLessThan(this.config.getMaxCount(), currentCount + amount))
            return;

        currentCount += amount;
    }

    @Override
    public void removeCount(int amount) {
        if (!isPositive(amount))
            return;
        // Removing exactly the current count is allowed and leaves 0.
        if (isLessThan(currentCount, amount))
            return;

        currentCount -= amount;
    }

    @Override
    public void incrementConfiguredCount() {
        if (!isPositive(config.getRefillValue()))
            return;
        if (!isLessThan(currentCount, this.config.getMaxCount()))
            return;

        // Clamps to the maximum: with a maximum of 10, a count of 8 and a refill value of 5, the
        // result is 10.
        currentCount = Math.min(currentCount + config.getRefillValue(), this.config.getMaxCount());
    }

    private static boolean isAtLeast(int value, int bound) {
        return value >= bound;
    }

    private static boolean isLessThan(int value, int bound) {
        return value < bound;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static void initIntTable() {
        // Slots 0 and 1 hold each other's index and every other slot holds its own, and all
        // string-table lookups go through this table.
        intTable = new int[9];
        intTable[0] = 1;
        intTable[1] = 0;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 7;
        intTable[8] = 8;
    }

    @Override
    public String toString() {
        // The four labels are picked through intTable, so intTable[1], which is 0, puts
        // stringTable[0] before the stack.
        return (stringTable[intTable[1]] + getRawStack()
                + stringTable[intTable[0]] + getCurrentCount() + stringTable[intTable[2]] + getConfig() + stringTable[intTable[3]]);
    }

    // Decodes the encoded string constants used by this class.
    private static void initStringTable() {
        // intTable[8] is 8, which gives exactly the eight slots filled below.
        stringTable = new String[intTable[8]];
        stringTable[intTable[1]] = xorDecode("", "");
        stringTable[intTable[0]] = xorDecode("", "");
        stringTable[intTable[2]] = decryptWithHashedKey("", "");
        stringTable[intTable[3]] = xorDecode("", "");
        stringTable[intTable[4]] = decryptDes("",
                "");
        stringTable[intTable[5]] = xorDecode("", "");
        stringTable[intTable[6]] = decryptDes("",
                "");
        stringTable[intTable[7]] = decryptDes("",
                "");
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[1];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = intTable[1]; isLessThan(i, length); i++) {
            char c = chars[i];

            // The key repeats cyclically: with a 3-character key, the fourth character is XORed
            // with key character 0 again.
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));

            keyIndex++;
        }

        return String.valueOf(result);
    }

    private static String decryptWithHashedKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "");
            Cipher cipher = Cipher.getInstance("");
            // intTable[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intTable[2], keySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // On any failure the trace is printed and null is returned, so that slot and any
            // constant copied from it become null.
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec =
                    new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                            intTable[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], keySpec);

            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    static {
        // This must run first, because initStringTable and the decode helpers read intTable.
        initIntTable();
        initStringTable();

        // The constants are copied from slots 4 to 7, which toString does not use.
        COPYRIGHT_STRING_2 = stringTable[intTable[4]];
        COPYRIGHT_STRING = stringTable[intTable[5]];
        COPYRIGHT_STRING_1 = stringTable[intTable[6]];
        COPYRIGHT_STRING_3 = stringTable[intTable[7]];
    }
}
