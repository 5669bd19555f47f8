package brirotro.lshops.command;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.controller.UserController;
import brirotro.lshops.api.object.User;
import brirotro.lshops.internal.mf.mf.annotations.Command;
import brirotro.lshops.internal.mf.mf.annotations.Default;
import brirotro.lshops.internal.mf.mf.base.CommandBase;
import brirotro.lshops.menu.def.booster.BoosterMenu;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command("booster")
public class BoosterUserCommand extends CommandBase {

    /**
     * Looked up once per command instance from the plugin singleton, so the plugin instance must
     * exist before this command is constructed.
     */
    private final UserController userController = LeveledShopsPlugin.getInstance().getUserController();

    @Default
    public void onDefaultCall(final CommandSender sender) {
        // The cast below is reached only for players; any other sender falls through silently.
        if (isNonZero((sender instanceof Player) ? 1 : 0)) {
            Player player = (Player) sender;
            Optional<User> optionalUser = this.userController.getUserById(player.getUniqueId());
            if (isNonZero(optionalUser.isPresent() ? 1 : 0)) {
                new BoosterMenu(optionalUser.get()).openMenu(player);
            } else {
                // Kicking rather than messaging means a player without a loaded user record is
                // disconnected on every use of this command.
                player.kickPlayer(stringConstants[intConstants[0]]);
            }
        }
    }

    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        // The order matters: both table builders and both decoders index into intConstants, so it
        // must be filled before any string is built.
        initIntConstants();
        initStringConstants();
        COPYRIGHT_STRING_2 = stringConstants[intConstants[1]];
        COPYRIGHT_STRING = stringConstants[intConstants[2]];
        COPYRIGHT_STRING_1 = stringConstants[intConstants[3]];
        COPYRIGHT_STRING_3 = stringConstants[intConstants[4]];
    }

    private static String decryptDes(final String str, final String key) {
        try {
            // The key's UTF-8 bytes are hashed and the digest is cut or padded to intConstants[6],
            // which is 8 bytes, the key size DES takes.
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes
                    (StandardCharsets.UTF_8)), intConstants[6]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
            instance.init(intConstants[2], spec);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)
            )), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure leaves the caller with null, so a table slot filled from a failed call
            // stays null.
            e.printStackTrace();
            return null;
        }
    }

    // Decodes Base64, then XORs each char with the repeating key.
    private static String decodeXor(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        // The key index and the char index start from the same table value and advance together.
        int keyIndex = intConstants[0];
        final char[] chars = decoded.toCharArray();
        for (int length = chars.length, n = intConstants[0]; lessThan(n, length); ++n) {
            final char c = chars[n];
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(builder);
    }

    private static boolean lessThan(int a, int b) {
        return a < b;
    }

    private static void initStringConstants() {
        // The array length comes from intConstants[5], so every slot index used below must stay
        // under it.
        stringConstants = new String[intConstants[5]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[2]] = decryptDes("", "");
        stringConstants[intConstants[3]] = decryptDes("", "");
        stringConstants[intConstants[4]] = decodeXor("", "");
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static void initIntConstants() {
        intConstants = new int[7];
        intConstants[0] = (0xCC ^ 0xC5) << 1 & ~(0x15 ^ 0x1C) << 1;
        intConstants[1] = 1;
        intConstants[2] = 1 << 1;
        intConstants[3] = 3;
        intConstants[4] = 1 << (1 << 1);
        intConstants[5] = (0x73 ^ 0x28 ^ (0x33 ^ 0x1C) << 1);
        intConstants[6] = 1 << 3;
    }

    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
}
