/*
 * Holds one quest for a shop: its id, the shop id, a list of sub-roots with their own statuses, an
 * overall status that starts at RUNNING, and a QuestConfig built from the shop and quest ids.
 * Callers check or count sub-root statuses, filter sub-roots, and deep-copy the quest with
 * cloneQuest. The static initializer fills an integer table first and then a string table, each
 * entry decoded from Base64 by DES, a hashed-key cipher or a repeating XOR. The order matters
 * because every decoder and index reads the integer table.
 */
package brirotro.lshops.object.quest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;
import brirotro.lshops.api.object.quest.QuestStatus;
import brirotro.lshops.config.QuestConfig;

/**
 * 单个任务
 */
@Getter
public class Quest implements Cloneable {
    /**
     * Filled once by initIntConstants. Its entries serve as array indexes, the table size, the DES
     * key length and the cipher mode, so it must be set before initStrings runs.
     */
    private static int[] intConstants;

    /**
     * Assigned in the static block from string slots 6 to 9; each can be null if its decoding
     * failed.
     */
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;

    /**
     * 任务ID
     */
    private final String id;
    /**
     * 关联的商店
     */
    private final String relatedShop;
    /**
     * 子项
     */
    @Setter
    private List<SubRoot> subRoots;
    /**
     * 状态
     */
    @Setter
    private QuestStatus status = QuestStatus.RUNNING;

    /**
     * 任务配置文件
     */
    private transient QuestConfig config;

    /**
     * cloneRoot copies each sub-root and the status is carried over. The config is not copied; the
     * constructor builds a fresh one from the same shop and id.
     */
    public Quest cloneQuest() {
        Quest clone = new Quest(this.id, this.relatedShop, this.subRoots.stream().map(SubRoot::cloneRoot).collect(Collectors.toList()));
        clone.setStatus(status);
        return clone;
    }

    public Quest(String id, String relatedShop, List<SubRoot> subRoots) {
        this.id = id;
        this.relatedShop = relatedShop;
        // Copies the list so later changes to the caller's list do not alter this quest; the
        // SubRoot objects themselves are shared.
        this.subRoots = new ArrayList<>(subRoots);
        this.config = new QuestConfig(relatedShop, id);
    }

    public boolean isAllRootsCompleted() {
        // An empty sub-root list yields true, since allMatch holds for an empty stream.
        return subRoots.stream().allMatch(subRoot -> subRoot.getStatus().asBoolean());
    }

    public int getStatusCount(QuestStatus status) {
        // A sub-root whose status is the same reference as the argument maps to intConstants[1],
        // which is one, and the rest map to intConstants[0]. Only nonzero mappings are counted.
        return (int) subRoots.stream().filter(subRoot -> (isSameReference(subRoot.getStatus(), status) ? intConstants[1] : intConstants[0]) != 0).count();
    }

    /**
     * 重置配置文件
     */
    public void resetConfig() {
        // config is transient, so serialization skips it; this rebuilds it from the shop and quest
        // ids.
        this.config = new QuestConfig(this.relatedShop, this.id);
    }

    public List<SubRoot> filterSubRoots(Predicate<SubRoot> predicate) {
        // Returns a new list, but its elements are the same objects as in this quest.
        return subRoots.stream().filter(predicate).collect(Collectors.toList());
    }

    @Override
    public String toString() {
        // Interleaves the decoded strings[0] to strings[5] with the fields; a slot left null by a
        // failed decode is appended as the text null.
        return new StringBuilder().append(strings[0])
                .append(getId()).append(strings[1]).
                append(getRelatedShop()).append(strings[2]).
                append(getSubRoots()).append(strings[3]).
                append(getStatus()).append(strings[4]).
                append(getConfig())
                .append(strings[5])
                .toString();
    }

    private static void initIntConstants() {
        intConstants = new int[11];
        intConstants[0] = ((0x27 ^ 0x28) << "   ".length() ^ 116 + 95 - 137 + 53) << (" ".length() << " ".length())
                & ((142 + 121 - 170 + 104 ^ (0x1f ^ 0x7e) << " ".length()) << (" ".length() << " ".length())
                ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = " ".length() << " ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = " ".length() << (" ".length() << " ".length());
        intConstants[5] = 0x5e ^ 0x5b;
        intConstants[6] = "   ".length() << " ".length();
        intConstants[7] = 0x29 ^ 0x2e;
        intConstants[8] = " ".length() << "   ".length();
        intConstants[9] = 0x46 ^ 0x4f;
        intConstants[10] = ((0xb5 ^ 0xba) << " ".length() ^ (0x3e ^ 0x25)) << " ".length();
    }

    private static void initStrings() {
        // Sized by intConstants[10], and every slot index also comes from that table, so
        // initIntConstants must run first.
        strings = new String[intConstants[10]];
        strings[intConstants[0]] = decryptDes("", "");
        strings[intConstants[1]] = decryptDes("", "");
        strings[intConstants[2]] = decryptWithHashKey("", "");
        strings[intConstants[3]] = xorDecode("", "");
        strings[intConstants[4]] = decryptDes("", "");
        strings[intConstants[5]] = decryptDes("", "");
        strings[intConstants[6]] = decryptDes("", "");
        strings[intConstants[7]] = decryptWithHashKey("", "");
        strings[intConstants[8]] = xorDecode("", "");
        strings[intConstants[9]] = decryptDes("", "");
    }

    private static boolean isSameReference(Object o, Object o2) {
        return o == o2;
    }

    /**
     * 任务对应的Config
     */
    public void setConfig(QuestConfig config) {
        this.config = config;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    static {
        Quest.initIntConstants();
        Quest.initStrings();
        COPYRIGHT_STRING = Quest.strings[Quest.intConstants[6]];
        COPYRIGHT_STRING_2 = Quest.strings[Quest.intConstants[7]];
        COPYRIGHT_STRING_3 = Quest.strings[Quest.intConstants[8]];
        COPYRIGHT_STRING_1 = Quest.strings[Quest.intConstants[9]];
    }

    /**
     * 使用DES解密字符串
     */
    private static String decryptDes(String input, String key) {
        try {
            // The key text is hashed, and Arrays.copyOf cuts or zero-pads the digest to
            // intConstants[8] bytes for the DES key. The input is Base64 text, and the decrypted
            // bytes are read as UTF-8.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), Quest.intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Quest.intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // Any failure is printed and turned into null, so the caller gets a null slot instead
            // of an exception.
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * 使用密钥摘要解密字符串
     */
    private static String decryptWithHashKey(String input, String key) {
        try {
            // Unlike decryptDes, this uses the whole digest as the key, with no truncation.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Quest.intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Base64解码后与密钥逐字符异或
     */
    private static String xorDecode(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = Quest.intConstants[0];
        char[] inputChars = input.toCharArray();
        int length = inputChars.length;
        int j = Quest.intConstants[0];
        while (isLessThan(j, length)) {
            char inputChar = inputChars[j];
            // The key repeats: with a three-character key, the input character at index 4 is XORed
            // with key character 4 % 3 = 1. The key must be non-empty whenever the input has
            // characters, or the modulo throws.
            sb.append((char) (inputChar ^ keyChars[i % keyChars.length]));
            ++i;
            ++j;
        }
        return String.valueOf(sb);
    }

    /**
     * Declared without an initializer, so its place after the static block does not reset the
     * array that block filled.
     */
    private static String[] strings;

}
