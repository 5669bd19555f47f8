/*
 * Answers the quest-status command and its aliases by sending a player a multi-line summary. The
 * summary holds the completed quest count, the level with its formatted next level, and the
 * current and per-level experience. Fixed text is read from a static string table. Non-player
 * senders are ignored. A player with no user record gets one message and stays connected. The
 * static initializer fills an int table and then the string table from three decode helpers, and
 * it must run in that order because the helpers read the int table.
 */
package brirotro.lshops.command;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.object.User;
import brirotro.lshops.api.object.quest.QuestStatus;
import brirotro.lshops.internal.mf.mf.annotations.Alias;
import brirotro.lshops.internal.mf.mf.annotations.Command;
import brirotro.lshops.internal.mf.mf.annotations.Default;
import brirotro.lshops.internal.mf.mf.base.CommandBase;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command("qstatus")
@Alias(value = {"queststats", "queststats", "questsinfo", "lshopqstats", "mixlshopqstats", "mixshopsqstats", "mixlshopqueststats", "mixlshopquestsinfo", "mixlshopqstats"})
public class UserCommand extends CommandBase {

    @Default
    public void onDefaultCall(final CommandSender sender) {
        // Only players pass; console and other senders get no reply.
        if (isNonZero((sender instanceof Player) ? 1 : 0)) {
            Player player = (Player) sender;
            Optional<User> userOptional = LeveledShopsPlugin.getInstance().getUserController().getUserById(player.getUniqueId());
            if (isNonZero(userOptional.isPresent() ? 1 : 0)) {
                User user = userOptional.get();
                // Each array element is one line: a header, completed quests, level and next
                // level, current over level experience, and a footer. Each label is a table string
                // joined to a live user value.
                user.sendMessage(new String[] { stringConstants[intConstants[1]], String.valueOf(new StringBuilder().append(stringConstants[intConstants[2]]).append(user.getQuests().countStatus(QuestStatus.COMPLETED, null))),
                        String.valueOf(new StringBuilder().append(stringConstants[intConstants[3]]).append(user.getLevel()).append(stringConstants[intConstants[4]]).append(user.getNextLevelFormatted()).append(stringConstants[intConstants[5]])), String.valueOf(new StringBuilder().append(stringConstants[intConstants[0]]
                ).append(user.getCurrentExperience()).append(stringConstants[intConstants[6]]).append(user.getLevelExperience())), stringConstants[intConstants[7]], });
            } else {
                // Uses the sender rather than a kick, so a missing user record only yields a
                // message.
                sender.sendMessage(stringConstants[intConstants[8]]);
            }
        }
    }

    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        // intConstants must be filled first, since initStringConstants and each decoder index into
        // it.
        initIntConstants();
        initStringConstants();
        COPYRIGHT_STRING_2 = stringConstants[intConstants[9]];
        COPYRIGHT_STRING_3 = stringConstants[intConstants[10]];
        COPYRIGHT_STRING = stringConstants[intConstants[11]];
        COPYRIGHT_STRING_1 = stringConstants[intConstants[12]];
    }

    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING;

    // Decodes Base64, then XORs each char with the repeating key.
    private static String decodeXor(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        // Both indices start from intConstants[1], the same table value.
        int keyIndex = intConstants[1];
        final char[] chars = decoded.toCharArray();
        for (int length = chars.length, n = intConstants[1]; lessThan(n, length); ++n) {
            final char c = chars[n];
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(builder);
    }

    private static void initIntConstants() {
        // Entries 1 to 12 serve as string slots. Entry 3 is 2, which doubles as
        // Cipher.DECRYPT_MODE. Entry 8 is 8, which doubles as the DES key length. Entry 13 sizes
        // the string array.
        intConstants = new int[14];
        intConstants[0] = ((141 + 163 - 279) + 152 ^ (0x7 ^ 0x2A) << (1 << 1));
        intConstants[1] = (133 + 4 - -16 + 92 ^ (0xC5 ^ 0x9A) << 1) & ((0x6B ^ 0x1A) << 1 ^ 31 + 128 - 132 + 142 ^ -1);
        intConstants[2] = 1;
        intConstants[3] = 1 << 1;
        intConstants[4] = 3;
        intConstants[5] = 1 << (1 << 1);
        intConstants[6] = 3 << 1;
        intConstants[7] = (0x12 ^ 0x77 ^ (0x84 ^ 0xB5) << 1);
        intConstants[8] = 1 << 3;
        intConstants[9] = (3 << 1 ^ 0x66 ^ 0x69);
        intConstants[10] = (0x2C ^ 0x29) << 1;
        intConstants[11] = (0x62 ^ 0x29 ^ 1 << (3 << 1));
        intConstants[12] = 3 << (1 << 1);
        intConstants[13] = 0x4C ^ 0x41;
    }

    private static boolean lessThan(int a, int b) {
        return a < b;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static String decryptDes(final String str, final String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes
                    (StandardCharsets.UTF_8)), intConstants[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(intConstants[3], spec);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)
            )), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // On any exception the stack trace is printed and null is returned, so the matching
            // table slot holds null.
            e.printStackTrace();
            return null;
        }
    }

    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;

    private static void initStringConstants() {
        // Every index used below must be under intConstants[13], the array's length.
        stringConstants = new String[intConstants[13]];
        stringConstants[intConstants[1]] = decodeXor("", "");
        stringConstants[intConstants[2]] = decodeXor("", "");
        stringConstants[intConstants[3]] = decryptDes("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[5]] = decryptDes("", "");
        // Slot intConstants[0] is filled out of numeric order; it supplies the label placed before
        // the current experience value.
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[6]] = decryptDes("", "");
        stringConstants[intConstants[7]] = decryptDes("", "");
        // Uses the other decryptor, whose key is the whole digest rather than an 8-byte cut.
        stringConstants[intConstants[8]] = decryptDesDigestKey("", "");
        stringConstants[intConstants[9]] = decodeXor("", "");
        stringConstants[intConstants[10]] = decryptDesDigestKey("", "");
        stringConstants[intConstants[11]] = decodeXor("", "");
        stringConstants[intConstants[12]] = decodeXor("", "");
    }

    private static String decryptDesDigestKey(final String str, final String key) {
        try {
            // The digest is used as the key without truncation, so the key length equals the
            // digest's output length. The algorithm is named by the strings passed here.
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(intConstants[3], spec);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)
            )), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Fails the same way as decryptDes, printing the trace and returning null.
            e.printStackTrace();
            return null;
        }
    }

}
