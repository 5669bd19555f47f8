/*
 * Runs the enabled plug-in on a test server that is started fresh for each test, and checks it end
 * to end. The tests cover what onEnable builds from the bundled config, the level-up arithmetic,
 * boosters counting down on the timer, the deposit timer, the Citizens trait and a JSON round trip
 * of a user. Each test starts from an empty data folder, so the defaults are written again and no
 * saved data carries over.
 */
package brirotro.lshops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import brirotro.lshops.api.object.User;
import brirotro.lshops.controller.user.LocalUserController;
import brirotro.lshops.npc.ShopTrait;
import brirotro.lshops.object.Booster;
import brirotro.lshops.object.MUser;
import brirotro.lshops.object.quest.QuestStore;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

class LeveledShopsTest {
    private StandInServer server;
    private LeveledShopsPlugin plugin;

    @BeforeEach
    void start() throws IOException {
        // The folder sits under the standin.root system property, or under run when that is unset.
        File folder = new File(System.getProperty("standin.root", "run"), "plugins/LeveledShops");
        if (folder.exists()) {
            try (var files = Files.walk(folder.toPath())) {
                // Walk lists a folder before its contents, so the reverse order deletes the files
                // first and each folder once it is empty; with no config.yml left,
                // saveDefaultConfig writes a fresh one.
                files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        server = StandInServer.start();
        // The server enables the plug-in as it starts, so the instance can be looked up straight
        // away.
        plugin = (LeveledShopsPlugin) Bukkit.getPluginManager().getPlugin("LeveledShops");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private MUser loadUser(UUID id, int level, long experience) {
        // Built directly with the given level and experience and registered in the user
        // controller, so the timers and lookups find it.
        MUser user = new MUser(id, level, experience, new QuestStore(), new ArrayList<>(), null);
        plugin.getUserController().loadUser(user);
        return user;
    }

    @Test
    void enablesWithItsControllers() {
        assertTrue(plugin.isEnabled());
        // Local, because the bundled config has Redis turned off.
        assertTrue(plugin.getUserController() instanceof LocalUserController);
        assertNotNull(plugin.getShopController());
        assertNotNull(plugin.getBoosterHolder());
        // Passes only if an economy provider is registered on the test server.
        assertNotNull(plugin.getEconomy());
        // The figure the bundled config yields for level 2.
        assertEquals(7200L, plugin.getLevelController().getLevelExperience(2));
        assertTrue(new File(plugin.getDataFolder(), "config.yml").exists());
    }

    @Test
    void testerPrintsItsDocumentedResult() {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            // Tester prints its results to standard output, so the output is swapped out here and
            // restored in finally even if main throws.
            Tester.main();
        } finally {
            System.setOut(out);
        }
        assertEquals(List.of("4590000", "2", "400"), captured.toString().lines().toList());
    }

    @Test
    void experienceRaisesTheLevelAndStopsAtTheLastOne() {
        MUser user = loadUser(UUID.randomUUID(), 1, 0);
        // Level 1 plus 4000 ends at level 2 with 400 left over and 6800 still needed, so level 1
        // used up 3600 and level 2 needs 7200, the figure checked in the enable test.
        user.addExperience(4000);
        assertEquals(2, user.getLevel());
        assertEquals(400, user.getCurrentExperience());
        assertEquals(6800, user.getRequiredExperience());

        // Far more than all the levels need: the user stops at level 50 with nothing carried over,
        // and stays registered.
        user.addExperience(100_000_000L);
        assertEquals(50, user.getLevel());
        assertEquals(0, user.getCurrentExperience());
        assertTrue(plugin.getUserController().getUserById(user.getUniqueId()).isPresent());
    }

    @Test
    void anActiveBoosterMultipliesExperienceAndRunsOutOnTheTimer() {
        StandInPlayer steve = server.join("Steve");
        MUser user = loadUser(steve.getUniqueId(), 1, 0);
        // The booster starts with 2 units of time, and the ticks below show one unit lasts 20
        // ticks.
        Booster booster = new Booster("double", 2, 100.0);
        user.addBooster(booster);
        user.setActiveBooster(user.getHoldingBoosters().get(0));

        // With the booster active, 1000 experience counts as 2000.
        user.addExperience(1000);
        assertEquals(2000, user.getCurrentExperience());

        server.tick(20);
        assertEquals(1, user.getActiveBooster().orElseThrow().getCurrentTime());
        // The second timer run takes the time to zero: the booster is cleared and dropped from the
        // held list, and the next 1000 counts once, 2000 + 1000 = 3000.
        server.tick(20);
        assertFalse(user.getActiveBooster().isPresent());
        assertTrue(user.getHoldingBoosters().isEmpty());
        user.addExperience(1000);
        assertEquals(3000, user.getCurrentExperience());
    }

    @Test
    void depositTaskRunsOnItsTimer() {
        List<String> logged = new ArrayList<>();
        // Records every message the plug-in's logger publishes; the deposit amount is looked for
        // in these.
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // One tick short of the deposit period the log holds no 1000.0 yet; the next tick brings
        // it.
        server.tick(72000 - 1);
        assertFalse(logged.stream().anyMatch(line -> line.contains("1000.0")));
        server.tick(1);
        assertTrue(logged.stream().anyMatch(line -> line.contains("1000.0")), logged.toString());
    }

    @Test
    void theShopNpcAnswersARightClick() {
        StandInPlayer steve = server.join("Steve");
        NPC npc = CitizensAPI.getNPCRegistry().createNPC(EntityType.PLAYER, "Trader");
        npc.addTrait(ShopTrait.class);
        int before = steve.getMessages().size();

        // The right-click event is fired straight through the plugin manager, and the trait must
        // answer with exactly one chat message.
        Bukkit.getPluginManager().callEvent(new NPCRightClickEvent(npc, steve));

        assertEquals(before + 1, steve.getMessages().size());
    }

    @Test
    void aUserSurvivesTheJsonRoundTripOfTheRedisStore() {
        MUser user = loadUser(UUID.randomUUID(), 3, 250);
        user.addBooster(new Booster("double", 60, 100.0));

        // Serialised and read back through the plug-in's Gson; the checks cover the id, level,
        // experience, and the booster's name and remaining time.
        User back = plugin.getGson().fromJson(plugin.getGson().toJson(user), MUser.class);

        assertEquals(user.getUniqueId(), back.getUniqueId());
        assertEquals(3, back.getLevel());
        assertEquals(250, back.getCurrentExperience());
        assertEquals(60, back.getHoldingBoosters().get(0).getCurrentTime());
        assertEquals("double", back.getHoldingBoosters().get(0).getRawName());
    }
}
