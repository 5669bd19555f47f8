/*
 * Reads one shop item's settings (required level, maximum count, refill value and price) from the
 * buy or sell configuration inherited from ShopRelatedConfig. Each setting's key joins a prefix
 * and a suffix from stringTable around a fragment built from the stack's material, amount and
 * durability. The static initializer fills intTable first, then stringTable, whose size and slots
 * come from intTable. The string entries come from three helpers that Base64-decode their input
 * and then run a cipher or a repeating-key XOR over it.
 */
package brirotro.lshops.config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class ShopItemConfig extends ShopRelatedConfig {

    private final double price;
    private final int refillValue, maxCount, requiredLevel;

    /**
     * The buy flag picks which configuration is read. When a key is absent the defaults apply:
     * required level 1, max count 10000 when buying and -1 when selling, refill value 5 when
     * buying and -1 when selling, and price 2000.0.
     */
    public ShopItemConfig(String shopName, boolean buy, ItemStack stack) {
        super(shopName);

        FileConfiguration cfg = buy ? buyConfig : sellConfig;

        // level config
        requiredLevel = cfg.getInt(stringTable[0] + ofStack(stack) + stringTable[1], intTable[1]);

        // max-size config
        maxCount = cfg.getInt(stringTable[2] + ofStack(stack) + stringTable[3],
                buy ? intTable[4] : intTable[5]);

        // refill value
        refillValue = cfg.getInt(stringTable[4] + ofStack(stack) + stringTable[5],
                buy ? intTable[7] : intTable[5]);

        // price config
        price = cfg.getDouble(stringTable[6] + ofStack(stack) + stringTable[7], 2000.0D);
    }

    public double getPrice() {
        return price;
    }

    public int getRefillValue() {
        return refillValue;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getRequiredLevel() {
        return requiredLevel;
    }

    /**
     * Builds the per-item key fragment as the lowercased material name, a separator, the amount, a
     * second separator and the durability. A stack of 16 with durability 0 yields the material
     * name, then 16, then 0, joined by those separators.
     */
    private String ofStack(ItemStack stack) {
        return stack.getType().toString().toLowerCase() + stringTable[intTable[10]] + stack.getAmount() + stringTable[9] + stack.getDurability();
    }

    @Override
    public String toString() {
        // Joins the four getter values between fixed text pieces from stringTable, in the order
        // required level, max count, refill value, price.
        return stringTable[10] + getRequiredLevel() + stringTable[11] + getMaxCount() + stringTable[12] + getRefillValue() + stringTable[13] + getPrice() + stringTable[14];
    }

    private static final String COPYRIGHT_STRING,
                                COPYRIGHT_STRING_1,
                                COPYRIGHT_STRING_2,
                                COPYRIGHT_STRING_3;
    private static String[] stringTable;
    private static int[] intTable;

    static {
        // intTable must be filled first, because initStringTable takes its array size and slot
        // indices from it.
        initIntTable();
        initStringTable();
        COPYRIGHT_STRING_2 = stringTable[intTable[17]];
        COPYRIGHT_STRING_1 = stringTable[intTable[18]];
        COPYRIGHT_STRING_3 = stringTable[intTable[19]];
        COPYRIGHT_STRING = stringTable[intTable[20]];
    }

    private static void initStringTable() {
        // intTable[21] is 19, so slots 0 to 18 exist.
        stringTable = new String[intTable[21]];
        stringTable[intTable[0]] = decryptCipher("", "");
        stringTable[intTable[1]] = decryptCipher("", "");
        stringTable[intTable[2]] = decryptDes("", "");
        stringTable[intTable[3]] = xorDecode("", "");
        stringTable[intTable[6]] = xorDecode("", "");
        stringTable[intTable[7]] = xorDecode("", "");
        stringTable[intTable[8]] = decryptCipher("", "");
        stringTable[intTable[9]] = decryptDes("", "");
        stringTable[intTable[10]] = xorDecode("", "");
        stringTable[intTable[11]] = decryptDes("", "");
        stringTable[intTable[12]] = xorDecode("", "");
        stringTable[intTable[13]] = decryptDes("", "");
        stringTable[intTable[14]] = decryptDes("", "");
        stringTable[intTable[15]] = decryptCipher("", "");
        stringTable[intTable[16]] = decryptCipher("", "");
        stringTable[intTable[17]] = decryptCipher("", "");
        stringTable[intTable[18]] = decryptCipher("", "");
        stringTable[intTable[19]] = decryptDes("", "");
        stringTable[intTable[20]] = decryptDes("", "");
    }

    private static void initIntTable() {
        // From index 6 on, each entry holds its index minus two. For example, intTable[10] is 8,
        // and intTable[21] is 19.
        intTable = new int[22];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = 10000;
        intTable[5] = -1;
        intTable[6] = 4;
        intTable[7] = 5;
        intTable[8] = 6;
        intTable[9] = 7;
        intTable[10] = 8;
        intTable[11] = 9;
        intTable[12] = 10;
        intTable[13] = 11;
        intTable[14] = 12;
        intTable[15] = 13;
        intTable[16] = 14;
        intTable[17] = 15;
        intTable[18] = 16;
        intTable[19] = 17;
        intTable[20] = 18;
        intTable[21] = 19;
    }

    /**
     * Hashes the key with a MessageDigest and uses the digest as the cipher key. It then decrypts
     * the Base64-decoded input and reads the result as UTF-8. Any exception prints its stack trace
     * and makes the method return null, so that slot of stringTable is null.
     */
    private static String decryptCipher(String base64, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            SecretKeySpec keySpec = new SecretKeySpec(md.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String base64, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            // DES keys are 8 bytes, so the digest is cut to intTable[10], which is 8.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)), intTable[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes the input to text, then XORs each character with the key character at the
     * same position modulo the key length. With a key of length 3, the character at position 4
     * pairs with key character 1.
     */
    private static String xorDecode(String base64, String key) {
        base64 = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder buffer = new StringBuilder();
        for (int i = intTable[0], index = intTable[0], keyLength = key.length(); isLessThan(i, base64.toCharArray().length); i++) {
            char c = base64.toCharArray()[i];
            buffer.append((char) (c ^ (key.toCharArray()[index % keyLength])));
            ++index;
        }
        return buffer.toString();
    }

    /**
     * A plain less-than test, used as the loop bound in xorDecode.
     */
    private static boolean isLessThan(int current, int length) {
        return current < length;
    }

}
