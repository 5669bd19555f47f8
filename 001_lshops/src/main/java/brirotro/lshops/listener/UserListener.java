/*
 * Listens for experience gains and for players about to log in, and makes sure a user record
 * exists before login finishes. The static block runs in a fixed order: initIntConstants fills the
 * index table, initStringConstants uses those indices to fill the text table through the decrypt
 * helpers, and the named string fields are read last. Swapping these calls would index an array
 * that is still null. The constructor takes the user and data controllers from the plugin once,
 * and both handlers use them.
 */
package brirotro.lshops.listener;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.controller.DataController;
import brirotro.lshops.api.controller.UserController;
import brirotro.lshops.api.event.ExperienceAddEvent;
import brirotro.lshops.api.object.User;
import brirotro.lshops.object.MUser;
import brirotro.lshops.object.quest.QuestStore;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

public class UserListener implements Listener {
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
    private static final String COPYRIGHT_STRING;
    private final LeveledShopsPlugin plugin;
    private static int[] intConstants;
    private final DataController dataController;
    private static final String COPYRIGHT_STRING_1;
    private static String[] stringConstants;
    private final UserController userController;

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static void initStringConstants() {
        // intConstants[6] is 3 << 1 = 6, so the table has slots 0 to 5, and the six writes below
        // fill each index from 0 through 5 once.
        UserListener.stringConstants = new String[UserListener.intConstants[6]];
        UserListener.stringConstants[UserListener.intConstants[1]] = decryptAes("", "");
        UserListener.stringConstants[UserListener.intConstants[0]] = xorDecode("", "");
        UserListener.stringConstants[UserListener.intConstants[2]] = decryptDes("", "");
        UserListener.stringConstants[UserListener.intConstants[3]] = decryptDes("", "");
        UserListener.stringConstants[UserListener.intConstants[4]] = decryptDes("", "");
        UserListener.stringConstants[UserListener.intConstants[5]] = decryptAes("", "");
    }

    static {
        initIntConstants();
        initStringConstants();
        COPYRIGHT_STRING_1 = UserListener.stringConstants[UserListener.intConstants[2]];
        COPYRIGHT_STRING = UserListener.stringConstants[UserListener.intConstants[3]];
        COPYRIGHT_STRING_2 = UserListener.stringConstants[UserListener.intConstants[4]];
        COPYRIGHT_STRING_3 = UserListener.stringConstants[UserListener.intConstants[5]];
    }

    /**
     * The controllers are copied into final fields here, so this listener keeps the instances the
     * plugin held when it was built.
     */
    public UserListener() {
        this.plugin = LeveledShopsPlugin.getInstance();
        this.userController = this.plugin.getUserController();
        this.dataController = this.plugin.getDataController();
    }

    /**
     * Hashes the key text, uses the digest as the secret key, and decrypts the Base64-decoded
     * input with mode intConstants[2] = 2, which is Cipher.DECRYPT_MODE. Any exception is printed
     * and returns null, which leaves that slot of the string table null.
     */
    private static String decryptAes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(UserListener.intConstants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input, then XORs each char with the key chars in turn, wrapping by modulo
     * from n = intConstants[1] = 0. Example: with a 3-char key, input chars 0, 1, 2, 3 use key
     * chars 0, 1, 2, 0.
     */
    private static String xorDecode(String new2String, final String s) {
        new2String = new String(Base64.getDecoder().decode(new2String.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s.toCharArray();
        int n = UserListener.intConstants[1];
        for (char c : new2String.toCharArray()) {
            sb.append((char)(c ^ charArray[n++ % charArray.length]));
            if (-" ".length() >= " ".length() << (" ".length() << " ".length())) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            // The digest is cut to intConstants[7] = 1 << 3 = 8 bytes, the key length DES takes.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), UserListener.intConstants[7]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(UserListener.intConstants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        (UserListener.intConstants = new int[8])[0] = " ".length();
        // Both sides of the AND evaluate to 81, and 81 & ~81 is 0. The full table is 1, 0, 2, 3,
        // 4, 5, 6, 8.
        UserListener.intConstants[1] = ((8 ^ 0x21) << " ".length() ^ "   ".length()) & ((0xB9 ^ 0xBE) ^ (0x86 ^ 0xAD) << " ".length() ^ -" ".length());
        UserListener.intConstants[2] = " ".length() << " ".length();
        UserListener.intConstants[3] = "   ".length();
        UserListener.intConstants[4] = " ".length() << (" ".length() << " ".length());
        UserListener.intConstants[5] = (0xD ^ 8);
        UserListener.intConstants[6] = "   ".length() << " ".length();
        UserListener.intConstants[7] = " ".length() << "   ".length();
    }

    /**
     * HIGHEST priority runs after the LOWEST through HIGH handlers. The message joins the slot 0
     * text, the experience value and the slot 1 text.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExp(final ExperienceAddEvent experienceAddEvent) {
        experienceAddEvent.getUser().sendMessage(stringConstants[intConstants[1]] + experienceAddEvent.getExperience() + stringConstants[intConstants[0]]);
    }

    /**
     * Bukkit fires this event off the main server thread, so the controller calls below run on
     * that async thread.
     */
    @EventHandler
    public void onJoin(final AsyncPlayerPreLoginEvent asyncPlayerPreLoginEvent) {
        final UUID uniqueId = asyncPlayerPreLoginEvent.getUniqueId();
        // isZero turns the cached flag into 1 or 0 and tests for 0, so only an uncached UUID gets
        // past this check.
        if (isZero(this.userController.isCached(uniqueId) ? 1 : 0)) {
            // Uses the stored user or, if there is none, a new MUser with arguments 1, 0L, an
            // empty QuestStore, an empty list and null. The orElse argument is built on every
            // call, even when a stored user is found.
            final User user = this.dataController.getUser(uniqueId).orElse(new MUser(uniqueId, intConstants[0], 0L, new QuestStore(), new ArrayList<>(), null));
            this.userController.loadUser(user);
            // createUser runs for both a stored user and a new one.
            this.dataController.createUser(user);
        }
    }
}
