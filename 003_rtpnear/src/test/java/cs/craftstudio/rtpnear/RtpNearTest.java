/*
 * Tests the /rtpnear command on a started server. A player with rtp.near is sent near another
 * player by a tppos command run as the console. With no permission, no other player, too little
 * food or extra arguments, the command is refused with no teleport and no food taken.
 */
package cs.craftstudio.rtpnear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

class RtpNearTest {
    private StandInServer server;

    @BeforeEach
    void start() {
        server = StandInServer.start();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void teleportsNextToAnotherPlayerThroughTheConsole() {
        StandInPlayer steve = server.join("Steve");
        StandInPlayer alex = server.join("Alex");
        alex.teleport(server.location(120, 70, -30));
        steve.grant("rtp.near");

        steve.performCommand("rtpnear");

        // The server knows no tppos command, so the console logs it as unknown; the line shows the
        // target built from Alex at 120, 70, -30: x 120 becomes 170, y 70 becomes 100 and z stays
        // -30.
        assertTrue(server.getConsoleLines().contains("Unknown command from CONSOLE: /tppos Steve 170 100 -30"),
                server.getConsoleLines().toString());
        // The teleport takes food: the level reads 18 afterwards.
        assertEquals(18, steve.getFoodLevel());
        assertTrue(steve.getMessages().contains("§6§l| §7Вы телепортированы рядом с игроком §6Alex §7!"));
    }

    @Test
    void refusesWithoutPermissionAloneHungryOrWithArguments() {
        StandInPlayer steve = server.join("Steve");
        steve.performCommand("rtpnear");
        // Messages accumulate, so each refusal is read at the next index.
        assertEquals("§6§l| §7У вас нет прав на эту команду !", steve.getMessages().get(0));

        steve.grant("rtp.near");
        steve.performCommand("rtpnear");
        assertEquals("§6§l| §7На сервере нет других игроков !", steve.getMessages().get(1));

        steve.performCommand("rtpnear now");
        assertEquals("§6§l| §7Использование: §6/rtpnear §7!", steve.getMessages().get(2));

        server.join("Alex");
        // A food level of 1 is too low to teleport even with Alex online, and it is left
        // unchanged.
        steve.setFoodLevel(1);
        steve.performCommand("rtpnear");
        assertEquals("§6§l| §7Вы слишком голодны для телепортации !", steve.getMessages().get(3));
        assertEquals(1, steve.getFoodLevel());
        assertFalse(server.getConsoleLines().stream().anyMatch(l -> l.contains("tppos")));
    }

    @Test
    void theConsoleIsToldTheCommandIsInGameOnly() {
        server.dispatchCommand(server.getConsoleSender(), "rtpnear");
        assertTrue(server.getConsoleLines().contains("§6§l| §7Эту команду можно использовать только в игре !"));
    }
}
