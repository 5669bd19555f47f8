package ru.teltelio.mBattle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.inventory.InventoryType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInEntity;
import standin.StandInPlayer;
import standin.StandInServer;

class MBattleTest {
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        File folder = new File(System.getProperty("standin.root", "run"), "plugins/mBattle");
        if (folder.exists()) {
            try (Stream<java.nio.file.Path> paths = Files.walk(folder.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        server = StandInServer.start();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void gemsAreKeptPerPlayerNameAndSaved() {
        StandInPlayer steve = server.join("Steve");
        Main.addGemsPlayer("Steve", 250);
        Main.addGemsPlayer("Alex", 30);
        assertEquals(250, Main.getGemsPlayer("Steve"));
        assertEquals(2, Main.getLevel(steve));
        Main.removeGemsPlayer("Steve", 70);
        assertEquals(180, Main.getGemsPlayer("Steve"));

        server.stop();
        server = StandInServer.start();
        assertEquals(180, Main.getGemsPlayer("Steve"));
        assertEquals(30, Main.getGemsPlayer("Alex"));
        Main.setGemsPlayer("Alex", 99);
        assertEquals(99, Main.getGemsPlayer("Alex"));
        Main.resetGemsPlayer("Steve");
        assertEquals(0, Main.getGemsPlayer("Steve"));
    }

    @Test
    void econPaysThroughTheVaultEconomy() {
        StandInPlayer steve = server.join("Steve");
        Econom.deposit(steve, 50);
        Econom.withdraw(steve, 20);
        assertEquals(30.0, Econom.getBalance(steve));
        assertEquals(30.0, server.getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class)
                .getProvider().getBalance(steve));
    }

    @Test
    void theExpansionIsRegisteredUnderItsComputedIdentifier() {
        // The identifier is a hidden string; what its decoder computes here is empty text.
        assertTrue(me.clip.placeholderapi.PlaceholderAPI.isRegistered(""));
    }

    @Test
    void onlyMobsFromSpawnersAreMarked() {
        StandInEntity caged = new StandInEntity(EntityType.ZOMBIE, "Zombie", UUID.randomUUID(), server.location(0, 64, 0));
        StandInEntity egg = new StandInEntity(EntityType.ZOMBIE, "Zombie", UUID.randomUUID(), server.location(0, 64, 0));
        StandInEntity wild = new StandInEntity(EntityType.ZOMBIE, "Zombie", UUID.randomUUID(), server.location(0, 64, 0));
        Bukkit.getPluginManager().callEvent(new CreatureSpawnEvent(caged, SpawnReason.SPAWNER));
        Bukkit.getPluginManager().callEvent(new CreatureSpawnEvent(egg, SpawnReason.SPAWNER_EGG));
        Bukkit.getPluginManager().callEvent(new CreatureSpawnEvent(wild, SpawnReason.NATURAL));
        // The mark's key is a hidden string; what its decoder computes here is null.
        assertTrue(caged.hasMetadata(null));
        assertTrue(egg.hasMetadata(null));
        assertFalse(wild.hasMetadata(null));
    }

    @Test
    void theCommandOpensTheMainMenuWhichStopsAtItsHiddenSize() {
        StandInPlayer steve = server.join("Steve");
        List<Throwable> thrown = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (record.getThrown() != null) {
                    thrown.add(record.getThrown().getCause());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger("Server").addHandler(handler);
        try {
            assertFalse(steve.performCommand("battle"));
        } finally {
            Logger.getLogger("Server").removeHandler(handler);
        }
        // The menu's row count is read under a hidden path, so the chest gets size 0, which the server refuses.
        assertEquals("Chests must have a size that is a multiple of 9!", thrown.get(0).getMessage());
        assertEquals("maingui", thrown.get(0).getStackTrace()[2].getMethodName());
        assertNotEquals(InventoryType.CHEST, steve.getOpenInventory().getTopInventory().getType());
    }
}
