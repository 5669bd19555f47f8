/*
 * Counts a player's kill of any living entity toward an automatic quest requirement. On each
 * entity death that has a player killer, the killer's user record is looked up and the inherited
 * executor receives the requirement name, the dead entity's type name and the value 1. Deaths
 * without a player killer are dropped. The static block builds an integer table first and then a
 * string table from it; slot 0 becomes the name given to the superclass and slots 1 to 4 fill the
 * constants.
 */
package brirotro.lshops.requirement.def;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.api.object.quest.QuestType;
import brirotro.lshops.requirement.AbstractRequirement;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDeathEvent;

public class MobKillRequirement extends AbstractRequirement {

    private static final String COPYRIGHT_STRING;

    private static final String COPYRIGHT_STRING_1;

    private static final String COPYRIGHT_STRING_3;

    private static int[] indices;

    private static final String COPYRIGHT_STRING_2;

    private static String[] strings;

    static {
        // initStrings reads indices for the array size, slot positions and cipher modes, so these
        // two calls cannot be swapped.
        initIndices();
        initStrings();
        COPYRIGHT_STRING = strings[indices[1]];
        COPYRIGHT_STRING_1 = strings[indices[2]];
        COPYRIGHT_STRING_3 = strings[indices[3]];
        COPYRIGHT_STRING_2 = strings[indices[4]];
    }

    private static void initStrings() {
        strings = new String[indices[5]];
        // Slot 0 holds the requirement name that the constructor passes up.
        strings[indices[0]] = xorDecode("", "");
        strings[indices[1]] = decryptAes("", "");
        strings[indices[2]] = decryptDes("", "");
        strings[indices[3]] = xorDecode("", "");
        strings[indices[4]] = decryptAes("", "");
    }

    public MobKillRequirement() {
        // The static block has already filled strings by the time any instance is built.
        super(strings[indices[0]], QuestType.AUTO);
    }

    private static String xorDecode(String encoded, String key) {
        // Base64 is decoded to UTF-8 text first, so the XOR below runs on chars.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] keys = key.toCharArray();
        int keyIndex = indices[0];
        for (char ch : encoded.toCharArray()) {
            // The key cycles through the modulo; with a 2-char key, chars 0, 2, 4… use key char 0.
            // An empty key with non-empty text throws ArithmeticException here.
            decoded.append((char) (ch ^ keys[keyIndex % keys.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);

    }

    private static boolean isNull(Object x) {
        return x == null;
    }

    private static String decryptAes(String encoded, String password) {
        try {
            // The key bytes are the full digest of the UTF-8 password.
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest((password.getBytes(StandardCharsets.UTF_8))), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(indices[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any exception is printed and null is returned in place of the text.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With ignoreCancelled set, a cancelled event skips this handler, and HIGHEST priority runs it
     * after lower-priority listeners.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onEvent(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // getKiller is null when no player caused the death, for example a mob dying from fall
        // damage.
        Player player = entity.getKiller();
        EntityType entityType = entity.getType();
        if (isNull(player)) {
            return;
        }
        this.userController.getUserById(player.getUniqueId()).ifPresent((user) -> {
            // indices[1] passes 1, and the last argument is always false because indices[0] is 0.
            this.executor.execute(user, this.getReqName(), entityType.toString(), indices[1], this.getType(), indices[0] != 0);
        });
    }

    // Index table; indices[2] doubles as the cipher decrypt mode, indices[6] as the DES key length
    private static void initIndices() {
        indices = new int[7];
        indices[0] = 0;
        // 0xF >>> 3 drops the low three bits of 15, leaving 1.
        indices[1] = 0xF >>> 3;
        indices[2] = 2;
        indices[3] = 3;
        indices[4] = 4;
        // 0x8E ^ 0x8B is 5, the size of the string table.
        indices[5] = (0x8E ^ 0x8B);
        indices[6] = 8;
    }

    private static String decryptDes(String encoded, String password) {
        try {
            // The digest is cut or zero-padded to indices[6] = 8 bytes for the DES key.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest((password.getBytes(StandardCharsets.UTF_8))), indices[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 from indices[2] puts the cipher in decryption.
            cipher.init(indices[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
