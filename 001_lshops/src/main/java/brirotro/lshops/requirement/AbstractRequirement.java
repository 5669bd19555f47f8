/*
 * Base class for quest requirements: it stores a requirement name and quest type given at
 * construction, returns them through the Requirement getters, and gives each subclass a
 * RequirementExecutor and the plugin's UserController. At class load a static initializer fills an
 * index table and then a string table. Each string entry is Base64-decoded and then passed through
 * either a repeating-key XOR or a cipher. toString and the four constant strings take their text
 * from that table.
 */
package brirotro.lshops.requirement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.controller.UserController;
import brirotro.lshops.api.object.quest.QuestType;
import brirotro.lshops.api.object.quest.req.Requirement;

public abstract class AbstractRequirement implements Requirement {
    /**
     * Each requirement instance gets its own executor, which subclasses use to push progress into
     * matching quests.
     */
    protected final RequirementExecutor executor = new RequirementExecutor();
    /**
     * Read from the plugin singleton during field initialization, before the constructor body
     * runs, so a requirement can only be built once the plugin instance is available.
     */
    protected final UserController userController = LeveledShopsPlugin.getInstance().getUserController();

    private final String reqName;
    private final QuestType type;
    // Constructor
    public AbstractRequirement(String name, QuestType type) {
        this.reqName = name;
        this.type = type;
    }

    /**
     * Assigned in the static initializer from string table entries; because the decrypt helpers
     * return null on failure, these constants can end up null.
     */
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_3;
    private static final String COPYRIGHT_STRING_1;
    // Getters
    @Override
    public String getReqName() {
        return this.reqName;
    }

    @Override
    public String toString() {

        // Places the name and type between three fixed fragments from the string table;
        // StringBuilder appends a null fragment as the text null.
        return new StringBuilder()
                .append(stringTable[intTable[0]]).append(getReqName()).append(stringTable[intTable[1]])
                .append(getType()).append(stringTable[intTable[2]])
                .toString();
    }

    @Override
    public QuestType getType() {
        return this.type;
    }

    private static String[] stringTable;
    private static int[] intTable;

    static {
        // The index table must exist first, because initStringTable sizes its array and picks its
        // slots from it, and xorDecode starts its counters from intTable[0].
        initIntTable();
        initStringTable();

        COPYRIGHT_STRING_2 = stringTable[intTable[3]];
        COPYRIGHT_STRING = stringTable[intTable[4]];
        COPYRIGHT_STRING_3 = stringTable[intTable[5]];
        COPYRIGHT_STRING_1 = stringTable[intTable[6]];
    }

    /**
     * Each slot is computed at class load from string lengths, shifts and XORs; the results serve
     * as string table indexes, the table size, the cipher mode and the key length used below.
     */
    private static void initIntTable() {
        intTable = new int[9];

        intTable[0] = " ".length() << (" ".length() << (" ".length() << " ".length())) & (" ".length() << (" ".length() << (" ".length() << " ".length())) ^ -" ".length());
        intTable[1] = " ".length();
        intTable[2] = " ".length() << " ".length();
        intTable[3] = "   ".length();
        intTable[4] = " ".length() << (" ".length() << " ".length());
        intTable[5] = 0x74 ^ 0x71;
        intTable[6] = "   ".length() << " ".length();
        intTable[7] = 0x22 ^ 0x25;
        intTable[8] = " ".length() << "   ".length();
    }

    /**
     * Each slot is filled by one of three decoders, and a decoder that fails leaves null in its
     * slot instead of stopping class loading.
     */
    private static void initStringTable() {
        stringTable = new String[intTable[7]];
        stringTable[intTable[0]] = xorDecode("", "");
        stringTable[intTable[1]] = decryptDefault("", "");
        stringTable[intTable[2]] = desDecrypt("", "");
        stringTable[intTable[3]] = desDecrypt("", "");
        stringTable[intTable[4]] = desDecrypt("", "");
        stringTable[intTable[5]] = xorDecode("", "");
        stringTable[intTable[6]] = decryptDefault("", "");
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key character at
     * the running counter modulo the key length, so the key repeats; with a three-character key,
     * counters 0, 3 and 6 all use the first key character.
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

    /**
     * Hashes the key text and uses the whole digest as the secret key, then Base64-decodes the
     * input and runs it through a cipher in the mode held in intTable[2]; any exception prints its
     * stack trace and gives a null result.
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
     * Follows the same flow as decryptDefault but for DES: Arrays.copyOf cuts or zero-pads the
     * digest to intTable[8] bytes before it becomes the key.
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
     * A plain less-than comparison that serves as the loop condition in xorDecode.
     */
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
}
