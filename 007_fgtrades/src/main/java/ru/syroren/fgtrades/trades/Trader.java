/*
 * Runs one trader's chest menus for players: a main menu linking to buy, sell and upgrade screens,
 * each laid out from config under the trader type's name and filled with items and click handlers.
 * Buying moves the price from the player's Vault balance into this trader's money and lowers
 * stock. Selling pays out of that money, raises matching buy stock and takes items from the
 * player. Per-player level and experience are read from FPlayer fields chosen by trader type, and
 * levels maps each level to the experience it needs. Buy, sell, give and reward clicks close the
 * inventory and reopen the same menu so lore and amounts are rebuilt from the new state.
 */
package ru.syroren.fgtrades.trades;

import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

import ru.syroren.fgtrades.FGTrades;
import ru.syroren.fgtrades.FPlayer;
import ru.syroren.fgtrades.gui.builder.GuiBuilder;
import ru.syroren.fgtrades.gui.interfaces.CustomInventoryInterface;
import ru.syroren.fgtrades.utils.Config;
import ru.syroren.fgtrades.utils.ItemUtil;
import ru.syroren.fgtrades.utils.Lang;
import ru.syroren.fgtrades.utils.Settings;

/**
 * One instance holds shared, mutable trade state: money and buy stock change on each trade and are
 * seen by every player who opens this trader's menus.
 */
public class Trader {
    private TraderType traderType;
    private String name;
    /**
     * Trader's own balance: buys add their price, and a sale is refused when its price is above
     * this value.
     */
    private int money;
    private List<Quest> quests;
    private List<TraderBuyItem> buyItems;
    private List<TraderSellItem> sellItems;
    /**
     * Level number mapped to the experience needed for it; getMaxLvl takes the largest key and
     * canUpLevel the largest key whose requirement is met.
     */
    private Map<Integer, Integer> levels;
    private ItemStack upLevel;
    private int upSlot;

    public Trader(TraderType traderType, String name, int money, List<Quest> quests, List<TraderBuyItem> buyItems, List<TraderSellItem> sellItems, Map<Integer, Integer> levels) {
        this.traderType = traderType;
        this.name = name;
        this.money = money;
        this.quests = quests;
        this.buyItems = buyItems;
        this.sellItems = sellItems;
        this.levels = levels;

        // Built once, so changes to the level-up button's config need a new Trader, while the
        // other menus read config again each time they open.
        upLevel = getItem(traderType+".Upgrade.UpLevel.");

        upSlot = Settings.config.getInt(traderType+".Upgrade.UpLevel.Slot");
    }

    public String getName() {
        return name;
    }

    public int getMoney() {
        return money;
    }

    public List<Quest> getQuests() {
        return quests;
    }

    public List<TraderBuyItem> getBuyItems() {
        return buyItems;
    }

    public List<TraderSellItem> getSellItems() {
        return sellItems;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public Map<Integer, Integer> getLevels() {
        return levels;
    }

    /**
     * The buy and sell buttons appear only when hasBuy or hasSell says so, while the upgrade
     * button is always placed; filler content goes in last.
     */
    public void openMenu(Player player) {

        CustomInventoryInterface inventory = GuiBuilder
                .getBuilder()
                .displayTitle(name.replace("%level%", String.valueOf(getLevel(player))))
                .setRows(3)
                .build();

        Config config = Settings.config;
        String path = traderType.name()+".";

        String buyPath = path+"Buy.";

        ItemStack buyItem = getItem(buyPath);

        int buySlot = config.getInt(buyPath+"Slot");

        String sellPath = path+"Sell.";

        ItemStack sellItem = getItem(sellPath);

        int sellSlot = config.getInt(sellPath+"Slot");

        String questPath = path+"Upgrade.";

        ItemStack questItem = getItem(questPath);

        int questSlot = config.getInt(questPath+"Slot");

        boolean hasBuy = hasBuy(player);
        boolean hasSell = hasSell(player);


        if(hasBuy)
            inventory.setItem(buySlot, buyItem, (clickplayer, clickType) -> {
                openBuyMenu(clickplayer);
            });

        if(hasSell) {
            inventory.setItem(sellSlot, sellItem, (clickplayer, clickType) -> {
                openSellMenu(clickplayer);
            });
        }

        inventory.setItem(questSlot, questItem, (clickplayer, clickType) -> {
            openUpgradeMenu(clickplayer);
        });

        // Each key under Content is a slot number and each value is "MATERIAL" or "MATERIAL:data";
        // "stone:3" is upper-cased and split into STONE and data byte 3, placed as a nameless
        // filler with empty lore. A key that is not an integer throws NumberFormatException.
        for(String slot : config.getConfigurationSection(path+"Content").getKeys(false)) {
            String[] mat = config.getString(path+"Content."+slot).toUpperCase().split(":");

            Material material = Material.getMaterial(mat[0]);
            inventory.setItem(Integer.parseInt(slot), new ItemUtil(new ItemStack(material, 1, (mat.length==2) ? (byte) Integer.parseInt(mat[1]) : 0)).setNamed("").setLore(""));
        }

        inventory.open(player);
    }

    private boolean hasBuy(Player player) {
        for(TraderBuyItem traderBuyItem : buyItems) {
            if(traderBuyItem.getNeedLevel() == getLevel(player))
                return true;
        }
        return false;
    }

    private boolean hasSell(Player player) {
        for(TraderSellItem traderSellItem : sellItems) {
            if(traderSellItem.getNeedLevel() == getLevel(player))
                return true;
        }
        return false;
    }

    public int getLevel(Player player) {
        FPlayer fPlayer = FPlayer.getFPlayer(player);
        return getLevel(fPlayer);
    }

    /**
     * A switch expression over the enum with no default, so adding a TraderType constant will not
     * compile until a branch is added here.
     */
    public int getLevel(FPlayer fPlayer) {
        return switch (traderType) {
            case Fermer -> fPlayer.getFermer_lvl();
            case Armorer -> fPlayer.getArmorer_lvl();
            case Herbalist -> fPlayer.getHerbalist_lvl();
        };
    }

    /**
     * Rows come from "<type>.Buy.Rows"; items whose needLevel is above the player's current level
     * are left out.
     */
    public void openBuyMenu(Player player) {

        String path = traderType.name()+".Buy.";
        int rows = Settings.config.getInt(path+"Rows");

        CustomInventoryInterface inventory = GuiBuilder
                .getBuilder()
                .displayTitle(name.replace("%level%", String.valueOf(getLevel(player))))
                .setRows(rows)
                .build();
        
        Economy economy = FGTrades.getInstance().economy;

        int level = getLevel(player);

        for(TraderBuyItem item : buyItems) {
            if(item.getNeedLevel() > level)
                continue;

            // Copies the configured stack so the placeholder text below is written to the copy,
            // not to the template kept in TraderBuyItem.
            ItemUtil itemUtil = new ItemUtil(new ItemStack(item.getItem()));

            List<String> lore = itemUtil.getLore();

            // %money% shows the trader's balance at the moment the menu is drawn, not the
            // player's.
            for(int i=0;i<lore.size();i++) {
                lore.set(i, lore.get(i)
                        .replace("%price%", String.valueOf(item.getPrice()))
                        .replace("%count%", String.valueOf(item.getCount()))
                        .replace("%money%", String.valueOf(money))
                );
            }

            itemUtil.setLore(lore);



            // The shown amount is min(buy, count) but never below 1: with buy 16 and stock 5 it
            // shows 5, and with stock 0 it still shows 1.
            inventory.setItem(item.getSlot(), itemUtil.setAmount(Math.max(Math.min(item.getBuy(), item.getCount()), 1)), (clickplayer, clickType) -> {

                // One click hands over min(buy, count) items for the full price, so with buy 16
                // and stock 5 the player gets 5 items and pays the whole price.
                int count = Math.min(item.getBuy(), item.getCount());

                if(count == 0) {
                    clickplayer.sendMessage(Lang.MSG_BUY_NO.toMsg());
                    return;
                }

                int price = item.getPrice();

                // Checked before withdrawing so a player without funds gets a message and nothing
                // changes.
                if(!economy.has(clickplayer, price)) {
                    clickplayer.sendMessage(Lang.MSG_BUY_MONEY.toMsg());
                    return;
                }

                economy.withdrawPlayer(clickplayer, price);

                // The paid price becomes the trader's money, which later pays for sales.
                money+=price;

                item.setCount(item.getCount() - count);

                clickplayer.sendMessage(Lang.MSG_BUY_BUY.toMsg().replace("%count%", String.valueOf(count)).replace("%item%", itemUtil.getNamed()).replace("%price%", String.valueOf(price)));

                // Only the material and count are given. The display name and lore of the
                // configured item are not copied. What does not fit is dropped at the player's feet.
                clickplayer.getInventory().addItem(new ItemStack(item.getItem().getType(), count)).values()
                        .forEach(left -> clickplayer.getWorld().dropItemNaturally(clickplayer.getLocation(), left));

                // BUY quests the player can do advance by the price paid, not by the number of
                // items.
                FPlayer fPlayer = FPlayer.getFPlayer(clickplayer);

                for(Quest quest : quests)
                    if(quest.getQuestType().equals(QuestType.BUY))
                        if(quest.canDo(clickplayer))
                            fPlayer.addProcess(quest.getId(), price);


                // Reopening rebuilds lore and amounts with the lowered stock and raised trader
                // money.
                clickplayer.closeInventory();

                openBuyMenu(clickplayer);
            });


        }

        Config config = Settings.config;

        for(String slot : config.getConfigurationSection(path+"Content").getKeys(false)) {
            String[] mat = config.getString(path+"Content."+slot).toUpperCase().split(":");

            Material material = Material.getMaterial(mat[0]);
            inventory.setItem(Integer.parseInt(slot), new ItemUtil(new ItemStack(material, 1, (mat.length==2) ? (byte) Integer.parseInt(mat[1]) : 0)).setNamed("").setLore(""));
        }

        inventory.open(player);
    }

    /**
     * Adds up the amounts of every non-null stack of this material that the inventory iterator
     * yields; names and meta are not compared.
     */
    private int getItemCount(Player player, Material material) {

        PlayerInventory inventory = player.getInventory();

        int count = 0;

        for(ItemStack itemStack : inventory) {
            if(itemStack == null)
                continue;
            if(!itemStack.getType().equals(material))
                continue;
            count+=itemStack.getAmount();
        }

        return count;
    }

    /**
     * Takes count items from stacks in iteration order: a larger stack shrinks and the loop stops,
     * an equal one is emptied and it stops, a smaller one is emptied and count drops. With stacks
     * 10 and 10 and count 15, the first goes to 0, count becomes 5, the second goes to 5. Callers
     * check getItemCount first.
     */
    public void removeItems(Player player, Material material, int count) {
        PlayerInventory inventory = player.getInventory();

        for(ItemStack itemStack : inventory) {
            if(itemStack == null)
                continue;
            if(!itemStack.getType().equals(material))
                continue;
            if(itemStack.getAmount() > count) {
                itemStack.setAmount(itemStack.getAmount()-count);
                break;
            } else if(itemStack.getAmount() == count) {
                itemStack.setAmount(0);
                break;
            } else {
                count-=itemStack.getAmount();
                itemStack.setAmount(0);
            }
        }
    }


    /**
     * Rows come from "<type>.Sell.Rows"; the lore shows the payout price and the trader's current
     * money.
     */
    public void openSellMenu(Player player) {

        String path = traderType.name()+".Sell.";
        int rows = Settings.config.getInt(path+"Rows");

        CustomInventoryInterface inventory = GuiBuilder
                .getBuilder()
                .displayTitle(name.replace("%level%", String.valueOf(getLevel(player))))
                .setRows(rows)
                .build();

        Economy economy = FGTrades.getInstance().economy;

        int level = getLevel(player);

        for(TraderSellItem item : sellItems) {

            ItemUtil itemUtil = new ItemUtil(new ItemStack(item.getItem()));

            List<String> lore = itemUtil.getLore();

            for(int i=0;i<lore.size();i++) {
                lore.set(i, lore.get(i)
                        .replace("%price%", String.valueOf(item.getPrice()))
                        .replace("%money%", String.valueOf(money))
                );
            }

            itemUtil.setLore(lore);
            // The shown stack amount is the number of items each sale takes.
            itemUtil.setAmount(item.getSell());

            // Items whose needLevel is above the player's level get no slot, although their lore
            // was already built.
            if(item.getNeedLevel() > level)
                continue;

            inventory.setItem(item.getSlot(), itemUtil, (clickplayer, clickType) -> {

                // A sale always moves exactly getSell() items for one price.
                int count = item.getSell();

                int playerCount = getItemCount(clickplayer, item.getItem().getType());

                // The player must hold at least the sell amount of this material across the
                // inventory.
                if(playerCount == 0 || playerCount < count) {
                    clickplayer.sendMessage(Lang.MSG_SELL_NO.toMsg());
                    return;
                }

                int price = item.getPrice();


                // The trader pays only out of money earned from buys, so a sale costing more than
                // the balance is refused.
                if(price>money) {
                    clickplayer.sendMessage(Lang.MSG_SELL_MONEY.toMsg());
                    return;
                }

                economy.depositPlayer(clickplayer, price);

                money-=price;

                // Every buy entry with the same material is restocked by the number of items sold.
                for(TraderBuyItem traderBuyItem : buyItems) {
                    if(traderBuyItem.getItem().getType().equals(item.getItem().getType())) {
                        traderBuyItem.setCount(traderBuyItem.getCount()+count);
                    }
                }

                removeItems(clickplayer, item.getItem().getType(), count);

                // %item% uses the display name from the configured item's meta.
                clickplayer.sendMessage(Lang.MSG_SELL_SELL.toMsg().replace("%count%", String.valueOf(count)).replace("%item%", item.getItem().getItemMeta().getDisplayName()).replace("%price%", String.valueOf(price)));

                FPlayer fPlayer = FPlayer.getFPlayer(clickplayer);

                // SELL quests the player can do advance by the payout, as BUY quests do by the
                // price.
                for(Quest quest : quests)
                    if(quest.getQuestType().equals(QuestType.SELL))
                        if(quest.canDo(clickplayer))
                            fPlayer.addProcess(quest.getId(), price);

                clickplayer.closeInventory();
                openSellMenu(clickplayer);


            });


        }

        Config config = Settings.config;

        for(String slot : config.getConfigurationSection(path+"Content").getKeys(false)) {
            String[] mat = config.getString(path+"Content."+slot).toUpperCase().split(":");

            Material material = Material.getMaterial(mat[0]);
            inventory.setItem(Integer.parseInt(slot), new ItemUtil(new ItemStack(material, 1, (mat.length==2) ? (byte) Integer.parseInt(mat[1]) : 0)).setNamed("").setLore(""));
        }

        inventory.open(player);
    }

    /**
     * Each quest is drawn in one of four states: doable with progress lore, not doable and not
     * finished (Settings.cantQuest), finished and already rewarded, or finished and awaiting its
     * reward click.
     */
    public void openUpgradeMenu(Player player) {

        String path = traderType.name()+".Upgrade.";
        int rows = Settings.config.getInt(path+"Rows");

        CustomInventoryInterface inventory = GuiBuilder
                .getBuilder()
                .displayTitle(name.replace("%level%", String.valueOf(getLevel(player))))
                .setRows(rows)
                .build();

        for(Quest quest : quests) {
            if(quest.canDo(player)) {
                ItemUtil itemUtil = quest.getItem();
                List<String> lore = itemUtil.getLore();
                for(int i=0;i<lore.size();i++) {
                    // %count% is the player's saved progress for the quest and %need% is
                    // quest.getNeed().
                    lore.set(i, lore.get(i).replace("%count%", String.valueOf(FPlayer.getFPlayer(player).getProcess(quest.getId()))).replace("%need%", String.valueOf(quest.getNeed())));
                }

                itemUtil.setLore(lore);

                inventory.setItem(quest.getSlot(), itemUtil, (cplayer, ctype) -> {
                    // Only GIVE quests act on a click; BUY and SELL quests advance through trades.
                    if(quest.getQuestType().equals(QuestType.GIVE)) {

                        Material material = Material.getMaterial(quest.getTarget().toUpperCase());

                        int playerCount = getItemCount(cplayer, material);

                        if(playerCount == 0) {
                            cplayer.sendMessage(Lang.MSG_UPGRADE_GIVE_NO.toMsg());
                            return;
                        }

                        FPlayer fPlayer = FPlayer.getFPlayer(cplayer);

                        // The remainder is the quest count minus progress already recorded: with
                        // count 64 and progress 40, need is 24, so a player holding 30 gives 24.
                        int need = quest.getCount();

                        if(fPlayer.getInProcess().containsKey(quest.getId())) {
                            need-=fPlayer.getInProcess().get(quest.getId());
                        }


                        int count = Math.min(playerCount, need);

                        removeItems(cplayer, material, count);

                        fPlayer.addProcess(quest.getId(), count);

                        cplayer.sendMessage(Lang.MSG_UPGRADE_GIVE_YES.toMsg().replace("%count%", String.valueOf(count)).replace("%item%", itemUtil.getNamed()));

                        cplayer.closeInventory();
                        openUpgradeMenu(cplayer);
                    }
                });
            } else if(!quest.isCompleted(player)) {
                inventory.setItem(quest.getSlot(), Settings.cantQuest);
            } else if(quest.isCompleted(player)) {

                if(quest.isRewarded(player)) {
                    inventory.setItem(quest.getSlot(), quest.getRewarded());
                } else {
                    inventory.setItem(quest.getSlot(), quest.getCompleted(), (clickplayer,clickType) -> {
                        // Each prize is a console command with %player% replaced by the clicking
                        // player's name.
                        for(String prize : quest.getPrizes())
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), prize.replace("%player%", clickplayer.getName()));

                        FPlayer fPlayer = FPlayer.getFPlayer(clickplayer);

                        // Once marked, the next draw shows getRewarded() with no click handler, so
                        // the prizes are not dispatched again from this menu.
                        fPlayer.setRewarded(quest.getId());

                        clickplayer.closeInventory();
                        openUpgradeMenu(clickplayer);
                    });
                }
            }
        }

        Config config = Settings.config;

        for(String slot : config.getConfigurationSection(path+"Content").getKeys(false)) {
            String[] mat = config.getString(path+"Content."+slot).toUpperCase().split(":");

            Material material = Material.getMaterial(mat[0]);
            inventory.setItem(Integer.parseInt(slot), new ItemUtil(new ItemStack(material, 1, (mat.length==2) ? (byte) Integer.parseInt(mat[1]) : 0)).setNamed("").setLore(""));
        }

        // A copy of the shared upLevel template, so filled-in placeholders do not change it for
        // later menus.
        ItemUtil itemUtil = new ItemUtil(new ItemStack(upLevel));

        FPlayer fp = FPlayer.getFPlayer(player);

        List<String> lore = itemUtil.getLore();

        // Below the highest level the button shows progress and can be clicked; at the highest
        // level it only shows the MSG_LVLMAX lore.
        if(getLevel(fp) != getMaxLvl()) {

            for (int i = 0; i < lore.size(); i++) {
                // %needExp% is the experience mapped to the next level, %currentExp% the player's
                // experience for this trader type.
                lore.set(i, lore.get(i)
                        .replace("%needExp%", String.valueOf(levels.get(getLevel(fp) + 1)))
                        .replace("%currentExp%", String.valueOf(getExp(fp)))
                );
            }
            itemUtil = itemUtil.setLore(lore);

            inventory.setItem(upSlot, itemUtil, (clickplayer, clickType) -> {

                FPlayer fPlayer = FPlayer.getFPlayer(clickplayer);

                // Raises the level by exactly one per click, even when the experience would cover
                // several levels.
                if(canUpLevel(fPlayer)) {
                    switch (traderType) {
                        case Fermer -> fPlayer.setFermer_lvl(fPlayer.getFermer_lvl() + 1);
                        case Armorer -> fPlayer.setArmorer_lvl(fPlayer.getArmorer_lvl() + 1);
                        case Herbalist -> fPlayer.setHerbalist_lvl(fPlayer.getHerbalist_lvl() + 1);
                    }

                    clickplayer.sendMessage(Lang.MSG_LVLUP.toMsg());
                }
            });

        } else  {

            inventory.setItem(upSlot, itemUtil.setLore(Lang.MSG_LVLMAX.toStringList()));

        }

        inventory.open(player);
    }

    private int getExp(FPlayer fPlayer) {
        return switch (traderType) {
            case Fermer -> fPlayer.getFermer_exp();
            case Armorer -> fPlayer.getArmorer_exp();
            case Herbalist -> fPlayer.getHerbalist_exp();
        };
    }

    /**
     * Finds the highest level whose requirement is met and compares it with the current level:
     * with levels {1:0, 2:100, 3:250}, experience 120 and level 1, canLvl is 2, so it returns
     * true.
     */
    private boolean canUpLevel(FPlayer fPlayer) {
        int currentLvl = switch (traderType) {
            case Fermer -> fPlayer.getFermer_lvl();
            case Armorer -> fPlayer.getArmorer_lvl();
            case Herbalist -> fPlayer.getHerbalist_lvl();
        };
        int currentExp = switch (traderType) {
            case Fermer -> fPlayer.getFermer_exp();
            case Armorer -> fPlayer.getArmorer_exp();
            case Herbalist -> fPlayer.getHerbalist_exp();
        };

        // highest level whose required experience is already reached
        int canLvl = 0;
        for(Integer level : levels.keySet()) {
            if(currentExp >= levels.get(level))
                if(level>canLvl)
                    canLvl = level;
        }

        return canLvl>currentLvl;
    }

    /**
     * Reads Item, Name and Lore under the given path prefix; the material name is upper-cased
     * before lookup.
     */
    private ItemStack getItem(String path) {
        Config config = Settings.config;


        Material material = Material.getMaterial(config.getString(path+"Item").toUpperCase());

        ItemStack itemStack = new ItemStack(material);
        ItemMeta itemMeta = itemStack.getItemMeta();
        String name = config.getText(path+"Name");
        List<String> lore = config.getTextList(path+"Lore");


        itemMeta.setDisplayName(name);
        itemMeta.setLore(lore);

        itemStack.setItemMeta(itemMeta);

        return itemStack;
    }

    public TraderType getType() {
        return traderType;
    }

    /**
     * Largest key in levels, or 0 when the map is empty.
     */
    private int getMaxLvl() {
        int level = 0;
        for(Integer l : levels.keySet())
            if(l>level)
                level = l;

        return level;
    }
}
