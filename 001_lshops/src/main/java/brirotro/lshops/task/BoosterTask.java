/*
 * Runs through every registered user and counts down the time of each active booster by one step
 * per run. When a booster's time reaches zero or below, it removes the booster from the user and
 * clears the active booster. If a SimpleMenu is open it closes it, then sends a message built from
 * two string-table entries around the booster's config name. The string table is filled once per
 * class load by the static initializer.
 */
package brirotro.lshops.task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.controller.UserController;
import brirotro.lshops.api.object.User;
import brirotro.lshops.library.bukkit.menu.simple.SimpleMenu;

import org.bukkit.entity.Player;

public class BoosterTask implements Runnable {
    private final LeveledShopsPlugin plugin;
    private final UserController userController;

    public BoosterTask() {
        this.plugin = LeveledShopsPlugin.getInstance();
        this.userController = this.plugin.getUserController();
    }

    private static boolean isNonZero(final int n) { return n != 0; }
    private static boolean isZero(final int n) { return n == 0; }
    private static boolean isLessThan(final int n, final int n2) { return n < n2; }
    private static boolean isNotPositive(final int n) { return n <= 0; }
    private static int compareLong(final long n, final long n2) { return Long.compare(n, n2); }

    @Override
    public void run() {
        for (final User user : this.userController.getRegisteredUsers().values()) {
            // Users with no booster, or with a booster that is not active, are skipped before
            // get() is called, so the ifPresent below always sees a value.
            if (isZero(user.getActiveBooster().isPresent() ? 1 : 0)) {
                continue;
            }
            if (isZero(user.getActiveBooster().get().isActive() ? 1 : 0)) {
                continue;
            }
            user.getActiveBooster().ifPresent(booster -> {
                // The decremented booster is written back to the user before the expiry check, so
                // a booster that has not expired keeps its new time.
                booster.decrementCurrentTime();
                user.updateActiveBooster(booster);
                // compareLong is Long.compare, so a current time of 0 or any negative value counts
                // as expired.
                if (isNotPositive(compareLong(booster.getCurrentTime(), 0L))) {
                    // On expiry the booster is removed and marked inactive (intTable[0] != 0 is
                    // false), and the user's active booster is both reset and set to null.
                    user.removeBooster(booster);
                    booster.setActive(intTable[0] != 0);
                    user.resetActiveBooster();
                    user.setActiveBooster(null);
                    final Player player = user.asPlayer();
                    // Only an open inventory whose top holder is a SimpleMenu is closed; any other
                    // open view is left as it is.
                    if (isNonZero((player.getOpenInventory().getTopInventory().getHolder() instanceof SimpleMenu) ? 1 : 0)) {
                        player.closeInventory();
                    }
                    // The message is stringTable[0], then the booster config's name, then
                    // stringTable[1].
                    user.sendMessage(String.valueOf(new StringBuilder().append(stringTable[intTable[0]]).append(booster.getConfig().getName()).append(stringTable[intTable[1]])));
                }
            });
        }
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String xorDecode(String base64Encoded, String key) {
        base64Encoded = new String(java.util.Base64.getDecoder().decode(base64Encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8); 
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray(); 
        int keyIndex = 0; 
        // The key is cycled by keyIndex % keyChars.length, so with a 2-character key the
        // characters at 0, 2 and 4 are XORed with keyChars[0].
        for (char c : base64Encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length])); 
            keyIndex++; 
        }
        return String.valueOf(result); 
    }
    
    private static String decryptDes(String base64, String key) {
        try {
            // The hashed key is cut or zero-padded to intTable[7] = 8 bytes for DES, and
            // intTable[2] = 2 is the value of Cipher.DECRYPT_MODE.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBase64(String base64, String key) {
        try {
            // Unlike decryptDes, the full digest becomes the key, and on any failure this helper
            // prints the trace and returns null.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING;
    private static int[] intTable;
    private static String[] stringTable;

    private static void initIntTable() {
        intTable = new int[8];
        // Evaluates to 0: both operands of & work out to 83 before the right one is XORed with -1,
        // and 83 & ~83 is 0.
        intTable[0] = (33 + 171 - 148 + 147 ^ (0x32 ^ 0x21) << "   ".length()) & ((0x68 ^ 0x57) << " ".length() ^ (0xeb ^ 0xc6) ^ -" ".length());
        intTable[1] = " ".length();
        intTable[2] = " ".length() << " ".length();
        intTable[3] = "   ".length();
        intTable[4] = " ".length() << (" ".length() << " ".length());
        intTable[5] = 0x69 ^ 0x6c;
        intTable[6] = "   ".length() << " ".length();
        intTable[7] = " ".length() << "   ".length();
    }

    private static void initStringTable() {
        // intTable[6] is 3 << 1 = 6, giving slots 0 to 5 for the six entries filled below.
        stringTable = new String[intTable[6]];
        stringTable[intTable[0]] = decryptDes("", "");
        stringTable[intTable[1]] = decryptDes("", "");
        stringTable[intTable[2]] = decryptDes("", "");
        stringTable[intTable[3]] = xorDecode("", "");
        stringTable[intTable[4]] = decryptDes("", "");
        stringTable[intTable[5]] = decryptBase64("", "");
    }

    static {
        // The integer table must be built first, because the string table's size, its indices and
        // the DES key length all come from it.
        initIntTable();
        initStringTable();
        COPYRIGHT_STRING_2 = BoosterTask.stringTable[BoosterTask.intTable[2]];
        COPYRIGHT_STRING_3 = BoosterTask.stringTable[BoosterTask.intTable[3]];
        COPYRIGHT_STRING_1 = BoosterTask.stringTable[BoosterTask.intTable[4]];
        COPYRIGHT_STRING = BoosterTask.stringTable[BoosterTask.intTable[5]];
    }
}
