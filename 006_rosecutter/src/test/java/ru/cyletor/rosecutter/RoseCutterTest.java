/*
 * Drives the RoseCutter plug-in on a running test server. It fires block, move and landing events
 * directly through the plugin manager and sends commands as players. It then checks chat, titles,
 * action bars, placeholders, the saved config and blocks in the world. Each test starts from an
 * empty data folder and clears the plug-in's static maps, so no state from an earlier test
 * remains. Most tests plant the same small tree inside one WorldEdit-selected region, put Steve in
 * it and fell the tree by hitting logs.
 */
package ru.cyletor.rosecutter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.CuboidSelection;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

class RoseCutterTest {
    private static final File DATA = new File(System.getProperty("standin.root", "run"), "plugins/RoseCutter");
    private StandInServer server;
    private StandInPlayer steve;

    @BeforeEach
    void start() throws Exception {
        // Sorting in reverse path order deletes children before their folders, so File.delete can
        // remove the folders. The plug-in then writes fresh default files on start.
        if (DATA.exists()) {
            try (Stream<java.nio.file.Path> walk = Files.walk(DATA.toPath())) {
                walk.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        RoseCutter.trees.clear();
        RoseCutter.strength.clear();
        EventListener.getmoney.clear();
        EventListener.msize.clear();
        EventListener.lastTreeKey.clear();
        server = StandInServer.start();
        // Steve joins as a non-op. Tests that need an op use Admin, who joins in createRegion.
        steve = server.join("Steve");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Three logs (spruce, data 1) at 10,64..66,10 with leaves around the top one. */
    private void plantTree() {
        // Three logs at y 64 to 66, plus five leaves: four beside the top log and one above it.
        // TreeUtil finds 3 logs and 5 leaves, so the tree takes three hits.
        for (int y = 64; y <= 66; y++) {
            Block log = block(10, y, 10);
            log.setType(Material.LOG);
            // Data 1 is checked again after regrowth, to show that the data byte is restored and
            // not only the type.
            log.setData((byte) 1);
        }
        for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            block(10 + d[0], 66, 10 + d[1]).setType(Material.LEAVES);
        }
        block(10, 67, 10).setType(Material.LEAVES);
    }

    private Block block(int x, int y, int z) {
        return server.getWorld().getBlockAt(x, y, z);
    }

    /** An op marks 5,60,5 - 15,80,15 with WorldEdit and runs /rosecutter create. */
    private void createRegion() {
        StandInPlayer admin = server.join("Admin");
        admin.setOp(true);
        ((WorldEditPlugin) Bukkit.getPluginManager().getPlugin("WorldEdit")).setSelection(admin,
                new CuboidSelection(server.getWorld(), server.location(15, 80, 5), server.location(5, 60, 15)));
        admin.performCommand("rosecutter create");
    }

    private void moveTo(StandInPlayer p, double x, double y, double z) {
        org.bukkit.Location from = p.getLocation();
        p.teleport(server.location(x, y, z));
        // The event is fired by hand with the old and new locations, so the plug-in's move
        // listener runs.
        Bukkit.getPluginManager().callEvent(new PlayerMoveEvent(p, from, p.getLocation()));
    }

    private BlockBreakEvent hit(StandInPlayer p, Block b) {
        // Calling the event only dispatches it and breaks nothing, so isCancelled shows the
        // plug-in's verdict.
        BlockBreakEvent e = new BlockBreakEvent(b, p);
        Bukkit.getPluginManager().callEvent(e);
        return e;
    }

    private List<String> fallingNames() {
        return server.getWorld().getEntities().stream().filter(e -> e instanceof FallingBlock)
                .map(Entity::getCustomName).sorted().collect(Collectors.toList());
    }

    @Test
    void createWritesTheSelectionAsARegionOrSaysThereIsNone() {
        StandInPlayer admin = server.join("Admin");
        admin.setOp(true);
        admin.performCommand("rosecutter create");
        assertEquals("§d§lRoseCutter §8| §7Вы не выделили точки", admin.getMessages().get(0));

        createRegion();
        assertEquals("§d§lRoseCutter §8| §7Лесопилка успешно создана", admin.getMessages().get(1));
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(DATA, "config.yml"));
        String key = saved.getConfigurationSection("regions").getKeys(false).iterator().next();
        // Besides the corners, a new region gets defaults of earn 2, size 40 and cooldown 20.
        assertEquals(List.of(5, 60, 5, 15, 80, 15, 2, 40, 20), Stream.of("x1", "y1", "z1", "x2", "y2", "z2", "earn", "size", "cooldown")
                .map(k -> saved.getInt("regions." + key + "." + k)).collect(Collectors.toList()));
        // 15,80,15 is the upper corner itself and counts as inside, since both bounds are
        // included. x 16 is one past x2.
        assertEquals(key, RegionMgr.getRegion(server.location(15, 80, 15)));
        assertNull(RegionMgr.getRegion(server.location(16, 70, 10)));
    }

    @Test
    void regionsCreatedOneAfterAnotherAreAllKept() {
        createRegion();
        StandInPlayer admin = (StandInPlayer) Bukkit.getPlayerExact("Admin");
        // 42 regions: more than the bit counts (1 to 41) that today's clock in milliseconds has.
        for (int i = 1; i < 42; i++) {
            ((WorldEditPlugin) Bukkit.getPluginManager().getPlugin("WorldEdit")).setSelection(admin,
                    new CuboidSelection(server.getWorld(), server.location(100 * i + 5, 60, 5), server.location(100 * i + 15, 80, 15)));
            admin.performCommand("rosecutter create");
        }

        // Each create adds its own key, and none replaces an earlier one.
        assertEquals(42, RoseCutter.getInstance().getConfig().getConfigurationSection("regions").getKeys(false).size());
        assertTrue(RegionMgr.isInRegion(server.location(10, 70, 10)));
        // x 4110 lies in the last region, which spans x 4105 to 4115.
        assertTrue(RegionMgr.isInRegion(server.location(4110, 70, 10)));
    }

    @Test
    void reloadReadsTheFileAndLangDefaultsAreWritten() throws Exception {
        createRegion();
        String key = RoseCutter.getInstance().getConfig().getConfigurationSection("regions").getKeys(false).iterator().next();
        YamlConfiguration file = YamlConfiguration.loadConfiguration(new File(DATA, "config.yml"));
        // Only the file on disk changes here. The loaded config keeps earn 2 until a reload
        // succeeds.
        file.set("regions." + key + ".earn", 7);
        file.save(new File(DATA, "config.yml"));

        // Steve is not an op yet, so this reload leaves earnings at 2, and its reply is message 0.
        steve.performCommand("rosecutter reload");
        assertEquals(2, RegionMgr.getEarnings(key));
        steve.setOp(true);
        steve.performCommand("rosecutter reload");
        assertEquals("§d§lRoseCutter §8| §7Плагин успешно перезагружен", steve.getMessages().get(1));
        assertEquals(7, RegionMgr.getEarnings(key));

        List<String> lang = Files.readAllLines(new File(DATA, "lang/ru.yml").toPath());
        assertTrue(lang.contains("cut: \"§d§lRoseCutter §8| §7Осталось сделать §d%number §7ударов, чтобы срубить дерево.\""), lang.toString());
        assertEquals(6, lang.size());
    }

    @Test
    void hitsCountDownPayAndFellTheTreeWhichTheTimerPutsBack() {
        plantTree();
        createRegion();
        moveTo(steve, 8, 64, 8);

        // Hits on two logs of the same tree count down one counter: 3, then 2, then 1.
        hit(steve, block(10, 64, 10));
        hit(steve, block(10, 65, 10));
        assertEquals(List.of("§d§lRoseCutter §8| §7Осталось сделать §d2 §7ударов, чтобы срубить дерево.",
                "§d§lRoseCutter §8| §7Осталось сделать §d1 §7ударов, чтобы срубить дерево."), steve.getMessages());
        // After two hits the size is 2 of a maximum of 40, and the money is 2 hits * earn 2 = 4.
        assertEquals("2 40 2/40 4", PlaceholderAPI.setPlaceholders(steve,
                "%rosecutter_getsize% %rosecutter_getmaxsize% %rosecutter_getformatsize% %rosecutter_getmoney%"));
        // The action bar comes from a repeating task, so it appears only after a tick.
        server.tick(1);
        assertTrue(steve.getMessages().contains("[action bar] §fНосимый вес - §d2§8/§540"), steve.getMessages().toString());

        hit(steve, block(10, 64, 10));
        // The felling hit pays as well: 3 hits * 2 = 6.
        assertEquals(6, EventListener.getmoney.get(steve));
        for (int y = 64; y <= 67; y++) {
            assertEquals(Material.AIR, block(10, y, 10).getType());
        }
        assertEquals(Material.AIR, block(11, 66, 10).getType());
        // Three logs are named #tree and five leaves #tree2.
        assertEquals(List.of("#tree", "#tree", "#tree", "#tree2", "#tree2", "#tree2", "#tree2", "#tree2"), fallingNames());
        // One backup is stored, with the fall time in seconds.
        assertEquals(1, RoseCutter.trees.size());

        // 40 ticks is 2 s at 20 ticks per second, well under the 20-second cooldown, so nothing is
        // back yet.
        server.tick(40);
        assertEquals(Material.AIR, block(10, 65, 10).getType());
        // Moves the stored fall time 21 seconds into the past, so the 20-second cooldown has
        // passed without waiting. The timer restores the tree within the next 20 ticks.
        RoseCutter.trees.replaceAll((k, v) -> (Long) v - 21);
        server.tick(20);
        assertEquals(Material.LOG, block(10, 65, 10).getType());
        assertEquals(1, block(10, 65, 10).getData());
        assertEquals(Material.LEAVES, block(10, 67, 10).getType());
        // The backup of the restored tree leaves the map.
        assertTrue(RoseCutter.trees.isEmpty());
    }

    @Test
    void aFullHaulShowsTheFullTitleAndEarnsNoMore() {
        plantTree();
        createRegion();
        String key = RegionMgr.getRegion(block(10, 64, 10).getLocation());
        // The loaded config is changed in memory, so no reload is needed before the next hits.
        RoseCutter.getInstance().getConfig().set("regions." + key + ".size", 1);
        moveTo(steve, 8, 64, 8);

        hit(steve, block(10, 64, 10));
        hit(steve, block(10, 64, 10));
        // The second hit finds the haul full: the title is shown and the money stays at the first
        // hit's 2.
        assertEquals("[title] §4Сдайте брёвна | §7Вы переполнены", steve.getMessages().get(1));
        assertEquals(2, EventListener.getmoney.get(steve));
    }

    @Test
    void getmoneyDepositsTheHaulOrSaysNothingWasCut() {
        plantTree();
        createRegion();
        moveTo(steve, 8, 64, 8);

        steve.performCommand("rosecutter getmoney");
        // With nothing cut, the first line of the title is empty.
        assertEquals("[title]  | §4Вы не сломали ни одного дерева", steve.getMessages().get(0));

        hit(steve, block(10, 64, 10));
        steve.performCommand("rosecutter getmoney");
        // Message 1 is the countdown from the hit. The 2 earned goes to the economy, and the
        // player's haul entries are removed.
        assertEquals("[title] §5С этой партии | §fВы получили: §5$§d2", steve.getMessages().get(2));
        assertEquals(2.0, RoseCutter.economy.getBalance(steve));
        assertFalse(EventListener.getmoney.containsKey(steve));
        assertFalse(EventListener.msize.containsKey(steve));

        // A second deposit right after finds nothing again.
        steve.performCommand("rosecutter getmoney");
        assertEquals("[title]  | §4Вы не сломали ни одного дерева", steve.getMessages().get(steve.getMessages().size() - 1));
    }

    @Test
    void leavingTheRegionDropsTheHaulAndStopsTheActionBar() {
        plantTree();
        createRegion();
        moveTo(steve, 8, 64, 8);
        hit(steve, block(10, 64, 10));

        // Moving out of the region clears the haul without paying it.
        moveTo(steve, 30, 64, 30);
        assertFalse(EventListener.getmoney.containsKey(steve));
        assertFalse(EventListener.msize.containsKey(steve));
        // No new message during five ticks shows that Steve's action bar task has stopped.
        int seen = steve.getMessages().size();
        server.tick(5);
        assertEquals(seen, steve.getMessages().size());
    }

    @Test
    void eachPlayerHasOneActionBarWhichStopsWhenThatPlayerLeaves() {
        plantTree();
        createRegion();
        StandInPlayer alex = server.join("Alex");
        moveTo(steve, 8, 64, 8);
        hit(steve, block(10, 64, 10));
        steve.performCommand("rosecutter getmoney");
        // A second move inside the region must not start another bar for Steve, so the tick below
        // gives him one message, not two.
        moveTo(steve, 8, 64, 9);
        moveTo(alex, 9, 64, 9);
        server.tick(1);
        // After Steve leaves, only Alex's bar keeps running. Alex ends with two bar messages and
        // Steve with one.
        moveTo(steve, 30, 64, 30);
        server.tick(1);

        assertEquals(1, steve.getMessages().stream().filter(m -> m.startsWith("[action bar]")).count());
        assertEquals(2, alex.getMessages().stream().filter(m -> m.startsWith("[action bar]")).count());
    }

    @Test
    void onlyTreeLogsCountAndOnlyOpsBuildOrBreakOtherBlocksInARegion() {
        plantTree();
        createRegion();
        // A lone log with no leaves nearby is not a tree to TreeChecker, so only an op may break
        // it.
        block(12, 64, 12).setType(Material.LOG);
        block(12, 64, 13).setType(Material.STONE);
        StandInPlayer admin = (StandInPlayer) Bukkit.getPlayerExact("Admin");

        assertTrue(hit(steve, block(12, 64, 12)).isCancelled());
        assertFalse(hit(admin, block(12, 64, 12)).isCancelled());
        assertTrue(hit(steve, block(12, 64, 13)).isCancelled());
        assertFalse(hit(admin, block(12, 64, 13)).isCancelled());
        // No hit on the lone log started a countdown.
        assertTrue(RoseCutter.strength.isEmpty());
        // Outside every region, breaking is left to the server.
        assertFalse(hit(steve, block(30, 64, 30)).isCancelled());

        // Placing follows the same rule: refused for non-ops inside a region, and allowed for ops
        // and outside.
        BlockPlaceEvent place = new BlockPlaceEvent(block(12, 65, 12), steve);
        Bukkit.getPluginManager().callEvent(place);
        assertTrue(place.isCancelled());
        BlockPlaceEvent byOp = new BlockPlaceEvent(block(12, 65, 12), admin);
        Bukkit.getPluginManager().callEvent(byOp);
        assertFalse(byOp.isCancelled());
        BlockPlaceEvent outside = new BlockPlaceEvent(block(30, 64, 30), steve);
        Bukkit.getPluginManager().callEvent(outside);
        assertFalse(outside.isCancelled());
    }

    @Test
    void aLandingTreeBlockIsRemovedOthersLand() {
        // A landing falling block named #tree is cancelled and its entity removed, so felled
        // blocks never settle in the world.
        FallingBlock tree = server.getWorld().spawnFallingBlock(server.location(3, 64, 3), Material.LOG, (byte) 0);
        tree.setCustomName("#tree");
        EntityChangeBlockEvent land = new EntityChangeBlockEvent(tree, block(3, 64, 3));
        Bukkit.getPluginManager().callEvent(land);
        assertTrue(land.isCancelled());
        assertTrue(tree.isDead());

        // An unnamed falling block lands normally.
        FallingBlock sand = server.getWorld().spawnFallingBlock(server.location(4, 64, 4), Material.SAND, (byte) 0);
        EntityChangeBlockEvent other = new EntityChangeBlockEvent(sand, block(4, 64, 4));
        Bukkit.getPluginManager().callEvent(other);
        assertFalse(other.isCancelled());
        assertFalse(sand.isDead());
    }

    @Test
    void disablePutsFelledTreesBack() {
        plantTree();
        createRegion();
        moveTo(steve, 8, 64, 8);
        for (int i = 0; i < 3; i++) {
            hit(steve, block(10, 64, 10));
        }
        assertEquals(Material.AIR, block(10, 66, 10).getType());

        // Stopping disables the plug-in, which puts back trees still waiting out their cooldown.
        server.stop();
        assertEquals(Material.LOG, block(10, 66, 10).getType());
        assertEquals(Material.LEAVES, block(11, 66, 10).getType());
    }
}
