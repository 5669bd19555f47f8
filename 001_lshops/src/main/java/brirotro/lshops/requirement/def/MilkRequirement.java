/*
 * Counts milking toward an automatic quest requirement. When a player right-clicks a cow while
 * holding an empty bucket in the main hand, the player's user record is looked up and the
 * inherited executor receives the requirement name, the cow's entity type name and the value 1.
 * The static block fills an integer table and then a string table built from it. Slot 0 of the
 * string table is the requirement name given to the superclass, so both tables exist before any
 * instance is created.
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

import org.bukkit.Material;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class MilkRequirement extends AbstractRequirement {

    private static final String COPYRIGHT_STRING_1;

    private static final String COPYRIGHT_STRING_3;

    private static final String COPYRIGHT_STRING_2;

    private static final String COPYRIGHT_STRING;

    private static int[] indices;

    private static String[] strings;

    static {
        // This must run before initStrings, because the string table's size, its slot positions
        // and the cipher modes are all read from indices.
        initIndices();
        initStrings();
        // Slots 1 to 4 of the string table feed these constants; slot 0 is left for the
        // constructor.
        COPYRIGHT_STRING_1 = strings[indices[1]];
        COPYRIGHT_STRING_3 = strings[indices[2]];
        COPYRIGHT_STRING_2 = strings[indices[3]];
        COPYRIGHT_STRING = strings[indices[4]];
    }

    @EventHandler
    public void onMilk(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();
        Entity entity = event.getRightClicked();
        // The ternary gives indices[1] (1) for a cow and indices[0] (0) otherwise, so only cows
        // pass; a right-clicked sheep gives 0 and the handler does nothing.
        if (isNonZero((entity instanceof Cow ? indices[1] : indices[0]))) {
            // Material is an enum, so identity comparison matches exactly BUCKET; a milk bucket or
            // an empty hand fails here.
            if (isSame(player.getInventory().getItemInMainHand().getType(), Material.BUCKET)) {
                // A player without a user record is ignored because the Optional is empty.
                this.userController.getUserById(player.getUniqueId()).ifPresent((user) -> {
                    // indices[1] supplies the value 1, and the last argument is always false since
                    // indices[0] is 0.
                    this.executor.execute(user, this.getReqName(), entity.getType().toString(), indices[1], this.getType(), indices[0] != 0);
                });
            }
        }
    }

    public MilkRequirement() {
        // The requirement name is slot 0 of the string table, which the static block fills first;
        // it is null if its decryption failed.
        super(strings[indices[0]], QuestType.AUTO);
    }

    private static boolean isSame(Object x, Object y) {
        return x == y;
    }

    // Index table; indices[2] doubles as the cipher decrypt mode, indices[6] as the DES key length
    private static void initIndices() {
        indices = new int[7];
        indices[0] = 0;
        // 0x58 and 0x59 differ only in the lowest bit, so this is 1.
        indices[1] = 0x58 ^ 0x59;
        indices[2] = 2;
        indices[3] = 3;
        indices[4] = 4;
        indices[5] = 5;
        // 0x1A >>> 4 is 1 and 0x12 ^ 0x11 is 3, so this is 1 << 3 = 8.
        indices[6] = (0x1A >>> 4) << (0x12 ^ 0x11);
    }

    private static boolean isNonZero(int x) {
        return x != 0;
    }

    private static void initStrings() {
        // indices[5] is 5, so slots 0 through 4 are filled below.
        strings = new String[indices[5]];
        strings[indices[0]] = decryptAes("", "");
        strings[indices[1]] = decryptDes("", "");
        strings[indices[2]] = decryptAes("", "");
        strings[indices[3]] = xorDecode("", "");
        strings[indices[4]] = decryptAes("", "");
    }

    private static String decryptAes(String encoded, String password) {
        try {
            // The key bytes are the whole digest of the UTF-8 password.
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest((password.getBytes(StandardCharsets.UTF_8))), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(indices[2], key);
            // The text is Base64-decoded, decrypted in a single doFinal call and read back as
            // UTF-8.
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any exception is printed and null is returned, so callers get null rather than an
            // exception.
            e.printStackTrace();
        }
        return null;
    }

    private static String xorDecode(String encoded, String key) {
        // The Base64 input is first turned into UTF-8 text, so the XOR below works on chars, not
        // bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] keys = key.toCharArray();
        int keyIndex = indices[0];
        for (char ch : encoded.toCharArray()) {
            // The modulo makes the key repeat; with a 3-char key the fourth char reuses key char
            // 0. An empty key with non-empty text throws ArithmeticException here.
            decoded.append((char) (ch ^ keys[keyIndex % keys.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    private static String decryptDes(String encoded, String password) {
        try {
            // The digest is cut or zero-padded to indices[6] = 8 bytes before becoming the DES
            // key.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest((password.getBytes(StandardCharsets.UTF_8))), indices[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // 0xBF >>> 6 is 2, the same mode value decryptAes reads from indices[2].
            cipher.init((0xBF >>> 6), key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
