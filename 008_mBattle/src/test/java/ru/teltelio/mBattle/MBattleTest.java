/*
 * Checks mBattle on a fresh server for each test, with the plug-in folder deleted first so that
 * data.yml starts empty. Tests cover per-name gem storage and its reload after a restart, Vault
 * deposits and withdrawals, PlaceholderAPI registration, spawn marking by reason and the menus
 * opened by the battle command and MainGui.
 */
package ru.teltelio.mBattle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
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
            // Reverse path order deletes files before the folders that hold them.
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
        // Gems are keyed by name, so Alex gets an entry without ever joining; 250 gems give level
        // 2 under the default config.
        Main.addGemsPlayer("Steve", 250);
        Main.addGemsPlayer("Alex", 30);
        assertEquals(250, Main.getGemsPlayer("Steve"));
        assertEquals(2, Main.getLevel(steve));
        Main.removeGemsPlayer("Steve", 70);
        assertEquals(180, Main.getGemsPlayer("Steve"));

        // Stopping and starting again reloads data.yml from disk, so the 180 and 30 written by
        // each set survive.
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
        // Econom goes through the Vault provider: depositing 50 and withdrawing 20 leaves 30 both
        // in Econom's view and in the provider itself.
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
        // Both spawner reasons, SPAWNER and SPAWNER_EGG, mark the mob; a natural spawn does not.
        Bukkit.getPluginManager().callEvent(new CreatureSpawnEvent(caged, SpawnReason.SPAWNER));
        Bukkit.getPluginManager().callEvent(new CreatureSpawnEvent(egg, SpawnReason.SPAWNER_EGG));
        Bukkit.getPluginManager().callEvent(new CreatureSpawnEvent(wild, SpawnReason.NATURAL));
        // The mark's key is a hidden string; what its decoder computes here is null.
        assertTrue(caged.hasMetadata(null));
        assertTrue(egg.hasMetadata(null));
        assertFalse(wild.hasMetadata(null));
    }

    @Test
    void theCommandAndTheMenusOpenEmptyChestsOfTheirHiddenSize() {
        StandInPlayer steve = server.join("Steve");
        // The battle command opens a chest inventory as the main menu.
        steve.performCommand("battle");
        // The menus' row counts are read under hidden paths (0), so each chest opens with no slots.
        Inventory main = steve.getOpenInventory().getTopInventory();
        assertEquals(InventoryType.CHEST, main.getType());
        assertEquals(0, main.getSize());
        // Each menu call opens a new inventory, which is checked by identity against the one open
        // before it.
        MainGui.rewardsmenu(steve);
        assertNotSame(main, steve.getOpenInventory().getTopInventory());
        assertEquals(0, steve.getOpenInventory().getTopInventory().getSize());
        Inventory rewards = steve.getOpenInventory().getTopInventory();
        MainGui.QuestsMenu(steve);
        assertNotSame(rewards, steve.getOpenInventory().getTopInventory());
        assertEquals(InventoryType.CHEST, steve.getOpenInventory().getTopInventory().getType());
    }
}
