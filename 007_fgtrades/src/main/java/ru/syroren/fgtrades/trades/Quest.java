/*
 * Holds one trader upgrade quest as read from config: its type, target, required count,
 * prerequisite, display items for the open, completed and rewarded states, experience and prize
 * strings. The per-player checks look up the player's FPlayer and test its completed, rewarded and
 * in-process quest ids. The availability check also asks the plugin's QuestManager for the owning
 * trader to compare trader levels.
 */
package ru.syroren.fgtrades.trades;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.syroren.fgtrades.FGTrades;
import ru.syroren.fgtrades.FPlayer;
import ru.syroren.fgtrades.utils.ItemUtil;

public class Quest {
    private int id, anotherQuestId, count, giveExp, slot, level;
    private boolean needAnotherQuest;
    private QuestType questType;
    private String target;
    private ItemStack item, completed, rewarded;
    private List<String> prizes;

    public Quest(int id, boolean needAnotherQuest, int anotherQuestId, QuestType questType, String target, int count, ItemStack item, ItemStack completed, ItemStack rewarded, int giveExp, List<String> prizes, int slot, int level) {
        this.id = id;
        this.needAnotherQuest = needAnotherQuest;
        this.anotherQuestId = anotherQuestId;
        this.questType = questType;
        this.target = target;
        this.count = count;
        this.item = item;
        this.completed = completed;
        this.rewarded = rewarded;
        this.giveExp = giveExp;
        this.prizes = prizes;
        this.slot = slot;
        this.level = level;
        // For TIME quests the count is stored in seconds: target "HOURS" with count 2 becomes
        // 7200. Any other target, or any other quest type, keeps the count unchanged.
        if (questType.equals(QuestType.TIME)) {
            switch (target) {
                case "DAYS" -> this.count = this.count * 86400;
                case "HOURS" -> this.count = this.count * 3600;
                case "MINUTES" -> this.count = this.count * 60;
            }
        }

    }

    public int getLevel() {
        return level;
    }

    public int getSlot() {
        return slot;
    }

    public int getId() {
        return id;
    }

    public boolean isNeedAnotherQuest() {
        return needAnotherQuest;
    }

    public int getAnotherQuestId() {
        return anotherQuestId;
    }

    public QuestType getQuestType() {
        return questType;
    }

    public String getTarget() {
        return target;
    }

    public int getCount() {
        return count;
    }

    /**
     * Wraps a fresh copy of the template stack, so changes made through the returned ItemUtil do
     * not alter the stored quest item.
     */
    public ItemUtil getItem() {
        return new ItemUtil(new ItemStack(item));
    }

    public ItemStack getRewarded() {
        return rewarded;
    }

    public ItemStack getCompleted() {
        return completed;
    }

    public int getGiveExp() {
        return giveExp;
    }

    public List<String> getPrizes() {
        return prizes;
    }

    public boolean isCompleted(Player player) {
        FPlayer fPlayer = FPlayer.getFPlayer(player);
        return fPlayer.getCompleted().contains(this.id);
    }

    public boolean isRewarded(Player player) {
        FPlayer fPlayer = FPlayer.getFPlayer(player);
        return fPlayer.getRewarded().contains(this.id);
    }

    /**
     * The order of checks sets precedence. A completed quest is never available again. A quest
     * already in progress stays available without rechecking prerequisites. Otherwise a
     * prerequisite quest, if one is set, must be completed, and the level is then ignored. Without
     * a prerequisite, the player's level with the owning trader must equal this quest's level
     * exactly, so a level-2 quest is unavailable at levels 1 and 3.
     */
    public boolean canDo(Player player) {
        FPlayer fPlayer = FPlayer.getFPlayer(player);
        if (fPlayer.getCompleted().contains(this.id)) return false;
        if (fPlayer.getInProcess().containsKey(this.id)) return true;
        if (this.needAnotherQuest) {
            return fPlayer.getCompleted().contains(this.anotherQuestId);
        } else {
            return this.level == FGTrades.getInstance().getQuestManager().getTraderByQuestId(this.id).getLevel(player);
        }
    }

    /**
     * Undoes the constructor's conversion so the requirement can be shown in the configured unit.
     * For example, 7200 seconds with target "HOURS" gives 2. Non-TIME quests and unrecognised
     * targets return the raw count.
     */
    public int getNeed() {
        if (!this.questType.equals(QuestType.TIME)) return this.count;
        switch (this.target) {
            case "DAYS" -> {
                return this.count / (60 * 60 * 24);
            }
            case "HOURS" -> {
                return this.count / (60 * 60);
            }
            case "MINUTES" -> {
                return this.count / 60;
            }
        }
        return this.count;
    }
}
