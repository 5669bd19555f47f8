/*
 * Serves per-player values from the shop plugin's user data to PlaceholderAPI.
 * onPlaceholderRequest looks up the requesting player's User through the UserController, picks a
 * value by placeholder name and returns it as text, or a fixed table string when there is no
 * player, no user or no match. Every literal the class returns, including its identifier, author,
 * version and required plugin name, is read from stringTable, which the static initializer fills
 * once at class load by running three decoding helpers. The int table must be built before the
 * string table, because table sizes, slot numbers, cipher mode, key length and loop starts are all
 * read from intConstants.
 */
package brirotro.lshops.papi;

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
import brirotro.lshops.object.Booster;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class LeveledShopsExpansion extends PlaceholderExpansion
{
    /**
     * Set when the expansion is constructed, so LeveledShopsPlugin.getInstance() must already
     * return a plugin with a ready controller at that point; the same controller is then used for
     * every request.
     */
    private final UserController userController = LeveledShopsPlugin.getInstance().getUserController();

    /**
     * Assigned only as a side effect of canRegister; nothing else in this class reads it.
     */
    private LeveledShopsPlugin plugin;

    @Override
    public String getIdentifier()
    {
        // intConstants[22] holds 21, so this returns table slot 21, which the static initializer
        // has filled before any instance can exist.
        return stringTable[(intConstants[22])];
    }

    @Override
    public String getAuthor()
    {
        // Reads table slot 22, since intConstants[23] holds 22.
        return stringTable[(intConstants[23])];
    }

    @Override
    public String getVersion()
    {
        // Reads table slot 23, since intConstants[24] holds 23.
        return stringTable[(intConstants[24])];
    }

    @Override
    public boolean persist()
    {
        // intConstants[2] is " ".length(), which is 1, so this always returns true.
        return toBoolean(intConstants[2]);
    }

    @Override
    public boolean canRegister()
    {
        // Registration is allowed only when the plugin named by getRequiredPlugin is loaded; the
        // cast expects that plugin to be a LeveledShopsPlugin and throws ClassCastException if it
        // is some other type.
        return (plugin = (LeveledShopsPlugin) Bukkit.getPluginManager().getPlugin(getRequiredPlugin())) != null;
    }

    @Override
    public String getRequiredPlugin()
    {
        // Reads table slot 20, since intConstants[21] holds 20.
        return stringTable[(intConstants[21])];
    }

    public String onPlaceholderRequest(Player player, String identifier) {
        // A null player gives an empty Optional, so the controller is never queried and the method
        // goes straight to the fallback return.
        Optional<User> optionalUser = player == null ? Optional.empty() : userController.getUserById(player.getUniqueId());
        // toBoolean(x ? 1 : 0) yields x unchanged, so this is a plain presence check.
        if (toBoolean(optionalUser.isPresent() ? 1 : 0)) {
            User user = optionalUser.get();
            // Map the placeholder name to a case index; unknown names fall through to the prefix check
            int caseIndex = intConstants[0];
            // The hash switch only narrows the candidate name and the equals check confirms it, so
            // a different name with a colliding hash leaves caseIndex at -1. Each intConstants[k]
            // here holds k-1: the case for hash 100893 compares against slot 1 and sets caseIndex
            // to 1, the current-experience case.
            switch (identifier.hashCode()) {
                case 100893:
                    if (toBoolean(identifier.equals(stringTable[(intConstants[2])]) ? 1 : 0)) {
                        caseIndex = intConstants[2];
                    }
                    break;
                case 64934800:
                    if (toBoolean(identifier.equals(stringTable[(intConstants[6])]) ? 1 : 0)) {
                        caseIndex = intConstants[6];
                    }
                    break;
                case -526749627:
                    if (toBoolean(identifier.equals(stringTable[(intConstants[9])]) ? 1 : 0)) {
                        caseIndex = intConstants[9];
                    }
                    break;
                case -928233672:
                    if (toBoolean(identifier.equals(stringTable[(intConstants[4])]) ? 1 : 0)) {
                        caseIndex = intConstants[4];
                    }
                    break;
                case -1655901470:
                    if (toBoolean(identifier.equals(stringTable[(intConstants[3])]) ? 1 : 0)) {
                        caseIndex = intConstants[3];
                    }
                    break;
                case 102865796:
                    if (toBoolean(identifier.equals(stringTable[(intConstants[1])]) ? 1 : 0)) {
                        caseIndex = intConstants[1];
                    }
                    break;
                case 1289527342:
                    if (toBoolean(identifier.equals(stringTable[(intConstants[5])]) ? 1 : 0)) {
                        caseIndex = intConstants[5];
                    }
                    break;
                case 1366924192:
                    if (toBoolean(identifier.equals(stringTable[(intConstants[8])]) ? 1 : 0)) {
                        caseIndex = intConstants[8];
                    }
                    break;
                case 2012978902:
                    if (toBoolean(identifier.equals(stringTable[(intConstants[7])]) ? 1 : 0)) {
                        caseIndex = intConstants[7];
                    }
                    break;
            }
            // Cases 0 to 3, 7 and 8 prepend a table string to a number and build the text with a
            // StringBuilder; case 4 returns the user's own formatted text as is.
            switch (caseIndex) {
                case 0:
                    return String.valueOf(new StringBuilder().append(stringTable[(intConstants[10])]).append(user.getLevel()));
                case 1:
                    return String.valueOf(new StringBuilder().append(stringTable[(intConstants[11])]).append(user.getCurrentExperience()));
                case 2:
                    return String.valueOf(new StringBuilder().append(stringTable[(intConstants[12])]).append(user.getLevelExperience()));
                case 3:
                    return String.valueOf(new StringBuilder().append(stringTable[(intConstants[13])]).append(user.getNextLevel()));
                case 4:
                    return user.getNextLevelFormatted();
                case 5:
                    // With no active booster, table slot 13 is returned in place of the booster's
                    // configured name.
                    Optional<Booster> optionalBooster = user.getActiveBooster();
                    return (toBoolean(optionalBooster.isPresent() ? 1 : 0))
                            ? optionalBooster.get().getConfig().getName()
                            : stringTable[(intConstants[14])];
                case 6:
                    // Same check as case 5, but returns the booster's raw name, and table slot 14
                    // when no booster is active.
                    Optional<Booster> optionalBooster1 = user.getActiveBooster();
                    return (toBoolean(optionalBooster1.isPresent() ? 1 : 0))
                            ? optionalBooster1.get().getRawName()
                            : stringTable[(intConstants[15])];
                case 7:
                    // Reports how many boosters the user holds, not whether one is active.
                    return String.valueOf(new StringBuilder().append(stringTable[(intConstants[16])]).append(user.getHoldingBoosters().size()));
                case 8:
                    // Counts the user's quests by converting them to a list and taking its size.
                    return String.valueOf(new StringBuilder().append(stringTable[(intConstants[17])]).append(user.getQuests().asList().size()));
                default:
                    // Only names that matched no case reach this check. substring(intConstants[5])
                    // is substring(4), so the first four characters are dropped, whatever the
                    // length of the slot-17 prefix, and the rest is passed to getSoldItemsCount.
                    if (toBoolean(identifier.startsWith(stringTable[(intConstants[18])]) ? 1 : 0)) {
                        return String.valueOf(new StringBuilder().append(stringTable[(intConstants[19])]).append(user.getSoldItemsCount(identifier.substring(intConstants[5]))));
                    }
                    break;
            }
        }
        // Reached for a null player, an unknown user, or a name that matched no case and lacks the
        // prefix; table slot 19 is the result.
        return stringTable[(intConstants[20])];
    }

    /**
     * Slot 0 holds -1 and every other slot k holds k-1, so intConstants[k] is used wherever the
     * number k-1 is needed.
     */
    private static int[] intConstants;
    /**
     * Holds 28 entries, filled once in the static initializer and only read afterwards.
     */
    private static String[] stringTable;

    private static void initStringTable()
    {
        // The size is intConstants[29], which is 28; the assignments below fill slots 0 to 27 in
        // order. A decryptDes or decryptCipher failure stores null in its slot, while xorDecode
        // catches nothing, so an exception there aborts class initialization.
        stringTable = new String[(intConstants[29])];
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        1
                        ]] = decryptCipher("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        2
                        ]] = decryptDes("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        3
                        ]] = xorDecode("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        4
                        ]] = decryptCipher("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        5
                        ]] = decryptCipher("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        6
                        ]] = xorDecode("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        7
                        ]] = decryptDes("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        8
                        ]] = decryptDes("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        9
                        ]] = decryptDes("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        10
                        ]] = xorDecode("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        11
                        ]] = decryptDes("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        12
                        ]] = decryptCipher("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        13
                        ]] = xorDecode("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        14
                        ]] = decryptCipher("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        15
                        ]] = decryptCipher("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        16
                        ]] = decryptCipher("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        17
                        ]] = decryptDes("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        18
                        ]] = decryptDes("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        19
                        ]] = xorDecode("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        20
                        ]] = decryptDes("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        21
                        ]] = decryptCipher("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        22
                        ]] = decryptCipher("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        23
                        ]] = decryptCipher("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        24
                        ]] = xorDecode("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        25
                        ]] = xorDecode("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        26
                        ]] = decryptCipher("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        27
                        ]] = decryptDes("",
                "");
        LeveledShopsExpansion
                .stringTable[
                intConstants[
                        28
                        ]] = decryptDes("",
                "");
    }

    /**
     * Used as the loop guard in xorDecode.
     */
    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    /**
     * Any nonzero value is true, so 1 and -1 both count as true.
     */
    private static boolean toBoolean(int value) {
        return value != 0;
    }

    static  {
        // This order is required: initStringTable and all three helpers index into intConstants,
        // which is null until initIntConstants runs.
        initIntConstants();
        initStringTable();
        // The four final fields copy table slots 24 to 27 once the table is filled; nothing else
        // in this class reads them.
        COPYRIGHT_STRING = LeveledShopsExpansion
                .stringTable[
                intConstants[
                        25
                        ]];
        COPYRIGHT_STRING_2 = LeveledShopsExpansion
                .stringTable[
                intConstants[
                        26
                        ]];
        COPYRIGHT_STRING_3 = LeveledShopsExpansion
                .stringTable[
                intConstants[
                        27
                        ]];
        COPYRIGHT_STRING_1 = LeveledShopsExpansion
                .stringTable[
                intConstants[
                        28
                        ]];
    }

    private static void initIntConstants() {
        // Thirty slots cover indexes 0 to 29, the largest being the string table size stored at
        // 29.
        intConstants = new int[30];
        LeveledShopsExpansion.intConstants[0] = -1;
        LeveledShopsExpansion.intConstants[1] = 0;
        LeveledShopsExpansion.intConstants[2] = " ".length();
        LeveledShopsExpansion.intConstants[3] = 2;
        LeveledShopsExpansion.intConstants[4] = 3;
        LeveledShopsExpansion.intConstants[5] = 4;
        LeveledShopsExpansion.intConstants[6] = 5;
        LeveledShopsExpansion.intConstants[7] = 6;
        LeveledShopsExpansion.intConstants[8] = 7;
        LeveledShopsExpansion.intConstants[9] = 8;
        LeveledShopsExpansion.intConstants[10] = 9;
        LeveledShopsExpansion.intConstants[11] = 10;
        LeveledShopsExpansion.intConstants[12] = 11;
        // Evaluates to 12, keeping the k-1 pattern: (1 << 1) & ~3 is 0, then (0 - 1) & (3 - 1) is
        // 2, and 3 << 2 is 12.
        LeveledShopsExpansion.intConstants[13] = "   ".length() << ((" ".length() << " ".length() & ~"   ".length()) - " ".length() & "   ".length() - " ".length());
        LeveledShopsExpansion.intConstants[14] = 13;
        LeveledShopsExpansion.intConstants[15] = 14;
        LeveledShopsExpansion.intConstants[16] = 15;
        LeveledShopsExpansion.intConstants[17] = 16;
        LeveledShopsExpansion.intConstants[18] = 17;
        LeveledShopsExpansion.intConstants[19] = 18;
        LeveledShopsExpansion.intConstants[20] = 19;
        LeveledShopsExpansion.intConstants[21] = 20;
        LeveledShopsExpansion.intConstants[22] = 21;
        LeveledShopsExpansion.intConstants[23] = 22;
        LeveledShopsExpansion.intConstants[24] = 23;
        LeveledShopsExpansion.intConstants[25] = 24;
        LeveledShopsExpansion.intConstants[26] = 25;
        LeveledShopsExpansion.intConstants[27] = 26;
        LeveledShopsExpansion.intConstants[28] = 27;
        LeveledShopsExpansion.intConstants[29] = 28;
    }

    // Base64-decodes the input, then XORs each char with the repeating key
    private static String xorDecode(String input, String key) {
        // The XOR runs on the chars of the UTF-8 text decoded from Base64, not on the raw bytes,
        // and the result is returned without re-encoding.
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] chars = key.toCharArray();
        // i and index start at 0 and advance together, and i % chars.length repeats the key: with
        // a three-char key, the fourth input char is XORed with key char 0 again.
        int i = LeveledShopsExpansion.intConstants[(1)];
        char[] inputChars;
        int length = (inputChars = input.toCharArray()).length;
        int index = LeveledShopsExpansion.intConstants[(1)];
        while (isLessThan(index, length)) {
            char ch = inputChars[index];
            builder.append((char) (ch ^ chars[i % chars.length]));
            i++;
            index++;
        }
        return String.valueOf(builder);
    }

    private static String decryptDes(String cipherText, String password) {
        try {
            // The password digest goes through Arrays.copyOf to intConstants[9], which is 8 bytes,
            // the key length DES expects; a longer digest is cut and a shorter one padded with
            // zeros.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
            // With no mode or padding in the name, the provider's default transformation for DES
            // is used, so encryption elsewhere must have used the same default.
            Cipher cipher = Cipher.getInstance("DES");
            // intConstants[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[3], key);
            // The ciphertext is Base64-decoded first, then decrypted, and the plain bytes are read
            // as UTF-8.
            return new String(cipher.doFinal(Base64
                    .getDecoder()
                    .decode(cipherText
                            .getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, from algorithm lookup, key setup, Base64 or padding, prints the trace
            // and returns null; a null table entry comes back as a null return or as the text
            // "null" when appended.
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(String cipherText, String password) {
        try {
            // Unlike decryptDes, the whole digest becomes the key with no truncation, so the key
            // length is the digest length, and the algorithm names come from the literals given
            // here.
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // Mode 2 is Cipher.DECRYPT_MODE, as in decryptDes.
            cipher.init(intConstants[3], key);
            return new String(cipher.doFinal(Base64
                    .getDecoder()
                    .decode(cipherText
                            .getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // As in decryptDes, any failure prints the trace and yields null, which
            // initStringTable stores in its slot.
            e.printStackTrace();
            return null;
        }
    }


    /**
     * This field and the three after it are set once in the static initializer from table slots 24
     * to 27 and are not read anywhere else in this class.
     */
    private static final String COPYRIGHT_STRING;

    private static final String COPYRIGHT_STRING_2;

    private static final String COPYRIGHT_STRING_3;

    private static final String COPYRIGHT_STRING_1;
}
