/*
 * Holds one player's leveling state (level, experience within the current level, quest store, held
 * boosters and the active one) and hands most changes to the user controller through updateInfo;
 * setLevel and setCurrentExperience only assign. addExperience scales gains by the active
 * booster's percent multiplier, fires an ExperienceAddEvent, then smartLevelUpdate rolls over as
 * many levels as the experience covers, using the LevelController's per-level thresholds. The
 * UUID-only constructor copies state from the data controller's user, else the user controller's,
 * else a fresh level-1 user. A static string table, filled at class load, supplies display text
 * and toString labels.
 */
package brirotro.lshops.object;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.LeveledShopsPlugin;
import brirotro.lshops.api.controller.LevelController;
import brirotro.lshops.api.event.ExperienceAddEvent;
import brirotro.lshops.api.object.User;
import brirotro.lshops.internal.annotation.annotations.NotNull;
import brirotro.lshops.object.quest.QuestStore;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class MUser implements User {

    /**
     * Marked transient so serialization skips it; it is read from the plugin singleton during
     * construction, so the plugin instance must exist before any MUser is created.
     */
    private final transient LevelController levelController = LeveledShopsPlugin.getInstance().getLevelController();
    private final UUID uniqueId;
    private final List<Booster> holdingBoosters;
    /**
     * Counts experience inside the current level only: incrementLevel resets it to zero and
     * smartLevelUpdate stores the leftover after each rollover.
     */
    private long currentExperience;
    private final QuestStore quests;
    private int level;
    private Booster activeBooster;

    // Encoded string table, decoded once when the class is loaded
    private static String[] STRINGS;
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;

    static {
        // Must run before the assignments below, which read entries 10 to 13 of the table it
        // fills.
        loadStrings();
        COPYRIGHT_STRING_3 = STRINGS[10];
        COPYRIGHT_STRING_1 = STRINGS[11];
        COPYRIGHT_STRING_2 = STRINGS[12];
        COPYRIGHT_STRING = STRINGS[13];
    }

    /**
     * Fills all 14 slots once: entries 0 and 1 feed getNextLevelFormatted, 2 to 9 feed toString,
     * 10 to 13 feed the constants above.
     */
    private static void loadStrings() {
        STRINGS = new String[14];
        STRINGS[0] = decryptDes("", "");
        STRINGS[1] = decryptDes("", "");
        STRINGS[2] = decryptCipher("", "");
        STRINGS[3] = decodeXor("", "");
        STRINGS[4] = decryptCipher("", "");
        STRINGS[5] = decryptDes("", "");
        STRINGS[6] = decodeXor("", "");
        STRINGS[7] = decodeXor("", "");
        STRINGS[8] = decryptCipher("", "");
        STRINGS[9] = decryptCipher("", "");
        STRINGS[10] = decryptCipher("", "");
        STRINGS[11] = decodeXor("", "");
        STRINGS[12] = decryptCipher("", "");
        STRINGS[13] = decryptDes("", "");
    }

    // Base64-decodes the input, then XORs it with the repeated key
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        // Each character is XORed with the key character at its index modulo the key length, so
        // with a three-character key the fourth character reuses key character 0.
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    /**
     * The secret key is the digest of the key text; the Base64-decoded input is decrypted and read
     * as UTF-8, and any exception is printed and turned into null.
     */
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // Arrays.copyOf keeps only the first 8 digest bytes because a DES key is 8 bytes long.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void incrementSell(@NotNull String item) {
    }

    @Override
    public int getSoldItemsCount(@NotNull String item) {
        return 0;
    }

    /**
     * Stores the list and booster as given, so the caller and this user share the same list.
     */
    public MUser(UUID uniqueId, int level, long currentExperience, QuestStore quests, List<Booster> holdingBoosters, Booster activeBooster) {
        this.uniqueId = uniqueId;
        this.level = level;
        this.currentExperience = currentExperience;
        this.quests = quests;
        this.holdingBoosters = holdingBoosters;
        this.activeBooster = activeBooster;
    }

    public MUser(UUID uniqueId) {
        // orElse evaluates its argument whenever the data controller finds nothing, so the
        // fallback user is built even when the user controller does have one.
        User result = LeveledShopsPlugin.getInstance().getDataController().getUser(uniqueId).orElseGet(() ->
                LeveledShopsPlugin.getInstance().getUserController().getUserById(uniqueId).orElse(
                    new MUser(
                        uniqueId,
                        1,
                        0,
                        new QuestStore(),
                        new ArrayList<>(),
                        null
                    )
                )
        );
        this.uniqueId = uniqueId;
        this.level = result.getLevel();
        this.currentExperience = result.getCurrentExperience();
        this.quests = result.getQuests();
        this.holdingBoosters = result.getHoldingBoosters();
        // When the source has no active booster the field is simply left null.
        result.getActiveBooster().ifPresent(
                b -> activeBooster = b
        );
    }

    @Override
    public OfflinePlayer asOfflinePlayer() {
        return Bukkit.getOfflinePlayer(uniqueId);
    }

    @Override
    public Player asPlayer() {
        return Bukkit.getPlayer(
                uniqueId
        );
    }

    @Override
    public QuestStore getQuests() {
        return this.quests;
    }

    @Override
    public void setActiveBooster(Booster booster) {
        // Clearing first removes the old active booster from the held list; passing null therefore
        // just clears it.
        resetActiveBooster();
        if (booster != null) {
            activeBooster = booster;
            booster.setActive(true);
        }
        updateInfo();
    }

    @Override
    public void addExperience(long amount) {
        if(activeBooster != null)
            amount = (long) (amount + amount * activeBooster.getMultiplier() / 100.0);
        currentExperience += amount;
        Bukkit.getPluginManager().callEvent(
                new ExperienceAddEvent(
                        this,
                        amount
                )
        );
        // Levels roll over before updateInfo so the controller receives the settled level and
        // remainder.
        smartLevelUpdate();
        updateInfo();
    }

    public void setCurrentExperience(long amount) {
        this.currentExperience = amount;
    }

    @Override
    public void updateActiveBooster(@NotNull Booster booster) {
        // Only a held entry whose getUuid matches and that is active is swapped for the given
        // booster, which also becomes the active one.
        this.holdingBoosters.replaceAll(
                b ->
                        b.getUuid() == booster.getUuid() && b.isActive() ? booster : b
        );
        this.activeBooster = booster;
        this.updateInfo();
    }

    @Override
    public void resetActiveBooster() {
        if(activeBooster == null)
            return;

        // The active booster is removed from the held list entirely, not just deactivated.
        removeBooster(
                activeBooster
        );
        this.activeBooster = null;
        this.updateInfo();
    }

    @Override
    public void addBooster(@NotNull Booster booster) {
        // The held list receives the result of cloneBooster rather than the argument itself.
        holdingBoosters.add(
                booster.cloneBooster()
        );
        updateInfo();
    }

    @Override
    public void updateInfo() {
        LeveledShopsPlugin.getInstance().getUserController().updateUser(this);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void incrementLevel() {
        this.level += 1;
        // Experience restarts at zero; smartLevelUpdate overwrites this with the carried-over
        // remainder afterwards.
        this.currentExperience = 0L;
        updateInfo();
    }

    @Override
    public int getNextLevel() {
        return this.level + 1;
    }

    @Override
    public String getNextLevelFormatted() {
        return levelController.isMaxLevel(
                this.level
        ) ? STRINGS[0] : STRINGS[1] + getNextLevel();
    }

    @Override
    public long getCurrentExperience() {
        return this.currentExperience;
    }

    @Override
    public long getLevelExperience() {
        return levelController.getLevelExperience(
                this.level
        );
    }

    @Override
    public long getRequiredExperience() {
        // With a threshold of 1000 and 650 current experience this returns 350.
        return levelController.getLevelExperience(
                this.level
        ) - this.currentExperience;
    }

    @Override
    public int getLevel() {
        return this.level;
    }

    @Override
    public Optional<Booster> getActiveBooster() {
        return Optional.ofNullable(
                this.activeBooster
        );
    }

    @Override
    public List<Booster> getHoldingBoosters() {
        // Returns the live list, so callers' edits change this user without going through
        // updateInfo.
        return this.holdingBoosters;
    }

    @Override
    public UUID getUniqueId() {
        return this.uniqueId;
    }

    @Override
    public void removeBooster(@NotNull Booster booster) {
        holdingBoosters.removeIf(b ->
                b.getUuid() == booster.getUuid()
        );
        updateInfo();
    }

    @Override
    public void sendMessage(String message) {
        // Bukkit.getPlayer returns null for an offline player, so nothing is sent then.
        Optional.ofNullable(
                Bukkit.getPlayer(uniqueId)
        ).ifPresent(p -> p.sendMessage(message));
    }

    @Override
    public void sendMessage(String... messages) {
        for (String message : messages)
            sendMessage(
                    message
            );
    }

    @Override
    public String getName() {
        // Bukkit may return a null name for a player the server has never seen.
        return asOfflinePlayer().getName();
    }

    private void smartLevelUpdate() {
        if(this.currentExperience >= levelController.getLevelExperience(level)) {
            long availableExp = this.currentExperience;
            // Trace with thresholds 100 at level 1, 200 at level 2, 300 at level 3 and 350
            // experience: 350 pays 100 to reach level 2, 250 pays 200 to reach level 3, and 50 is
            // below 300, so 50 is stored; each incrementLevel also calls updateInfo.
            for(long expToLevel = levelController.getLevelExperience(level); availableExp >= expToLevel; expToLevel = levelController.getLevelExperience(level)) {
                if(levelController.isMaxLevel(level)) {
                    // At the max level the level is pinned to the final level and all leftover
                    // experience is dropped.
                    level = levelController.getFinalLevel();
                    availableExp = 0;
                    break;
                } else {
                    availableExp -= expToLevel;
                    incrementLevel();
                }
            }

            this.currentExperience = availableExp;
        }
    }

    public LevelController getLevelController() {
        return this.levelController;
    }

    @Override
    public String toString() {
        // Interleaves labels from entries 2 to 9 with each field; the active booster prints as its
        // Optional wrapper.
        return STRINGS[2] + getUniqueId() +
                STRINGS[3] + getLevelController() +
                STRINGS[4] + getQuests() +
                STRINGS[5] + getLevel() +
                STRINGS[6] + getCurrentExperience() +
                STRINGS[7] + getActiveBooster() +
                STRINGS[8] + getHoldingBoosters() +
                STRINGS[9];
    }
}
