/*
 * Drives the FGTrades plug-in end to end on a server started fresh for each test: tests join named
 * players, issue trader commands and click menu slots, then check chat lines, Vault balances, item
 * counts, trader state and the quest progress kept by FPlayer. Helpers read the open top
 * inventory, total one material across the player's inventory, take the latest chat line and raise
 * a death event for a mob hit by a player. Some tests use reflection to remove the economy
 * provider or to intercept SQL statements.
 */
package ru.syroren.fgtrades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.syroren.fgtrades.gui.builder.GuiBuilder;
import ru.syroren.fgtrades.gui.builder.GuiManager;
import ru.syroren.fgtrades.gui.interfaces.CustomInventoryInterface;
import ru.syroren.fgtrades.trades.QuestManager;
import ru.syroren.fgtrades.utils.SQL;
import standin.StandInEntity;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInServices;

/**
 * Each test uses its own player names: progress rows stay in the plug-in's SQLite file.
 */
class FGTradesTest {
    private StandInServer server;
    private Economy economy;

    @BeforeAll
    static void cleanDataFolder() throws IOException {
        // Runs once before all tests, and the files are sorted in reverse path order so that each
        // file is deleted before the folder holding it, since a non-empty folder cannot be
        // deleted.
        File folder = new File(System.getProperty("standin.root", "run"), "plugins/FGTrades");
        if (folder.exists()) {
            try (var files = Files.walk(folder.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
    }

    @BeforeEach
    void start() {
        server = StandInServer.start();
        // Vault's economy provider as registered with the server; tests deposit into it and read
        // balances back.
        economy = server.getServicesManager().getRegistration(Economy.class).getProvider();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private Inventory top(Player player) {
        return player.getOpenInventory().getTopInventory();
    }

    private int count(Player player, Material material) {
        int count = 0;
        for (ItemStack item : player.getInventory())
            if (item != null && item.getType() == material) count += item.getAmount();
        return count;
    }

    private String last(StandInPlayer player) {
        // Assumes at least one message arrived; with none, get(-1) throws.
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    private void kill(EntityType type, Player killer) {
        StandInEntity mob = new StandInEntity(type, type.name(), UUID.randomUUID(), server.location(0, 64, 0));
        // Damaging the mob by the player first makes that player its killer when the death event
        // follows; the event carries no drops.
        mob.damage(20, killer);
        Bukkit.getPluginManager().callEvent(new EntityDeathEvent(mob, new ArrayList<>()));
    }

    private QuestManager quests() {
        return FGTrades.getInstance().getQuestManager();
    }

    @Test
    void enablesWithoutAnEconomyProvider() throws ReflectiveOperationException {
        // Removing the Economy entry from the private provider map makes getRegistration find
        // nothing, so re-enabling runs the plug-in's start-up without an economy.
        Field providers = StandInServices.class.getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(server.getServicesManager())).remove(Economy.class);
        Plugin plugin = Bukkit.getPluginManager().getPlugin("FGTrades");
        Bukkit.getPluginManager().disablePlugin(plugin);
        Bukkit.getPluginManager().enablePlugin(plugin);
        assertTrue(plugin.isEnabled());
    }

    @Test
    void eachCommandOpensItsTradersMenu() {
        StandInPlayer p = server.join("Menu");
        p.performCommand("fermer");
        assertEquals("§2Фермер §7(ур. 0)", top(p).getTitle());
        p.performCommand("armorer");
        assertEquals("§7Бронник §7(ур. 0)", top(p).getTitle());
        p.performCommand("herbalist");
        assertEquals("§aТравник §7(ур. 0)", top(p).getTitle());
        // The Herbalist main menu has an emerald at 11, a gold ingot at 13 and a book at 15; the
        // other tests use these slots as buy, sell and upgrade.
        assertEquals(Material.EMERALD, top(p).getItem(11).getType());
        assertEquals(Material.GOLD_INGOT, top(p).getItem(13).getType());
        assertEquals(Material.BOOK, top(p).getItem(15).getType());
    }

    @Test
    void buyingChargesLowersStockGivesItemsAndCountsMoney() {
        StandInPlayer p = server.join("Buyer");
        economy.depositPlayer(p, 25);
        p.performCommand("fermer");
        // The first click on 11 opens the buy menu and the second buys its first item: 16 wheat
        // for 10, so 25 becomes 15 and the stock falls by 16 to 48.
        server.click(p, 11);
        server.click(p, 11);
        assertEquals("§c[FGTrades] §f§aВы купили 16 §eПшеница. Вы потратили 10$", last(p));
        assertEquals(15, economy.getBalance(p));
        assertEquals(16, count(p, Material.WHEAT));
        assertTrue(top(p).getItem(11).getItemMeta().getLore().contains("§7В наличии: 48"));
        // Quest 2 counts money spent, so one purchase records 10.
        assertEquals(10, FPlayer.getFPlayer(p).getProcess(2));

        // The buy menu stays open: this click buys again (15 to 5, 32 wheat) and the next fails
        // because 5 is less than the price of 10.
        server.click(p, 11);
        server.click(p, 11);
        assertEquals("§c[FGTrades] §f§cУ вас не хватает денег", last(p));
        assertEquals(5, economy.getBalance(p));
        assertEquals(32, count(p, Material.WHEAT));

        economy.depositPlayer(p, 100);
        p.performCommand("armorer");
        // With 105 on hand, the armorer's first item fails only because it is out of stock, so
        // nothing is charged and no iron is given.
        server.click(p, 11);
        server.click(p, 11);
        assertEquals("§c[FGTrades] §f§cУ торговца больше нет этого предмета", last(p));
        assertEquals(105, economy.getBalance(p));
        assertEquals(0, count(p, Material.IRON_INGOT));
    }

    @Test
    void boughtItemsThatDoNotFitAreDroppedAtThePlayersFeet() {
        StandInPlayer p = server.join("Packed");
        // 36 stacks of 64 stone fill every storage slot, so the 16 wheat bought cannot be added
        // and must appear as a dropped item entity in the world.
        for (int i = 0; i < 36; i++) p.getInventory().addItem(new ItemStack(Material.STONE, 64));
        economy.depositPlayer(p, 10);
        p.performCommand("fermer");
        server.click(p, 11);
        server.click(p, 11);
        assertTrue(p.getWorld().getEntities().stream().anyMatch(e -> e instanceof Item
                && ((Item) e).getItemStack().getType() == Material.WHEAT && ((Item) e).getItemStack().getAmount() == 16));
    }

    @Test
    void sellingPaysTakesItemsRestocksAndChecksTheTradersMoney() {
        StandInPlayer p = server.join("Seller");
        p.performCommand("fermer");
        server.click(p, 13);
        // Slot 13 opens the sell menu; selling with no wheat fails with a message and changes
        // nothing.
        server.click(p, 11);
        assertEquals("§c[FGTrades] §f§cУ тебя нет этого предмета", last(p));

        p.getInventory().addItem(new ItemStack(Material.WHEAT, 20));
        // With 20 wheat the first sell item takes 16 and pays 5 out of the trader's own money (995
        // after, so 1000 before), leaves 4 wheat, raises the Fermer's first buy item stock to 80
        // and records 5 earned for quest 3.
        server.click(p, 11);
        assertEquals("§c[FGTrades] §f§aВы продали 16 §eПшеница. Вы заработали 5$", last(p));
        assertEquals(5, economy.getBalance(p));
        assertEquals(4, count(p, Material.WHEAT));
        assertEquals(995, quests().getTrader(ru.syroren.fgtrades.trades.TraderType.Fermer).getMoney());
        assertEquals(80, quests().getTrader(ru.syroren.fgtrades.trades.TraderType.Fermer).getBuyItems().get(0).getCount());
        assertEquals(5, FPlayer.getFPlayer(p).getProcess(3));

        p.getInventory().addItem(new ItemStack(Material.CARROT_ITEM, 4));
        p.performCommand("herbalist");
        // The Herbalist cannot afford the carrots, so neither the carrots nor the balance change.
        server.click(p, 13);
        server.click(p, 11);
        assertEquals("§c[FGTrades] §f§cУ торговца не хватает денег", last(p));
        assertEquals(4, count(p, Material.CARROT_ITEM));
        assertEquals(5, economy.getBalance(p));
    }

    @Test
    void upgradeMenuTakesItemsPaysPrizesOnceAndRaisesTheLevel() {
        StandInPlayer p = server.join("Worker");
        p.getInventory().addItem(new ItemStack(Material.WHEAT, 40));
        p.performCommand("fermer");
        // Slot 15 opens the upgrade menu; slot 10 is a delivery quest that takes 32 of the 40
        // wheat and gives 60 Fermer exp at once.
        server.click(p, 15);
        server.click(p, 10);
        assertEquals("§c[FGTrades] §f§aВы отдали 32 §eСдать пшеницу.", last(p));
        assertEquals(8, count(p, Material.WHEAT));
        assertEquals(60, FPlayer.getFPlayer(p).getFermer_exp());
        assertEquals("§aВыполнено! Нажмите, чтобы получить награду", top(p).getItem(10).getItemMeta().getLore().get(0));

        // Slot 22 is the level-up button; with only the delivery done it leaves the level at 0.
        server.click(p, 22);
        assertEquals(0, FPlayer.getFPlayer(p).getFermer_lvl());

        // The first click on the finished quest runs its prize as a console command, which this
        // server does not know, so it is logged; the second click finds the prize already taken
        // and the count stays 1.
        server.click(p, 10);
        server.click(p, 10);
        assertEquals(1, server.getConsoleLines().stream().filter("Unknown command from CONSOLE: /give Worker diamond 1"::equals).count());
        assertEquals("§7Награда получена", top(p).getItem(10).getItemMeta().getLore().get(0));

        economy.depositPlayer(p, 30);
        p.performCommand("fermer");
        // This click opens the buy menu and the loop buys 3 times at 10, spending the 30 that
        // finishes the spending quest; after that, level-up succeeds and level 1 is shown as the
        // maximum.
        server.click(p, 11);
        for (int i = 0; i < 3; i++) server.click(p, 11);
        p.performCommand("fermer");
        server.click(p, 15);
        server.click(p, 22);
        assertEquals("§c[FGTrades] §f§aВы успешно повысили уровень торговца", last(p));
        assertEquals(1, FPlayer.getFPlayer(p).getFermer_lvl());
        p.performCommand("fermer");
        server.click(p, 15);
        assertEquals("§aВы достигли максимального уровня торговца", top(p).getItem(22).getItemMeta().getLore().get(0));
    }

    @Test
    void killQuestsCountPlayersKillsOfTheirTarget() {
        StandInPlayer p = server.join("Hunter");
        FPlayer fp = FPlayer.getFPlayer(p);
        StandInEntity stray = new StandInEntity(EntityType.ZOMBIE, "Zombie", UUID.randomUUID(), server.location(0, 64, 0));
        // A zombie that dies without player damage, and a skeleton killed before quest 13 is open,
        // must leave no quest in progress.
        stray.damage(20);
        Bukkit.getPluginManager().callEvent(new EntityDeathEvent(stray, new ArrayList<>()));
        kill(EntityType.SKELETON, p);
        assertTrue(fp.getInProcess().isEmpty());

        // Three zombie kills finish quest 11, which opens quest 13, so the next skeleton counts 1
        // toward it.
        for (int i = 0; i < 3; i++) kill(EntityType.ZOMBIE, p);
        assertTrue(fp.getCompleted().contains(11));
        kill(EntityType.SKELETON, p);
        assertEquals(1, fp.getProcess(13));
    }

    @Test
    void timeQuestsCountSecondsOnTheTimer() {
        StandInPlayer p = server.join("Idler");
        // 40*20 ticks is 40 seconds at 20 ticks each; the seconds sit in the raw progress map for
        // quest 12 while getProcess still reports 0 for it.
        server.tick(40 * 20);
        assertEquals(40, FPlayer.getFPlayer(p).getInProcess().get(12));
        assertEquals(0, FPlayer.getFPlayer(p).getProcess(12));
        // 20 more seconds, 60 in all, complete quest 12 and give 40 Armorer exp.
        server.tick(20 * 20);
        assertTrue(FPlayer.getFPlayer(p).getCompleted().contains(12));
        assertEquals(40, FPlayer.getFPlayer(p).getArmorer_exp());
    }

    @Test
    void progressIsSavedOnQuitAndLoadedOnLogin() throws SQLException {
        StandInPlayer p = server.join("Saver");
        kill(EntityType.ZOMBIE, p);
        FPlayer before = FPlayer.getFPlayer(p);
        before.setArmorer_lvl(1);
        // Quitting writes the player's row: progress as a JSON object keyed by quest id, and the
        // Armorer level as an integer.
        server.quit(p);

        PreparedStatement statement = SQL.getConnection().prepareStatement("select `inProcess`, `armorer_lvl` from `trade_users` where `name` = ?");
        statement.setString(1, "Saver");
        ResultSet row = statement.executeQuery();
        assertTrue(row.next());
        assertEquals("{\"11\":1}", row.getString(1));
        assertEquals(1, row.getInt(2));

        // Joining again builds a new FPlayer from the stored row instead of reusing the old
        // object.
        server.join("Saver");
        FPlayer after = FPlayer.getFPlayer(p);
        assertFalse(before == after);
        assertEquals(1, after.getProcess(11));
        assertEquals(1, after.getArmorer_lvl());
    }

    @Test
    void quitDropsThePlayersCachedRecord() {
        StandInPlayer p = server.join("Leaver");
        server.quit(p);
        assertNull(FPlayer.getFPlayer(p));
    }

    @Test
    void savingClosesItsStatement() throws Exception {
        StandInPlayer p = server.join("Closer");
        Field field = SQL.class.getDeclaredField("connection");
        field.setAccessible(true);
        Connection real = (Connection) field.get(null);
        List<Statement> made = new ArrayList<>();
        // The static connection is swapped for a proxy that forwards each call to the real
        // connection and records every Statement it returns; the finally block puts the real one
        // back so later code keeps working.
        field.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class}, (proxy, method, args) -> {
            Object result = method.invoke(real, args);
            if (result instanceof Statement) made.add((Statement) result);
            return result;
        }));
        try {
            kill(EntityType.ZOMBIE, p);
        } finally {
            field.set(null, real);
        }
        // One kill saves progress through exactly one statement, which must already be closed when
        // the event returns.
        assertEquals(1, made.size());
        assertTrue(made.get(0).isClosed());
    }

    @Test
    void sortMovesEveryItemWithItsHandler() {
        StandInPlayer p = server.join("Sorter");
        CustomInventoryInterface gui = GuiBuilder.getBuilder().displayTitle("Sort").setRows(4).build();
        List<Integer> clicked = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            int n = i;
            gui.setItem(i, new ItemStack(Material.STONE, i + 1), (player, type) -> clicked.add(n));
        }
        // Twelve items in slots 0 to 11 of a 4-row menu are laid out in order across the inner
        // slots 11 to 16 and 19 to 24.
        GuiManager.IMP.sort(gui, 4);
        int[] slots = {11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24};
        for (int n = 0; n < 12; n++) assertEquals(n + 1, gui.getInventory().getItem(slots[n]).getAmount());
        gui.open(p);
        // Slot 24 holds the twelfth item, so the handler set for index 11 must fire with it.
        server.click(p, 24);
        assertEquals(List.of(11), clicked);
    }

    @Test
    void canDoFollowsCompletionProgressPrerequisiteAndLevel() {
        StandInPlayer p = server.join("Checker");
        FPlayer fp = FPlayer.getFPlayer(p);
        // A new player can take quest 1 but not quest 13, which needs quest 11 completed first.
        assertTrue(quests().getQuest(1).canDo(p));
        assertFalse(quests().getQuest(13).canDo(p));

        // Progress 10 on quest 2 together with Fermer level 1 makes quest 1 unavailable and quest
        // 2 available.
        fp.addProcess(2, 10);
        fp.setFermer_lvl(1);
        assertFalse(quests().getQuest(1).canDo(p));
        assertTrue(quests().getQuest(2).canDo(p));

        // Finishing quest 11 with 3 kills bars it from being done again and opens quest 13.
        fp.addProcess(11, 3);
        assertFalse(quests().getQuest(11).canDo(p));
        assertTrue(quests().getQuest(13).canDo(p));
    }

    @Test
    void completionGrantsTheTradersExpOnceAndChecksLevelQuests() {
        StandInPlayer p = server.join("Finisher");
        FPlayer fp = FPlayer.getFPlayer(p);
        // 25 does not reach quest 2's goal; 10 more (35) completes it, removes it from progress
        // and gives 40 Fermer exp, and later progress adds nothing.
        fp.addProcess(2, 25);
        assertEquals(0, fp.getFermer_exp());
        fp.addProcess(2, 10);
        assertTrue(fp.getCompleted().contains(2));
        assertFalse(fp.getInProcess().containsKey(2));
        assertEquals(40, fp.getFermer_exp());
        fp.addProcess(2, 10);
        assertEquals(40, fp.getFermer_exp());

        assertFalse(fp.getCompleted().contains(21));
        // After Fermer level 1 is set, the progress call that finishes quest 11 also completes
        // quest 21, with no Herbalist exp given.
        fp.setFermer_lvl(1);
        fp.addProcess(11, 3);
        assertTrue(fp.getCompleted().contains(21));
        assertEquals(0, fp.getHerbalist_exp());
    }
}
