/*
 * Wraps the Bukkit scheduler so a task runs after a tick delay, either on the main server thread
 * or asynchronously, always under one stored plugin. initialize must be called before ensureSync
 * or ensureAsync, because both hand the stored plugin to the scheduler and that field is null
 * until then. A static initializer also builds an index table and a string table, and four
 * constant fields are copied from it.
 */
package brirotro.lshops.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class Schedulers
{
    /**
     * Set by initialize and shared by both scheduling methods as the owner of each scheduled task.
     */
    private static JavaPlugin plugin;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
    private static String[] strings;
    private static int[] indices;
    
    static {
        // The index table must exist first, because initStrings reads the string-table size and
        // every slot position from it.
        initIndices();
        initStrings();
        COPYRIGHT_STRING_3 = Schedulers.strings[Schedulers.indices[0]];
        COPYRIGHT_STRING_1 = Schedulers.strings[Schedulers.indices[1]];
        COPYRIGHT_STRING_2 = Schedulers.strings[Schedulers.indices[2]];
        COPYRIGHT_STRING = Schedulers.strings[Schedulers.indices[3]];
    }
    
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    /**
     * Runs the runnable on a scheduler worker thread after the given number of ticks. Code inside
     * it should not touch server state that Bukkit expects to be used only from the main thread.
     */
    public static void ensureAsync(final Runnable runnable, final long ticks) {
        Bukkit.getScheduler().runTaskLaterAsynchronously(Schedulers.plugin, runnable, ticks);
    }
    
    private static void initStrings() {
        (Schedulers.strings = new String[Schedulers.indices[4]])[Schedulers.indices[0]] = decryptDes("", "");
        Schedulers.strings[Schedulers.indices[1]] = decryptDes("", "");
        Schedulers.strings[Schedulers.indices[2]] = decryptDes("", "");
        Schedulers.strings[Schedulers.indices[3]] = decryptXor("", "");
    }
    
    private static void initIndices() {
        (Schedulers.indices = new int[6])[0] = ((0x1 ^ 0x18) & ~(0xDB ^ 0xC2));
        Schedulers.indices[1] = " ".length();
        Schedulers.indices[2] = " ".length() << " ".length();
        Schedulers.indices[3] = "   ".length();
        Schedulers.indices[4] = " ".length() << (" ".length() << " ".length());
        Schedulers.indices[5] = " ".length() << "   ".length();
    }
    
    /**
     * Runs the runnable on the main server thread once the given number of ticks has passed.
     */
    public static void ensureSync(final Runnable runnable, final long ticks) {
        Bukkit.getScheduler().runTaskLater(Schedulers.plugin, runnable, ticks);
    }
    
    // Base64-decodes the text and XORs it with the repeating key
    private static String decryptXor(String text, final String key) {
        // The Base64 bytes are read back as UTF-8 text, so the repeating key is XORed against
        // chars.
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decrypt = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = Schedulers.indices[0];
        final char[] textChars = text.toCharArray();
        final int length = textChars.length;
        int i = Schedulers.indices[0];
        while (isLessThan(i, length)) {
            final char c = textChars[i];
            decrypt.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
            if ("".length() != 0) {
                return null;
            }
        }
        return String.valueOf(decrypt);
    }
    
    public static void initialize(final JavaPlugin plugin) {
        // Replaces any plugin stored earlier, so tasks scheduled later belong to this plugin.
        Schedulers.plugin = plugin;
    }
    
    private static String decryptDes(String text, final String key) {
        try {
            // The digest of the key is truncated to the length in index slot 5 to form the DES
            // key. Slot 2 supplies the cipher mode.
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), Schedulers.indices[5]), "DES");
            final Cipher des = Cipher.getInstance("DES");
            des.init(Schedulers.indices[2], secretKey);
            return new String(des.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Errors are printed and returned as null, so a string-table slot may hold null.
            e.printStackTrace();
            return null;
        }
    }
}
