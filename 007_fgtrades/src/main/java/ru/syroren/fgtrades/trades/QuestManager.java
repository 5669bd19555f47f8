/*
 * Builds every trader from the shared config when constructed and then answers lookups across
 * them. For each TraderType it reads the money, the level-to-experience table and the name. It
 * then reads three keyed sections, Buy.Items, Sell.Items and Upgrade.Items, turning each entry
 * into a named ItemStack with lore, wrapped in a TraderBuyItem, TraderSellItem or Quest. Traders
 * are kept in TraderType declaration order, and the lookups scan this list linearly, returning the
 * first match or null.
 */
package ru.syroren.fgtrades.trades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.syroren.fgtrades.utils.Config;
import ru.syroren.fgtrades.utils.Settings;

public class QuestManager {
    /**
     * Filled once by loadTraders during construction; getTraders hands out this same list.
     */
    private List<Trader> traders;

    public QuestManager() {
        traders = new ArrayList<>();
        loadTraders();
    }

    /**
     * All keys for a trader sit under a prefix made of the enum constant's name and a dot, so a
     * type named X reads X.Money, X.Levels, X.Buy.Items and so on.
     */
    private void loadTraders() {
        Config config = Settings.config;
        for (TraderType traderType : TraderType.values()) {
            String path = traderType.name() + ".";
            int money = config.getInt(path + "Money");
            Map<Integer, Integer> levels = new HashMap<>();
            // Level keys are parsed as integers, so a child key 2 maps level 2 to its NeedExp
            // value. A non-numeric key makes parseInt throw.
            for (String key : config.getConfigurationSection(path + "Levels").getKeys(false)) {
                int exp = config.getInt(path + "Levels." + key + ".NeedExp");
                levels.put(Integer.parseInt(key), exp);
            }
            String name = config.getText(path + "Name");

            //LOAD BUY ITEMS

            List<TraderBuyItem> traderBuyItems = new ArrayList<>();
            for (String key : config.getConfigurationSection(path + "Buy.Items").getKeys(false)) {
                String p = path + "Buy.Items." + key + ".";
                int needLevel = config.getInt(p + "NeedLevel");

                // The material name is upper-cased before lookup, so a config value such as stone
                // resolves to the STONE constant.
                Material material = Material.getMaterial(config.getString(p + "Item").toUpperCase());

                String itemName = config.getText(p + "Name");
                int slot = config.getInt(p + "Slot");
                int count = config.getInt(p + "Count");
                int price = config.getInt(p + "Price");
                int buy = config.getInt(p + "Buy");
                List<String> lore = config.getTextList(p + "Lore");

                ItemStack itemStack = new ItemStack(material);
                ItemMeta meta = itemStack.getItemMeta();
                meta.setDisplayName(itemName);
                meta.setLore(lore);
                itemStack.setItemMeta(meta);

                // Buy entries keep count, price and the Buy value separately from the displayed
                // stack, whose own amount stays at the default of one.
                traderBuyItems.add(new TraderBuyItem(itemStack, count, price, buy, slot, needLevel));
            }

            //LOAD SELL ITEMS

            List<TraderSellItem> traderSellItems = new ArrayList<>();
            for (String key : config.getConfigurationSection(path + "Sell.Items").getKeys(false)) {
                String p = path + "Sell.Items." + key + ".";
                int needLevel = config.getInt(p + "NeedLevel");

                Material material = Material.getMaterial(config.getString(p + "Item").toUpperCase());

                String itemName = config.getText(p + "Name");
                int slot = config.getInt(p + "Slot");
                int price = config.getInt(p + "Price");
                int sell = config.getInt(p + "Sell");
                List<String> lore = config.getTextList(p + "Lore");

                ItemStack itemStack = new ItemStack(material);
                ItemMeta meta = itemStack.getItemMeta();
                meta.setDisplayName(itemName);
                meta.setLore(lore);
                itemStack.setItemMeta(meta);

                // The constructor argument order differs from the buy items: the Sell value comes
                // last, after slot and needLevel.
                traderSellItems.add(new TraderSellItem(itemStack, price, slot, needLevel, sell));
            }

            //LOAD UPGRADE QUESTS

            List<Quest> quests = new ArrayList<>();
            for (String key : config.getConfigurationSection(path + "Upgrade.Items").getKeys(false)) {
                String p = path + "Upgrade.Items." + key + ".";
                boolean needAnotherQuest = config.getBoolean(p + "NeedAnotherQuest");
                int anotherQuestId = config.getInt(p + "AnotherQuestID");
                // valueOf is case-sensitive and throws on names that match no QuestType constant,
                // so Type must be written exactly as the constant.
                QuestType questType = QuestType.valueOf(config.getString(p + "Type"));
                String target = config.getString(p + "Target");
                // The count is passed raw; the Quest constructor converts TIME counts into
                // seconds.
                int count = config.getInt(p + "Count");

                Material material = Material.getMaterial(config.getString(p + "Item").toUpperCase());

                String itemName = config.getText(p + "Name");
                List<String> lore = config.getTextList(p + "Lore");
                List<String> completedLore = config.getTextList(p + "CompletedLore");
                List<String> rewardedLore = config.getTextList(p + "RewardedLore");

                // Three stacks share the material and display name and differ only in lore, one
                // each for the open, completed and rewarded quest states.
                ItemStack itemStack = new ItemStack(material);
                ItemMeta meta = itemStack.getItemMeta();
                meta.setDisplayName(itemName);
                meta.setLore(lore);
                itemStack.setItemMeta(meta);

                ItemStack completedItemStack = new ItemStack(material);
                ItemMeta completedMeta = completedItemStack.getItemMeta();
                completedMeta.setDisplayName(itemName);
                completedMeta.setLore(completedLore);
                completedItemStack.setItemMeta(completedMeta);

                ItemStack rewardedItemStack = new ItemStack(material);
                ItemMeta rewardedMeta = rewardedItemStack.getItemMeta();
                rewardedMeta.setDisplayName(itemName);
                rewardedMeta.setLore(rewardedLore);
                rewardedItemStack.setItemMeta(rewardedMeta);

                int giveExp = config.getInt(p + "GiveExp");
                List<String> prize = config.getStringList(p + "Prize");
                int slot = config.getInt(p + "Slot");
                int level = config.getInt(p + "Level");

                // The section key becomes the quest id, so keys must be numeric. Ids are searched
                // across all traders, so an id repeated under two traders resolves to the earlier
                // trader.
                quests.add(new Quest(Integer.parseInt(key), needAnotherQuest, anotherQuestId, questType, target, count,
                        itemStack, completedItemStack, rewardedItemStack, giveExp, prize, slot, level));
            }

            traders.add(new Trader(traderType, name, money, quests, traderBuyItems, traderSellItems, levels));
        }
    }

    /**
     * Collects matching quests from every trader into a new list on each call, in trader order and
     * then config order.
     */
    public List<Quest> getQuests(QuestType type) {
        List<Quest> quests = new ArrayList<>();
        for (Trader trader : traders) {
            for (Quest quest : trader.getQuests()) {
                if (quest.getQuestType().equals(type)) quests.add(quest);
            }
        }
        return quests;
    }

    /**
     * Returns null when no loaded trader has the given type.
     */
    public Trader getTrader(TraderType type) {
        for (Trader trader : traders) {
            if (trader.getType().equals(type)) return trader;

        }
        return null;
    }

    /**
     * Returns the first quest with this id across all traders, or null if none matches.
     */
    public Quest getQuest(int id) {
        for (Trader trader : traders) {
            for (Quest quest : trader.getQuests())
                if (quest.getId() == id) return quest;
        }
        return null;
    }

    public List<Trader> getTraders() {
        return traders;
    }

    /**
     * Same scan as getQuest but returns the owning trader. Quest.canDo relies on this to compare
     * the player's trader level.
     */
    public Trader getTraderByQuestId(int id) {
        for (Trader trader : traders) {
            for (Quest quest : trader.getQuests())
                if (quest.getId() == id) return trader;
        }
        return null;
    }
}
