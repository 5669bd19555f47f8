/*
 * JUnit tests that run the plugin inside a StandInServer, fire Bukkit events straight through the
 * plugin manager and advance server ticks so scheduled effects run. Each test wipes
 * plugins/VPotions, so saveDefaultConfig writes the default config again, and then joins Steve and
 * Alex with Alex one block east of Steve. Potions are fetched by config key from
 * OPotions.getPotions, so the asserted names, messages, durations and damage all come from that
 * default config.
 */
package ru.zenvazo.vpotions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tr7zw.nbtapi.NBTItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.zenvazo.vpotions.events.Reincarnation;
import ru.zenvazo.vpotions.main.OPotions;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInThrownPotion;

class VPotionsTest {
    private StandInServer server;
    private StandInPlayer steve;
    private StandInPlayer alex;

    @BeforeEach
    void start() throws IOException {
        // The root comes from the standin.root system property, with "run" as its default.
        File folder = new File(System.getProperty("standin.root", "run"), "plugins/VPotions");
        if (folder.exists()) {
            try (Stream<java.nio.file.Path> paths = Files.walk(folder.toPath())) {
                // Reverse order deletes files before their folders, since File.delete does nothing
                // to a folder that still has entries.
                paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        server = StandInServer.start();
        steve = server.join("Steve");
        alex = server.join("Alex");
        // Steve starts at x 0, as the back test shows, so Alex ends up one block east of him:
        // close enough for splashes and straight along +x for knockback.
        alex.teleport(server.location(1, 64, 0));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * callEvent runs the listeners before returning, so the returned event already shows whether a
     * handler cancelled it.
     */
    private static <T extends Event> T call(T event) {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    private static ItemStack potion(String key) {
        // Throws NullPointerException for a key missing from the config, since get then returns
        // null.
        return OPotions.getPotions().get(key).getPotion();
    }

    private static void drink(Player p, String key) {
        call(new PlayerItemConsumeEvent(p, potion(key)));
    }

    private static void splash(Location at, String key) {
        // The map of affected entities is empty; in the tests below nearby players are still
        // affected, so the plugin works out who is hit from the splash location.
        call(new PotionSplashEvent(new StandInThrownPotion(at, potion(key)), new HashMap<>()));
    }

    private static EntityDamageByEntityEvent hit(Entity damager, Entity damagee, double damage) {
        return call(new EntityDamageByEntityEvent(damager, damagee, DamageCause.ENTITY_ATTACK, damage));
    }

    /** Whether a message matching the pattern was sent; the countdowns read the wall clock, so a second may pass. */
    private static boolean shown(StandInPlayer p, String pattern) {
        // matches needs the whole message to fit the pattern, not just a part of it.
        return p.getMessages().stream().anyMatch(m -> m.matches(pattern));
    }

    @Test
    void giveCommandHandsThePotionWithItsTagToOpsOnly() {
        // Steve is no op yet, so nothing is given and slot 0 stays empty.
        steve.performCommand("vpotions Steve back");
        assertNull(steve.getInventory().getItem(0));

        steve.setOp(true);
        steve.performCommand("vpotions Alex nothing");
        // The last message sent is the no-potion text from custom-messages.
        assertEquals("§cТакого зелья нет", steve.getMessages().get(steve.getMessages().size() - 1));
        steve.performCommand("vpotions Alex back");

        ItemStack item = alex.getInventory().getItem(0);
        assertEquals(Material.POTION, item.getType());
        assertEquals("§bЗелье возвращения", item.getItemMeta().getDisplayName());
        // The given item carries the potion key under the ZDPotion tag.
        assertEquals("back", new NBTItem(item).getString("ZDPotion"));
        assertTrue(steve.getMessages().contains("§aИгрок Alex получил §bЗелье возвращения"));
    }

    @Test
    void backReturnsThePlayerAfterTheDurationAndASecondDoseDoesNothing() {
        drink(steve, "back");
        steve.teleport(server.location(100, 70, 100));
        // 100 ticks after drinking, the bar may read 9 or 10 seconds left; both are allowed
        // because the countdown reads the wall clock.
        server.tick(100);
        assertTrue(shown(steve, "\\[action bar\\] §bВозвращение через §f(9|10) §bсек\\."), steve.getMessages().toString());
        // A second dose while the first is running: 100 more ticks bring Steve back to x 0, and
        // after he is moved away again 200 ticks pass with no second return.
        drink(steve, "back");
        server.tick(100);
        assertEquals(0, steve.getLocation().getX());
        steve.teleport(server.location(100, 70, 100));
        server.tick(200);
        assertEquals(100, steve.getLocation().getX());
    }

    @Test
    void explodeHurtsThePlayersInTheSplashBoxOnly() {
        alex.teleport(server.location(5, 64, 0));
        splash(steve.getLocation(), "explode");
        // Steve at the splash drops from 20 to 16; Alex at x 5 is out of reach and keeps 20.
        assertEquals(16, steve.getHealth());
        assertEquals(20, alex.getHealth());
        drink(alex, "explode");
        assertEquals(16, alex.getHealth());
    }

    @Test
    void wickHurtsAfterItsFuse() {
        drink(steve, "wick");
        // The 99th tick leaves health at 20 and the 100th takes exactly 1.
        server.tick(99);
        assertEquals(20, steve.getHealth());
        server.tick(1);
        assertEquals(19, steve.getHealth());
    }

    /** Each player keeps all of their own items and none of another's; armor stays in its slot. */
    @Test
    void disorganisationScattersEachPlayersOwnItemsAndLeavesArmor() {
        // Twenty stackable kinds with distinct types, so the distinct count below proves nothing
        // was merged or duplicated; amounts 1 for Steve and 2 for Alex show whose item each stack
        // is.
        List<Material> kinds = Arrays.stream(Material.values()).filter(m -> m != Material.AIR && !m.name().contains("_") && m.getMaxStackSize() > 1)
                .limit(20).collect(Collectors.toList());
        for (StandInPlayer p : List.of(steve, alex)) {
            for (int i = 0; i < kinds.size(); i++) {
                p.getInventory().setItem(i, new ItemStack(kinds.get(i), p == steve ? 1 : 2));
            }
            p.getInventory().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
        }

        splash(steve.getLocation(), "disorganisation");

        for (StandInPlayer p : List.of(steve, alex)) {
            assertEquals(Material.IRON_CHESTPLATE, p.getInventory().getChestplate().getType());
            // Clearing the chestplate keeps it out of the count that follows.
            p.getInventory().setChestplate(null);
            List<ItemStack> held = Arrays.stream(p.getInventory().getContents()).filter(Objects::nonNull).collect(Collectors.toList());
            assertEquals(kinds.size(), held.size(), held.toString());
            assertTrue(held.stream().allMatch(i -> i.getAmount() == (p == steve ? 1 : 2)), held.toString());
            assertEquals(held.size(), held.stream().map(ItemStack::getType).distinct().count(), held.toString());
        }
    }

    @Test
    void disorganisationDrunkKeepsEachOfManyEqualStacks() {
        for (int i = 0; i < 30; i++) {
            steve.getInventory().setItem(i, new ItemStack(Material.STONE, 64));
        }
        drink(steve, "disorganisation");
        // 30 stacks of 64 stone must still add up to 1920, so no equal stack may be lost in the
        // shuffle.
        assertEquals(30 * 64, Arrays.stream(steve.getInventory().getContents()).filter(Objects::nonNull).mapToInt(ItemStack::getAmount).sum());
    }

    @Test
    void immortalityCancelsDamageCountsDownAndEndsWithMilkOrTime() {
        // Fool is drunk first, so Steve's blow on Alex further down lands on Steve himself; it,
        // the splash and the wick are all cancelled, so his health stays 20.
        drink(steve, "fool");
        drink(steve, "immortality");
        assertEquals("immortality", steve.getMetadata("IMMORTALITY").get(0).asString());
        assertTrue(call(new EntityDamageEvent(steve, DamageCause.FALL, 5)).isCancelled());
        splash(steve.getLocation(), "explode");
        hit(steve, alex, 5);
        drink(steve, "wick");
        server.tick(100);
        assertEquals(20, steve.getHealth());
        // 14 or 15 seconds are allowed, as the countdown reads the wall clock.
        assertTrue(shown(steve, "\\[action bar\\] §aБессмертие: §f1[45] §aсек\\."), steve.getMessages().toString());

        // Milk removes the mark through Handler.onDrink, so the fall damage that follows goes
        // through.
        call(new PlayerItemConsumeEvent(steve, new ItemStack(Material.MILK_BUCKET)));
        assertFalse(steve.hasMetadata("IMMORTALITY"));
        assertFalse(call(new EntityDamageEvent(steve, DamageCause.FALL, 5)).isCancelled());

        drink(alex, "immortality");
        // Alex's dose runs out by time alone within 300 ticks.
        server.tick(300);
        assertFalse(alex.hasMetadata("IMMORTALITY"));
    }

    @Test
    void pacifismStopsTheMarkedPlayersBlowsUntilItEnds() {
        // Alex at x 10 is out of the splash, so only Steve carries the mark and Alex's blow is not
        // cancelled.
        alex.teleport(server.location(10, 64, 0));
        splash(steve.getLocation(), "pacifism");
        assertTrue(hit(steve, alex, 5).isCancelled());
        assertFalse(hit(alex, steve, 5).isCancelled());
        server.tick(300);
        assertFalse(steve.hasMetadata("PACIFISM"));
        assertFalse(hit(steve, alex, 5).isCancelled());
    }

    @Test
    void foolTurnsTheBlowOnTheStriker() {
        alex.teleport(server.location(10, 64, 0));
        splash(steve.getLocation(), "fool");
        assertTrue(hit(steve, alex, 5).isCancelled());
        // The 5 damage turns back on Steve: 20 - 5 = 15.
        assertEquals(15, steve.getHealth());
        assertFalse(hit(alex, steve, 5).isCancelled());
        server.tick(300);
        assertFalse(steve.hasMetadata("FOOL"));
    }

    @Test
    void breakArmorBreaksTheStruckPlayersArmor() {
        alex.getInventory().setHelmet(new ItemStack(Material.DIAMOND_HELMET));
        // Without the mark a hit leaves the helmet in place; once Steve has drunk, the same
        // 1-damage hit removes it.
        hit(steve, alex, 1);
        assertNotNull(alex.getInventory().getHelmet());
        drink(steve, "breakarmor");
        hit(steve, alex, 1);
        assertNull(alex.getInventory().getHelmet());
        server.tick(400);
        assertFalse(steve.hasMetadata("BREAKARMOR"));
    }

    @Test
    void knockbackThrowsTheStruckEntityAway() {
        drink(steve, "knockback");
        hit(steve, alex, 1);
        // Alex at x 1 minus Steve at x 0 gives (1, 0, 0) once y is zeroed; normalize and multiply
        // by 2 make (2, 0, 0), and setY gives y 0.5.
        assertEquals(2, alex.getVelocity().getX(), 1e-9);
        assertEquals(0.5, alex.getVelocity().getY(), 1e-9);
        server.tick(400);
        assertFalse(steve.hasMetadata("KNOCKBACK"));
    }

    @Test
    void reincarnationSavesFromOneFatalBlowWithItsEffectsOncePerDose() {
        drink(steve, "reincarnation");
        // 5 damage against 20 health is not fatal, so the event goes through and the mark stays.
        assertFalse(call(new EntityDamageEvent(steve, DamageCause.FALL, 5)).isCancelled());
        steve.setHealth(1);
        // At 1 health the wick's 1 damage would kill, so the blow is cancelled and Steve is reborn
        // at 20 with regeneration at amplifier 1 and absorption.
        drink(steve, "wick");
        server.tick(100);
        assertEquals(20, steve.getHealth());
        assertEquals(1, steve.getPotionEffect(PotionEffectType.REGENERATION).getAmplifier());
        assertNotNull(steve.getPotionEffect(PotionEffectType.ABSORPTION));
        assertFalse(steve.hasMetadata("REINCARNATION"));
        // The mark is spent, so a fatal 25 is no longer cancelled.
        assertFalse(call(new EntityDamageEvent(steve, DamageCause.FALL, 25)).isCancelled());

        server.tick(100);
        // A dose drunk after that blow leaves no mark, and 1000 ticks later the
        // Reincarnation.reincarnation map holds no entry for Steve.
        drink(steve, "reincarnation");
        assertFalse(steve.hasMetadata("REINCARNATION"));
        server.tick(1000);
        assertFalse(Reincarnation.reincarnation.containsKey(steve));
    }
}
