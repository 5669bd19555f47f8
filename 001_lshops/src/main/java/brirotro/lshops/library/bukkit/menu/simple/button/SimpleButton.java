/*
 * Pairs a click handler with a supplier of the item a menu shows in a slot. Its setters return
 * this, so calls can be chained from create. Menus evaluate the supplier each time they update. A
 * static initializer fills an int table and one decrypted string, and toString uses both.
 */
package brirotro.lshops.library.bukkit.menu.simple.button;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class SimpleButton {

    static {
        // initConstants must run first because initStrings reads ints; the field declarations
        // below have no initializers, so they don't reset these values.
        initConstants();
        initStrings();
    }

    private Consumer<InventoryClickEvent> clickEventConsumer;
    private Supplier<ItemStack> stack;

    private static int[] ints;
    private static String[] strings;

    public SimpleButton setClickEvent(Consumer<InventoryClickEvent> consumer) {
        this.clickEventConsumer = consumer;
        return this;
    }

    public Consumer<InventoryClickEvent> getClickEventConsumer() {
        return clickEventConsumer;
    }

    public SimpleButton setStack(Supplier<ItemStack> stack) {
        this.stack = stack;
        return this;
    }

    public Supplier<ItemStack> getStack() {
        return stack;
    }

    @Override
    public String toString() {
        // Joins the decrypted string, the supplier's own toString and the character whose code is
        // ints[1].
        return strings[ints[0]] + stack + (char) ints[1];
    }

    public static SimpleButton create() {
        return new SimpleButton();
    }

    private static void initConstants() {
        ints = new int[5];
        ints[0] = 0;
        ints[1] = 0x7d;
        // ^ binds looser than <<, so these give ints[2] = 1, ints[3] = 8 and ints[4] = 2, which
        // equals Cipher.DECRYPT_MODE.
        ints[2] = 0 ^ 1;
        ints[3] = 0 ^ 1 << 3;
        ints[4] = 0 ^ 1 << 1;
    }

    private static void initStrings() {
        // ints[2] is 1, so the array holds just the one decrypted string.
        strings = new String[ints[2]];
        strings[ints[0]] = decrypt("gK681EplqJOWUSL/VdqcDQPyNTw7viM2", "cZNrf");
    }

    // DES-decrypts a Base64 string with a key derived from the MD5 of the key string
    private static String decrypt(String encryptedString, String keyString) {
        try {
            // The 16-byte MD5 digest is cut down to ints[3] = 8 bytes, the length of a DES key.
            SecretKeySpec secretKey =   new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(keyString.getBytes(StandardCharsets.UTF_8)), ints[3]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
