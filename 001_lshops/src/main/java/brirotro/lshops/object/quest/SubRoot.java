package brirotro.lshops.object.quest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.api.object.quest.QuestStatus;
import brirotro.lshops.api.object.quest.req.Executor;
import brirotro.lshops.api.object.quest.req.Requirement;
import brirotro.lshops.config.SubRootConfig;

public class SubRoot implements Cloneable {

    // Constant tables filled once at class load; strings are decoded from their encrypted forms
    private static int[] intTable;
    private static String[] stringTable;

    static {
        // The order matters because initStringTable reads intTable for its array size and every
        // index; swapping these calls would index a null array.
        initIntTable();
        initStringTable();
    }

    /**
     * These constants read stringTable during class initialization, so they depend on the static
     * block above, which Java runs first because it comes earlier in the source.
     */
    private static final String COPYRIGHT_STRING_2 = stringTable[intTable[8]];
    private static final String COPYRIGHT_STRING_1 = stringTable[intTable[9]];
    private static final String COPYRIGHT_STRING = stringTable[intTable[10]];
    private static final String COPYRIGHT_STRING_3 = stringTable[intTable[11]];
    /**
     * The three identifiers are fixed at construction; resetConfig and cloneRoot reuse them to
     * build a new config.
     */
    private final String questId;
    private final String id;
    private final String shopName;
    /**
     * Starts as RUNNING in the constructor and changes only through setStatus.
     */
    private QuestStatus status;
    private int currentProgress;
    private transient Requirement requirement;
    private transient SubRootConfig config;

    public SubRootConfig getConfig() {
        return config;
    }

    public void setStatus(QuestStatus status) {
        this.status = status;
    }

    /**
     * A new config is always built from the identifiers here, so a caller that wants to keep an
     * existing config must call setConfig afterwards.
     */
    public SubRoot(String shopName, String questId, String id, Requirement requirement) {
        currentProgress = intTable[0];
        status = QuestStatus.RUNNING;
        this.id = id;
        this.requirement = requirement;
        this.config = new SubRootConfig(shopName, questId, id);
        this.shopName = shopName;
        this.questId = questId;
    }

    public void incrementProgressFor(int increment) {
        // There is no bound check, so a negative increment lowers progress and a large one can
        // overflow int and wrap around.
        currentProgress += increment;
    }

    public void incrementProgress() {
        incrementProgressFor(intTable[1]);
    }

    public Requirement getRequirement() {
        return requirement;
    }

    public String getQuestId() {
        return questId;
    }

    public void resetConfig() {
        // Any settings held by the previous config object are dropped, because only the three
        // identifiers carry over.
        config = new SubRootConfig(shopName, questId, id);
    }

    public String getShopName() {
        return shopName;
    }

    public void setConfig(SubRootConfig config) {
        this.config = config;
    }

    @Override
    public String toString() {
        // Labels from stringTable are interleaved with each field; the requirement and config use
        // their own toString, and a null label or field prints as "null".
        return stringTable[intTable[0]] + getId() + stringTable[intTable[1]] + getShopName()
                + stringTable[intTable[2]] + getQuestId() + stringTable[intTable[3]] + getCurrentProgress() + stringTable[intTable[4]]
                + getStatus() + stringTable[intTable[5]] + getRequirement() + stringTable[intTable[6]] + getConfig() + stringTable[intTable[7]];
    }

    public String getId() {
        return id;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public QuestStatus getStatus() {
        return status;
    }

    /**
     * Hashes the key string, trims the digest with Arrays.copyOf to a length from the int table,
     * builds a DES key, Base64-decodes the input and runs the cipher. Any exception is printed and
     * null is returned, so the table slot ends up null.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(decodedBytes);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String ciphertext, String key) {
        // The input is Base64 text; after decoding, each char is XORed with a key char chosen by
        // index modulo key length, so with key "ab" the chars at positions 0, 1 and 2 use a, b and
        // a.
        ciphertext = new String(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder plaintext = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];
        for (final char c : ciphertext.toCharArray()) {
            char decryptedChar = (char) (c ^ keyChars[keyIndex % keyChars.length]);
            plaintext.append(decryptedChar);
            "".length();
            keyIndex++;
            "".length();
            if (" ".length() << (" ".length() << " ".length()) <= 0) {
                return null;
            }
        }

        return String.valueOf(plaintext);
    }

    public SubRoot cloneRoot() {
        // The copy shares the same Requirement object but gets a newly built config, so config
        // changes on the original are not carried over.
        SubRoot subRoot = new SubRoot(shopName, questId, id, requirement);
        subRoot.setStatus(status);
        subRoot.setCurrentProgress(currentProgress);
        return subRoot;
    }

    /**
     * Follows the same steps as decryptDes, but the whole digest becomes the key, and failures
     * likewise print a stack trace and yield null.
     */
    private static String decryptWithDigestKey(String encryptedData, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], secretKey);
            byte[] decoded = java.util.Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(decoded);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntTable() {
        // Thirteen slots serve both as numeric constants, such as the starting progress and the
        // increment step, and as indexes or sizes for stringTable.
        intTable = new int[13];
        intTable[0] = ((0x2D ^ 0x1A) << " ".length() ^ (0xFD ^ 0x9A)) << "   ".length() & ((0x71 ^ 0x30 ^ (0x27 ^ 0x2E) << "   ".length()) << "   ".length() ^ -" ".length());
        intTable[1] = " ".length();
        intTable[2] = " ".length() << " ".length();
        intTable[3] = "   ".length();
        intTable[4] = " ".length() << (" ".length() << " ".length());
        intTable[5] = 0x21 ^ 0x24;
        intTable[6] = "   ".length() << " ".length();
        intTable[7] = 0x72 ^ 0x13 ^ (0x26 ^ 0x15) << " ".length();
        intTable[8] = " ".length() << "   ".length();
        intTable[9] = (0x2A ^ 0x11) << " ".length() ^ 60 + 28 - 32 + 71;
        intTable[10] = ((0x44 ^ 0x11) << " ".length() ^ 22 + 121 - 4 + 36) << " ".length();
        intTable[11] = 0xD8 ^ 0x95 ^ (0x8E ^ 0xAD) << " ".length();
        intTable[12] = "   ".length() << (" ".length() << " ".length());
    }

    public Optional<Executor> getReqExecutor() {
        // A null executor becomes an empty Optional, but requirement itself must be non-null here
        // or the call throws a NullPointerException.
        return Optional.ofNullable(requirement.getExecutor());
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    private static void initStringTable() {
        // The array size and each slot index come from intTable; each slot is filled by one of the
        // three decoders and stays null if that decoder fails.
        stringTable = new String[intTable[12]];
        stringTable[intTable[0]] = xorDecode("", "");
        stringTable[intTable[1]] = decryptDes("", "");
        stringTable[intTable[2]] = decryptWithDigestKey("", "");
        stringTable[intTable[3]] = decryptWithDigestKey("", "");
        stringTable[intTable[4]] = decryptDes("", "");
        stringTable[intTable[5]] = decryptWithDigestKey("", "");
        stringTable[intTable[6]] = decryptDes("", "");
        stringTable[intTable[7]] = xorDecode("", "");
        stringTable[intTable[8]] = xorDecode("", "");
        stringTable[intTable[9]] = decryptDes("", "");
        stringTable[intTable[10]] = xorDecode("", "");
        stringTable[intTable[11]] = decryptDes("", "");
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    public void setRequirement(Requirement requirement) {
        // Replacing the requirement leaves progress, status and config unchanged.
        this.requirement = requirement;
    }

}
