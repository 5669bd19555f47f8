/*
 * Applies progress reported for a named requirement to a user's quests, and runs a quest's
 * completion actions once all of its roots are done. execute walks the user's quests with that
 * name and, for each unfinished one, updates the matching unfinished sub-roots and marks those
 * that reach their configured count. It calls handleCompletion before the sub-root loop and after
 * each updated sub-root. handleCompletion closes the player's open inventory and carries out
 * configured actions as console commands, messages or experience. Message text, the action
 * separator and the action keywords come from a static string table built at class load through a
 * parallel index table.
 */
package brirotro.lshops.requirement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.api.object.User;
import brirotro.lshops.api.object.quest.QuestStatus;
import brirotro.lshops.api.object.quest.QuestType;
import brirotro.lshops.object.quest.Quest;
import brirotro.lshops.object.quest.SubRoot;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class RequirementExecutor {

    private static String[] stringTable;
    private static int[] intTable;

    /**
     * absolute chooses between overwriting progress with amount and adding amount to it;
     * requirement is matched against quest names and also against each sub-root's requirement
     * type.
     */
    public void execute(User user, String requirement, String type, int amount, QuestType questType, boolean absolute) {
        for (Quest quest : user.getQuests().collectByName(requirement)) {

            //skipping because quest is completed
            if (quest.getStatus().asBoolean()) continue;

            // Runs before any progress update, so a quest whose roots are already all complete
            // still gets its status set and its actions run even when no sub-root matches below.
            handleCompletion(user, quest);

            // Only sub-roots whose configured requirement type and variable equal the arguments,
            // and whose type is the very same QuestType reference, are updated.
            for (SubRoot subRoot : quest.filterSubRoots(sub ->
                    sub.getConfig().getRequirementType().equals(requirement)
                            && sub.getConfig().getVariable().equals(type)
                            && isSame(sub.getConfig().getType(), questType))) {
                // Sub-roots that are already finished keep their progress unchanged.
                if (subRoot.getStatus().asBoolean()) continue;
                if (absolute) {
                    subRoot.setCurrentProgress(amount);
                } else {
                    subRoot.incrementProgressFor(amount);
                }
                // Example: with count 10, progress 7 and amount 5 without absolute, progress
                // becomes 12, which reaches the count and completes the sub-root; with absolute
                // and amount 3, progress becomes 3 and the sub-root stays open.
                if (subRoot.getCurrentProgress() >= subRoot.getConfig().getCount()) {
                    subRoot.setStatus(QuestStatus.COMPLETED);
                    user.sendMessage(stringTable[intTable[0]] + subRoot.getId() + stringTable[intTable[1]]);
                }
                //update inv if required
                handleCompletion(user, quest);

            }

        }
    }

    private static final String COPYRIGHT_STRING_3;
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_1;

    static {
        // The index table must come first, because the string table's size, its slots and
        // xorDecode's start counter all come from it.
        initIntTable();
        initStringTable();

        COPYRIGHT_STRING = stringTable[intTable[7]];
        COPYRIGHT_STRING_3 = stringTable[intTable[8]];
        COPYRIGHT_STRING_2 = stringTable[intTable[9]];
        COPYRIGHT_STRING_1 = stringTable[intTable[10]];
    }

    /**
     * Slots 0 to 6 pick the string entries used by execute and handleCompletion, slots 7 to 10
     * those for the constants, and slot 11 sizes the string table; slots 2 and 8 also serve as the
     * cipher mode and the DES key length.
     */
    private static void initIntTable() {
        intTable = new int[12];

        intTable[0] = ((0x32 ^ 0x39) << (" ".length() << " ".length()) ^ (0x54 ^ 0x49)) << " ".length() & (((0xac ^ 0xa9) << " ".length() ^ (0x17 ^ 0x2c)) << " ".length() ^ -" ".length());
        intTable[1] = " ".length();
        intTable[2] = " ".length() << " ".length();
        intTable[3] = "   ".length();
        intTable[4] = " ".length() << (" ".length() << " ".length());
        intTable[5] = 0x22 ^ 0x1f ^ (0x1d ^ 0x1a) << "   ".length();
        intTable[6] = "   ".length() << " ".length();
        intTable[7] = (0x5d ^ 0x58) << " ".length() ^ (0x25 ^ 0x28);
        intTable[8] = " ".length() << "   ".length();
        intTable[9] = 0x59 ^ 0x3c ^ (0x5a ^ 0x41) << (" ".length() << " ".length());
        intTable[10] = (0x6b ^ 0x60 ^ (0x7c ^ 0x7b) << " ".length()) << " ".length();
        intTable[11] = 0xac ^ 0xa7;
    }

    /**
     * Each slot is filled by one of three decoders, and a decoder that fails leaves null in its
     * slot.
     */
    private static void initStringTable() {
        stringTable = new String[intTable[11]];
        stringTable[intTable[0]] = xorDecode("", "");
        stringTable[intTable[1]] = xorDecode("", "");
        stringTable[intTable[2]] = decryptDefault("", "");
        stringTable[intTable[3]] = decryptDefault("", "");
        stringTable[intTable[4]] = desDecrypt("", "");
        stringTable[intTable[5]] = decryptDefault("", "");
        stringTable[intTable[6]] = decryptDefault("", "");
        stringTable[intTable[7]] = xorDecode("", "");
        stringTable[intTable[8]] = desDecrypt("", "");
        stringTable[intTable[9]] = decryptDefault("", "");
        stringTable[intTable[10]] = desDecrypt("", "");
    }

    /**
     * Called with a ternary of 1 or 0, so it is true exactly when the wrapped condition is true.
     */
    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    /**
     * Base64-decodes the input as UTF-8, then XORs each character with the key character at the
     * running counter modulo the key length, so the key repeats; with a four-character key,
     * counters 1 and 5 use the same key character.
     */
    private static String xorDecode(String str, String secKey) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] charArray2;
        final int length = (charArray2 = str.toCharArray()).length;
        int n = intTable[0];
        int i = intTable[0];
        final char[] charArray3 = secKey.toCharArray();

        while (isLessThan(i, length)) {
            final char c = charArray2[i];
            builder.append((char) (c ^ charArray3[n % charArray3.length]));
            ++n;
            ++i;
        }
        return String.valueOf(builder);
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    /**
     * Hashes the key text, and Arrays.copyOf cuts or zero-pads the digest to intTable[8] bytes to
     * form the DES key; the Base64-decoded input then runs through the cipher, and any exception
     * prints its stack trace and gives null.
     */
    private static String desDecrypt(String str, String secKey) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secKey.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(intTable[2], secretKey);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like desDecrypt, except that the whole digest becomes the key with no cutting to
     * length.
     */
    private static String decryptDefault(String str, String secKey) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(secKey.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(intTable[2], secretKey);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does nothing until every root of the quest is complete; from then on it sets the status and
     * runs the actions on every call, because it checks root completion and not the quest's own
     * status.
     */
    private void handleCompletion(User user, Quest quest) {
        if (quest.isAllRootsCompleted()) {
            quest.setStatus(QuestStatus.COMPLETED);
            Player player = user.asPlayer();

            // Without a Player object, closing the inventory and the message actions are skipped,
            // while commands and experience still run.
            if(isNotNull(player)) {
                if (isNotNull(player.getOpenInventory().getTopInventory())) {
                    player.closeInventory();
                }
            }

            for (String action : quest.getConfig().getCompleteActions()) {
                //executing action
                String[] split = action.split(stringTable[intTable[2]]);
                // The placeholder from the table is replaced with the user's name in the body
                // before any keyword is tested.
                split[intTable[1]] = split[intTable[1]].replace(stringTable[intTable[3]], user.getName());
                // The keyword part is tested in turn against three table entries, which select
                // console command dispatch, a message to the user, or experience gain.
                if (isNonZero(split[intTable[0]].equals(stringTable[intTable[4]]) ? 1 : 0))
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), split[intTable[1]]);
                if (isNotNull(player) && isNonZero(split[intTable[0]].equals(stringTable[intTable[5]]) ? 1 : 0))
                    user.sendMessage(split[intTable[1]]);
                // The body must parse as a long; otherwise Long.parseLong throws
                // NumberFormatException and the remaining actions do not run.
                if (isNonZero(split[intTable[0]].equals(stringTable[intTable[6]]) ? 1 : 0))
                    user.addExperience(Long.parseLong(split[intTable[1]]));
            }
        }
    }

    /**
     * Compares references with ==, so a sub-root matches only when its configured type is the
     * identical object passed in as questType.
     */
    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }
}
