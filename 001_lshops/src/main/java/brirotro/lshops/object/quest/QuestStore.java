/*
 * Keeps a player's quest list and answers lookups on it, treating two quests as the same when
 * their id, required level and related shop all match. addQuest, hasQuest, getQuest and getStatus
 * all rely on that three-part match. countStatus and collectByName filter by status and shop, or
 * by sub-root requirement type. A static initializer fills two lookup tables once per class load,
 * and toString and four constants read their strings from those tables.
 */
package brirotro.lshops.object.quest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.api.object.quest.QuestStatus;

public class QuestStore {

    private List<Quest> quests = new ArrayList<>();

    /**
     * Replaces the backing list with a fresh copy, so later changes to the caller's list do not
     * reach this store.
     */
    public void setQuests(List<Quest> newQuests) {
        this.quests = new ArrayList<>(newQuests);
    }

    public void addQuest(Quest quest) {
        // A quest matching an existing entry on id, required level and shop is silently ignored.
        // Otherwise a clone is stored, so the caller's object stays separate from the stored one.
        if (!hasQuest(quest))
            quests.add(quest.cloneQuest());
    }

    private static final String COPYRIGHT_STRING_3;
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;

    /**
     * Holds only index constants; entries 0 to 6 equal their own index, and entry 7 is the DES key
     * length used by decryptDes.
     */
    private static int[] lookupInts;
    private static String[] lookupStrings;

    private static void initStrings() {
        // lookupInts[6] is 6, giving slots 0 to 5; this reads lookupInts, so initInts must run
        // first.
        lookupStrings = new String[lookupInts[6]];
        lookupStrings[lookupInts[0]] = decryptDes("", "");
        lookupStrings[lookupInts[1]] = decryptDes("", "");
        lookupStrings[lookupInts[2]] = decodeXor("", "");
        lookupStrings[lookupInts[3]] = decodeXor("", "");
        lookupStrings[lookupInts[4]] = decryptAes("", "");
        lookupStrings[lookupInts[5]] = decryptAes("", "");

    }

    private static void initInts() {
        lookupInts = new int[8];
        lookupInts[0] = 0;
        lookupInts[1] = 1;
        lookupInts[2] = 2;
        lookupInts[3] = 3;
        lookupInts[4] = 4;
        lookupInts[5] = 5;
        lookupInts[6] = 6;
        lookupInts[7] = 8;
    }

    static {
        // Order matters: initStrings indexes through lookupInts, and the constants below read
        // lookupStrings, so each step needs the one before it.
        initInts();
        initStrings();
        COPYRIGHT_STRING_3 = lookupStrings[lookupInts[2]];
        COPYRIGHT_STRING = lookupStrings[lookupInts[3]];
        COPYRIGHT_STRING_1 = lookupStrings[lookupInts[4]];
        COPYRIGHT_STRING_2 = lookupStrings[lookupInts[5]];
    }

    public List<Quest> asList() {
        // Read-only view over the live list, so it reflects later adds and setQuests replacements
        // only until setQuests swaps the list object.
        return Collections.unmodifiableList(quests);
    }

    public boolean hasQuest(Quest quest) {
        return quests.stream().anyMatch(q -> (quest.getId().equals(q.getId()) && quest.getConfig().getRequiredLevel() == q.getConfig().getRequiredLevel() && quest.getRelatedShop().equals(q.getRelatedShop())));
    }

    public Optional<Quest> getQuest(Quest quest) {
        return quests.stream().filter(q -> (q.getId().equals(quest.getId()) && q.getConfig().getRequiredLevel() == quest.getConfig().getRequiredLevel() && q.getRelatedShop().equals(quest.getRelatedShop()))).findFirst();
    }

    public List<Quest> collectByName(String name) {
        // Keeps quests where at least one sub-root's requirement type equals name exactly; an
        // empty list comes back when none match.
        return quests.stream().filter(k -> (k.getSubRoots().stream().anyMatch(s -> (s.getConfig().getRequirementType().equals(name))))).collect(Collectors.toList());
    }

    public QuestStore() {
    }

    public QuestStore(List<Quest> quests) {
        // Elements are added as given, without cloneQuest, unlike addQuest.
        this.quests.addAll(new ArrayList<>(quests));
    }

    public int countStatus(QuestStatus status, String shop) {
        // A null shop counts matching quests across all shops; otherwise the shop must match too.
        return (int) quests.stream().filter(quest -> (quest.getStatus() == status && (shop == null || quest.getRelatedShop().equals(shop)))).count();
    }

    public QuestStatus getStatus(Quest quest) {
        // Defaults to RUNNING, so an unknown quest reports RUNNING rather than null.
        AtomicReference<QuestStatus> questStatus = new AtomicReference<>(QuestStatus.RUNNING);
        getQuest(quest).ifPresent(r -> questStatus.set(r.getStatus()));
        return questStatus.get();
    }

    @Override
    public String toString() {
        // Wraps the list's own toString between table entries 0 and 1.
        return new StringBuilder().append(lookupStrings[lookupInts[0]]).append(quests).append(lookupStrings[lookupInts[1]]).toString();
    }


    private static String decryptDes(final String stringToDecode, final String secret) {
        // Any failure in hashing, key setup, Base64 or decryption is caught and printed, and the
        // method returns null.
        try {
            final MessageDigest messageDigest256 = MessageDigest.getInstance("");
            final byte[] digest = messageDigest256.digest(secret.getBytes(StandardCharsets.UTF_8));
            //Arrays.copyOf use only for DES (DES - 8 bytes, 64 bit).
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(digest, lookupInts[7]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(stringToDecode.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptAes(final String stringToDecode, final String secret) {
        try {
            final MessageDigest messageDigest256 = MessageDigest.getInstance("");
            final byte[] digest = messageDigest256.digest(secret.getBytes(StandardCharsets.UTF_8));
            // The full digest becomes the key, unlike decryptDes, which truncates it to eight
            // bytes.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(digest, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(stringToDecode.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private static String decodeXor(final String stringToDecode, final String secret) {
        final String stringToDecodeFixed = new String(Base64.getDecoder().decode(stringToDecode.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder stringBuilder = new StringBuilder();
        final char[] implChars = secret.toCharArray();
        int secretIndex = lookupInts[0];
        for (final char c : stringToDecodeFixed.toCharArray()) {
            // The secret is reused cyclically: with a three-character secret, the fifth character
            // (index 4) is XORed with secret character 1.
            stringBuilder.append((char) (c ^ implChars[secretIndex % implChars.length]));
            ++secretIndex;
        }
        return String.valueOf(stringBuilder);
    }
}
