/*
 * Runs the GetCase plug-in end to end. Each test writes a config pointing at its own table, drops
 * that table and starts the server. It then drives joins, commands and play-time statistics, and
 * reads back chat, console lines, placeholders and database rows. Because the worker answers on
 * its own thread and results return as main-thread tasks, await ticks the server in a loop until a
 * condition holds. awaitWorker uses a throwaway join to wait out everything queued before it, and
 * the last test reads private fields by reflection to check shutdown.
 */
package me.telberix.getcase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Statistic;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Runs /getcase through the plug-in as the stand-in server loads it, against the real MariaDB, in a
 * table of its own. The required play time is two hours.
 */
class GetCaseTest {
    private static final String DB_URL = "jdbc:mariadb://127.0.0.1:3306/test";
    private static final String TABLE = "getcase_test";
    private static final String TIME_LEFT = "%getcase_time_left%";

    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        File dataFolder = new File(System.getProperty("standin.root", "run"), "plugins/GetCase");
        dataFolder.mkdirs();
        // The replacements match the resource's exact default lines, so these strings must follow
        // any change to config.yml.
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), "UTF-8")
                .replace("table: getcase_players", "table: " + TABLE)
                .replace("play_time_to_get_case: 3600", "play_time_to_get_case: 7200");
        Files.writeString(new File(dataFolder, "config.yml").toPath(), config);

        try (Connection connection = DriverManager.getConnection(DB_URL, "root", "");
             Statement statement = connection.createStatement()) {
            // Dropping the table first makes each test start with no rows. The plug-in's storage
            // recreates the table when it starts.
            statement.executeUpdate("DROP TABLE IF EXISTS " + TABLE);
        }
        server = StandInServer.start();
    }

    @AfterEach
    void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    void newPlayerIsToldTheTimeLeftAndThePlaceholderShowsIt() {
        StandInPlayer player = joinAndAwaitWatching("Steve");

        // The statistic is in ticks: 3477 s * 20 = 69,540 ticks, which leaves 3723 s, or 1 h 2 min
        // 3 s, of the 7200 s.
        player.setStatistic(Statistic.PLAY_ONE_TICK, (7200 - 3723) * 20);

        player.performCommand("getcase");
        assertEquals("§cКейс можно получить через 1 ч. 2 мин. 3 сек.", last(player.getMessages()));
        assertEquals("1 ч. 2 мин. 3 сек.", PlaceholderAPI.setPlaceholders(player, TIME_LEFT));
    }

    @Test
    void afterThePlayTimeTheCaseIsGivenOnce() throws Exception {
        StandInPlayer player = joinAndAwaitWatching("Alex");

        // This is 20 ticks below the 144,000-tick threshold. await then ticks until the worker has
        // inserted the row with given false.
        player.setStatistic(Statistic.PLAY_ONE_TICK, 7200 * 20 - 20);
        await(() -> given("Alex") == Boolean.FALSE);
        // Waits until the worker's completion has come back to the main thread, so the command
        // below sees the player as able to get the case.
        awaitWorker();

        player.performCommand("getcase");
        // The second /getcase goes out before the worker has answered the first. The assertion
        // below still requires exactly one success message.
        player.performCommand("getcase");
        awaitWorker();

        assertEquals(1, player.getMessages().stream().filter("§aВы получили кейс!"::equals).count());
        assertEquals(Boolean.TRUE, given("Alex"));
        // The give command is dispatched as the console. The test server has no /give, so it logs
        // the exact command line as unknown.
        assertTrue(server.getConsoleLines().stream().anyMatch(line -> line.equals("Unknown command from CONSOLE: /give Alex chest 1")));
        assertTrue(player.getMessages().contains("§eИгрок Alex получил кейс за время игры!"));

        player.performCommand("getcase");
        assertEquals("§cВы уже получили кейс.", last(player.getMessages()));

        // The watcher drops the player on quit, so rejoining shows that the given state is read
        // back from the database.
        server.quit(player);
        StandInPlayer again = server.join("Alex");
        awaitWorker();
        again.performCommand("getcase");
        assertEquals("§cВы уже получили кейс.", last(again.getMessages()));
        // A player who already got the case is not watched, so the placeholder shows the
        // not-watching text.
        assertEquals("§7получен", PlaceholderAPI.setPlaceholders(again, TIME_LEFT));
    }

    @Test
    void aPlayerWhoReachedTheTimeBeforeGetsTheCaseRightAfterJoining() throws Exception {
        // A row with given false stands for a player who reached the time earlier but has not
        // taken the case yet.
        try (Connection connection = DriverManager.getConnection(DB_URL, "root", "");
             PreparedStatement statement = connection.prepareStatement(
                     "INSERT INTO " + TABLE + " (player_name, given) VALUES (?, FALSE)")) {
            statement.setString(1, "Herobrine");
            statement.executeUpdate();
        }
        StandInPlayer player = joinAndAwaitWatching("Herobrine");

        player.performCommand("getcase");
        // The give finishes through the worker, so the message is awaited instead of asserted at
        // once.
        await(() -> player.getMessages().contains("§aВы получили кейс!"));
        assertEquals(Boolean.TRUE, given("Herobrine"));
    }

    @Test
    void theConsoleIsToldTheCommandIsForPlayers() {
        server.dispatchCommand(server.getConsoleSender(), "getcase");
        assertEquals("§cКоманду можно использовать только от имени игрока.", last(server.getConsoleLines()));
    }

    @Test
    void stoppingTheServerStopsTheWorkerAndClosesTheConnection() throws Exception {
        joinAndAwaitWatching("Steve");
        Object plugin = Bukkit.getPluginManager().getPlugin("GetCase");
        // Reflection reads the private fields by their declared names, so renaming them in the
        // plug-in breaks this test.
        Thread pollThread = (Thread) field(field(plugin, "asyncDataWorker"), "pollThread");
        Connection connection = (Connection) field(field(plugin, "storage"), "connection");

        server.stop();
        server = null;

        // Waits at most one second for the worker thread to end.
        pollThread.join(1000);
        assertFalse(pollThread.isAlive());
        assertTrue(connection.isClosed());
    }

    private StandInPlayer joinAndAwaitWatching(String name) {
        StandInPlayer player = server.join(name);
        // The placeholder shows the not-watching text until the fetched record registers the
        // player. Once it changes, the player is watched.
        await(() -> !"§7получен".equals(PlaceholderAPI.setPlaceholders(player, TIME_LEFT)));
        return player;
    }

    /** Ticks the server until the worker's result has come back to the main thread. */
    private void await(BooleanSupplier condition) {
        // At most 500 rounds of one tick plus a 10 ms sleep, so at least five seconds pass before
        // the test fails.
        for (int i = 0; i < 500; i++) {
            server.tick(1);
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("timed out");
    }

    /**
     * The worker runs its queue in order and hands each result back as a task, so once a player who
     * joins now is watched, every action queued before has run and its result is back.
     */
    private void awaitWorker() {
        // Notch quits right away, so no record of his stays watched for later assertions.
        server.quit(joinAndAwaitWatching("Notch"));
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static Boolean given(String name) {
        try (Connection connection = DriverManager.getConnection(DB_URL, "root", "");
             PreparedStatement statement = connection.prepareStatement(
                     "SELECT given FROM " + TABLE + " WHERE player_name = ?")) {
            statement.setString(1, name);
            try (ResultSet result = statement.executeQuery()) {
                // Returns null when there is no row, so a missing row differs from false.
                // Autoboxing yields the cached Boolean.FALSE, which is what lets callers compare
                // with ==.
                return result.next() ? result.getBoolean(1) : null;
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static String last(List<String> lines) {
        // Throws on an empty list.
        return lines.get(lines.size() - 1);
    }
}
