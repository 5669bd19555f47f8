/*
 * Builds reusable menu buttons for page navigation and click-cancelling filler slots, with their
 * labels read from a static string table. The static initializer fills an index table first and
 * then decodes each string-table entry through one of three decoders. Both tables must exist
 * before any button factory runs, because every slot position and the table size are read from the
 * index table. Each factory passes a supplier, so the strings are looked up when the item stack is
 * built, not when the button is created.
 */
package brirotro.lshops.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.library.bukkit.menu.simple.button.ItemBuilder;
import brirotro.lshops.library.bukkit.menu.simple.button.SimpleButton;

import org.bukkit.Material;

public final class MenuUtils
{
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
    private static String[] strings;
    private static int[] indices;

    static {
        // initIndices has to run before initStrings, because initStrings reads the array length
        // and every slot position from the index table.
        initIndices();
        initStrings();
        // These four constant fields copy entries out of the string table after it has been
        // filled.
        COPYRIGHT_STRING_1 = MenuUtils.strings[MenuUtils.indices[7]];
        COPYRIGHT_STRING_2 = MenuUtils.strings[MenuUtils.indices[8]];
        COPYRIGHT_STRING = MenuUtils.strings[MenuUtils.indices[9]];
        COPYRIGHT_STRING_3 = MenuUtils.strings[MenuUtils.indices[10]];
    }
    
    // Base64-decodes the text and XORs it with the repeating key
    private static String decryptXor(String text, final String key) {
        // The Base64 bytes are turned back into UTF-8 text before the XOR, so the key is applied
        // per char rather than per byte.
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decrypt = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = MenuUtils.indices[0];
        final char[] textChars = text.toCharArray();
        final int length = textChars.length;
        int i = MenuUtils.indices[0];
        while (isLessThan(i, length)) {
            final char c = textChars[i];
            // Taking keyIndex modulo the key length makes a short key repeat across a longer text.
            decrypt.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
            if (((86 + 29 - -56 + 24 ^ (0x15 ^ 0x5a) << " ".length())
                    & (0x42 ^ 0x61 ^ (0x1a ^ 0x25) << " ".length() ^ -" ".length())) <= -" ".length()) {
                return null;
            }
        }
        return String.valueOf(decrypt);
    }
    
    /**
     * The arrow's display name and both lore lines are looked up each time the supplier builds the
     * stack.
     */
    public static SimpleButton nextPageButton() {
        return SimpleButton.create().setStack(() -> ItemBuilder.of(Material.ARROW).displayName(MenuUtils.strings[MenuUtils.indices[3]]).lore(new String[] { MenuUtils.strings[MenuUtils.indices[4]], MenuUtils.strings[MenuUtils.indices[5]] }).build());
    }
    
    /**
     * Throwing here stops instantiation even through reflection, so the class is used only through
     * its static methods.
     */
    private MenuUtils() {
        throw new UnsupportedOperationException();
    }
    
    private static String decryptDes(String text, final String key) {
        try {
            // The key string is hashed and the digest is cut with Arrays.copyOf to a length taken
            // from the index table. DES keys are 8 bytes long.
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), MenuUtils.indices[8]), "DES");
            final Cipher des = Cipher.getInstance("DES");
            // The cipher mode constant passed to init is also read from the index table. doFinal
            // then runs over the Base64-decoded input.
            des.init(MenuUtils.indices[1], secretKey);
            return new String(des.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Any failure is printed and returned as null, so a string-table slot can end up
            // holding null.
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * The handler cancels the click when the index-table entry it reads is non-zero. The stack
     * uses the given material, with data applied as its durability.
     */
    public static SimpleButton fillerButton(final Material material, final int data) {
        return SimpleButton.create().setClickEvent(event -> event.setCancelled(MenuUtils.indices[2] != 0)).setStack(() -> ItemBuilder.of(material).durability(data).displayName(MenuUtils.strings[MenuUtils.indices[6]]).build());
    }
    
    /**
     * This mirrors nextPageButton, but reads its name and lore from other string-table slots.
     */
    public static SimpleButton previousPageButton() {
        return SimpleButton.create().setStack(() -> ItemBuilder.of(Material.ARROW).displayName(MenuUtils.strings[MenuUtils.indices[0]]).lore(new String[] { MenuUtils.strings[MenuUtils.indices[2]], MenuUtils.strings[MenuUtils.indices[1]] }).build());
    }
    
    /**
     * This is a plain less-than test, used as the loop condition in decryptXor.
     */
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    /**
     * Fills a twelve-slot table with constants built from string lengths, shifts and XORs. The
     * last slot sets the size of the string table.
     */
    private static void initIndices() {
        MenuUtils.indices = new int[12];
        MenuUtils.indices[0] = " ".length() << (0x53 ^ 0x56) & ~(" ".length() << (4 ^ 1));
        MenuUtils.indices[1] = " ".length() << " ".length();
        MenuUtils.indices[2] = " ".length();
        MenuUtils.indices[3] = "   ".length();
        MenuUtils.indices[4] = " ".length() << (" ".length() << " ".length());
        MenuUtils.indices[5] = 0x4b ^ 0x26 ^ (0x39 ^ 0x34) << "   ".length();
        MenuUtils.indices[6] = "   ".length() << " ".length();
        MenuUtils.indices[7] = "   ".length() << (" ".length() << " ".length()) ^ (0x40 ^ 0x4b);
        MenuUtils.indices[8] = " ".length() << "   ".length();
        MenuUtils.indices[9] = (0xb7 ^ 0xba) << (" ".length() << " ".length()) ^ (0xa4 ^ 0x99);
        MenuUtils.indices[10] = (0x9f ^ 0xc2 ^ (0x86 ^ 0x8d) << "   ".length()) << " ".length();
        MenuUtils.indices[11] = 0xa4 ^ 0xaf;
    }
    
    private static void initStrings() {
        (MenuUtils.strings = new String[MenuUtils.indices[11]])[MenuUtils.indices[0]] = decryptXor("", "");
        MenuUtils.strings[MenuUtils.indices[2]] = decryptDesDigest("", "");
        MenuUtils.strings[MenuUtils.indices[1]] = decryptXor("", "");
        MenuUtils.strings[MenuUtils.indices[3]] = decryptXor("", "");
        MenuUtils.strings[MenuUtils.indices[4]] = decryptXor("", "");
        MenuUtils.strings[MenuUtils.indices[5]] = decryptDes("", "");
        MenuUtils.strings[MenuUtils.indices[6]] = decryptDes("", "");
        MenuUtils.strings[MenuUtils.indices[7]] = decryptDes("", "");
        MenuUtils.strings[MenuUtils.indices[8]] = decryptDes("", "");
        MenuUtils.strings[MenuUtils.indices[9]] = decryptDesDigest("", "");
        MenuUtils.strings[MenuUtils.indices[10]] = decryptDesDigest("", "");
    }
    
    private static String decryptDesDigest(String text, final String key) {
        try {
            // Unlike decryptDes, the full digest becomes the key without truncation, and the key
            // algorithm and cipher names are given separately.
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher des = Cipher.getInstance("");
            // Any exception is printed and the method returns null instead of failing class
            // initialization.
            des.init(MenuUtils.indices[1], secretKey);
            return new String(des.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
