/*
 * Reads one sub-root section of a quest from a config file and keeps its type, description,
 * variable, count and requirement type as final fields. Each value is fetched through getQuest
 * with a path built by getSubRoot from entries of a static string table. The static initializer
 * must fill indexTable first, because initStringTable3 sizes and indexes stringTable3 with it;
 * only then can the constants or any constructor read the table. The helper methods at the end
 * turn Base64 text and a password into the table's strings, and a failed entry is left as null.
 */
package brirotro.lshops.config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.api.object.quest.QuestType;

/**
 * Every value is read once in the constructor and never refreshed, so a changed file needs a new
 * instance.
 */
public class SubRootConfig extends ShopRelatedConfig {
    private final QuestType type;

    private final List<String> description;
    private final String variable;
    private final int count;
    private final String requirementType;

    public SubRootConfig(String fileName, String questId, String subRoot) {
        super(fileName);
        // The type is NONE when the stored value equals the table entry and AUTO for any other
        // value; the int round-trip through isNonZero only converts the boolean result of equals.
        this.type = isNonZero(getSubRoot(questId, subRoot, stringTable3[indexTable[0]]).equals(stringTable3[indexTable[1]]) ? 1 : 0) ? QuestType.NONE : QuestType.AUTO;

        this.description = getSubRoot(questId, subRoot, stringTable3[indexTable[2]]);
        this.variable = getSubRoot(questId, subRoot, stringTable3[indexTable[3]]);
        // getSubRoot infers its type from this assignment, so a stored value that is not an
        // Integer fails here with a ClassCastException rather than inside getQuest.
        this.count = getSubRoot(questId, subRoot, stringTable3[indexTable[4]]);
        this.requirementType = getSubRoot(questId, subRoot, stringTable3[indexTable[5]]);
    }

    public String getVariable() {
        return variable;
    }

    /**
     * Builds the lookup path as prefix entry, subRoot, separator entry and key, then passes it
     * with questId to the inherited getQuest; the generic cast is unchecked, so callers decide the
     * type.
     */
    private <T> T getSubRoot(String questId, String subRoot, String key) {
        return getQuest(questId, stringTable3[indexTable[6]] + subRoot + stringTable3[indexTable[7]] + key);
    }

    public String getRequirementType() {
        return requirementType;
    }

    @Override
    public String toString() {
        // Interleaves fixed table entries with the getter results; a null entry or field is
        // concatenated as the text "null" rather than throwing.
        return stringTable3[indexTable[8]] + getType() + stringTable3[indexTable[9]] + getDescription() + stringTable3[indexTable[10]] + getVariable() + stringTable3[indexTable[11]] + getCount() + stringTable3[indexTable[12]] + getRequirementType() + stringTable3[indexTable[13]];
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    public QuestType getType() {
        return type;
    }

    public List<String> getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    // Decrypted string table, looked up through the entries of indexTable.
    private static String[] stringTable3;

    /**
     * Holds every position used to read stringTable3, and also supplies the table length, the XOR
     * start offset, the cipher mode and the DES key length.
     */
    private static int[] indexTable;

    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;

    static {
        // Order matters: reversing these calls would make initStringTable3 read a null indexTable.
        initIndexTable();
        initStringTable3();
        COPYRIGHT_STRING_1 = stringTable3[indexTable[14]];
        COPYRIGHT_STRING_2 = stringTable3[indexTable[15]];
        COPYRIGHT_STRING_3 = stringTable3[indexTable[16]];
        COPYRIGHT_STRING = stringTable3[indexTable[17]];
    }

    private static void initIndexTable() {
        indexTable = new int[19];
        indexTable[0] = (0x93 ^ 0xb2 ^ (0x54 ^ 0x51) << " ".length()) & (9 ^ 0x2c ^ (0x5a ^ 0x5d) << " ".length() ^ -" ".length());
        indexTable[1] = " ".length();
        indexTable[2] = " ".length() << " ".length();
        indexTable[3] = "   ".length();
        indexTable[4] = " ".length() << (" ".length() << " ".length());
        indexTable[5] = 0x67 ^ 0x62;
        indexTable[6] = "   ".length() << " ".length();
        indexTable[7] = 0 ^ 7;
        indexTable[8] = " ".length() << "   ".length();
        indexTable[9] = 0x86 ^ 0x8f;
        indexTable[10] = (0x36 ^ 0x33) << " ".length();
        indexTable[11] = 0x14 ^ 9 ^ (0x89 ^ 0x82) << " ".length();
        indexTable[12] = "   ".length() << (" ".length() << " ".length());
        indexTable[13] = 0x3c ^ 0x77 ^ (0xe4 ^ 0xc7) << " ".length();
        indexTable[14] = (68 + 46 - -44 + 7 ^ (0xce ^ 0x9f) << " ".length()) << " ".length();
        indexTable[15] = " ".length() << (0x87 ^ 0x82) ^ (0xc ^ 0x23);
        indexTable[16] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        indexTable[17] = 96 + 127 - 109 + 59 ^ (0x51 ^ 0x7e) << (" ".length() << " ".length());
        indexTable[18] = (20 + 36 - -24 + 65 ^ (0x35 ^ 0x26) << "   ".length()) << " ".length();
    }

    private static void initStringTable3() {
        // The array length comes from indexTable[18], so that value must exceed every index stored
        // in slots 0 to 17.
        stringTable3 = new String[indexTable[18]];
        stringTable3[indexTable[0]] = decryptDes3("", "");
        stringTable3[indexTable[1]] = decryptDes3("", "");
        stringTable3[indexTable[2]] = decryptDes3("", "");
        stringTable3[indexTable[3]] = decodeXor2("", "");
        stringTable3[indexTable[4]] = decryptDes3("", "");
        stringTable3[indexTable[5]] = decryptDes3("", "");
        stringTable3[indexTable[6]] = decryptAes2("", "");
        stringTable3[indexTable[7]] = decryptAes2("", "");
        stringTable3[indexTable[8]] = decryptAes2("", "");
        stringTable3[indexTable[9]] = decryptDes3("", "");
        stringTable3[indexTable[10]] = decryptAes2("", "");
        stringTable3[indexTable[11]] = decryptDes3("", "");
        stringTable3[indexTable[12]] = decryptDes3("", "");
        stringTable3[indexTable[13]] = decryptDes3("", "");
        stringTable3[indexTable[14]] = decryptDes3("", "");
        stringTable3[indexTable[15]] = decryptDes3("", "");
        stringTable3[indexTable[16]] = decodeXor2("", "");
        stringTable3[indexTable[17]] = decryptDes3("", "");
    }

    private static String decodeXor2(String string, final String key) {
        // The input is Base64-decoded and read as UTF-8 before the XOR, so the key is applied to
        // characters, not raw bytes.
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int length = indexTable[0];
        for (final char c : string.toCharArray()) {
            // The key repeats cyclically from the offset in indexTable[0]; an empty key makes the
            // modulo divide by zero and throws ArithmeticException for any non-empty input.
            sb.append((char) (c ^ charArray[length % charArray.length]));
            ++length;
        }
        return String.valueOf(sb);
    }

    private static String decryptAes2(final String s, final String password) {
        try {
            // The key is the full digest of the UTF-8 password, and the cipher is initialised with
            // the mode value held in indexTable[2].
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(indexTable[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes3(final String s, final String password) {
        try {
            // Unlike decryptAes2, the digest is cut or padded by Arrays.copyOf to indexTable[8]
            // bytes before becoming the DES key.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), indexTable[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(indexTable[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
