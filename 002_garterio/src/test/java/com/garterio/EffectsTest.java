/*
 * Drives the three effects end to end. Each test buys an effect through the menu, equips the
 * tagged item where that effect expects it, and fires damage or resurrection events. setChance
 * rewrites the config file and reloads it, so a chance of 0 shows that an effect needs its roll as
 * well as the tag.
 */
package com.garterio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * The three effects acting on their events, once an item was tagged through the menu.
 */
class EffectsTest {
	private StandInServer server;
	private StandInPlayer attacker;
	private StandInPlayer defender;

	@BeforeEach
	void start() {
		TestSupport.cleanDataFolder();
		server = StandInServer.start();
		attacker = server.join("Steve");
		defender = server.join("Alex");
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	/** Buys the effect at the menu slot for the item the player holds, as a player does. */
	private ItemStack buy(StandInPlayer player, Material material, int slot) {
		// Each purchase deposits 100, the amount the menu tests show is withdrawn per effect.
		CustomEffects.getEconomy().depositPlayer(player, 100);
		player.getInventory().setItemInMainHand(new ItemStack(material));
		player.performCommand("effects");
		server.click(player, slot);
		server.tick(1);
		return player.getInventory().getItemInMainHand();
	}

	private void setChance(String effect, double chance) throws Exception {
		TestSupport.setConfig("effects." + effect + ".chance", chance);
		CustomEffects.getInstance().loadConfig();
	}

	private EntityDamageByEntityEvent hit(DamageCause cause) {
		// Each hit deals 1 damage from Steve to Alex, with the cause chosen per call so melee hits
		// and other hits can be told apart.
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(attacker, defender, cause, 1);
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	@Test
	void desiccationWithersTheTargetOfAMeleeHit() {
		buy(attacker, Material.DIAMOND_SWORD, 11);
		// A projectile hit gives no wither; only the melee hit after it does, for 100 ticks at
		// amplifier 1.
		hit(DamageCause.PROJECTILE);
		assertFalse(defender.hasPotionEffect(PotionEffectType.WITHER));
		hit(DamageCause.ENTITY_ATTACK);
		PotionEffect wither = defender.getPotionEffect(PotionEffectType.WITHER);
		assertEquals(100, wither.getDuration());
		assertEquals(1, wither.getAmplifier());
	}

	@Test
	void desiccationNeedsTheTagAndTheChance() throws Exception {
		attacker.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_SWORD));
		hit(DamageCause.ENTITY_ATTACK);
		assertFalse(defender.hasPotionEffect(PotionEffectType.WITHER));
		buy(attacker, Material.DIAMOND_SWORD, 11);
		setChance("desiccation", 0);
		hit(DamageCause.ENTITY_ATTACK);
		assertFalse(defender.hasPotionEffect(PotionEffectType.WITHER));
	}

	@Test
	void vampirismHealsTheWearerUpToMaxHealth() throws Exception {
		ItemStack chestplate = buy(defender, Material.DIAMOND_CHESTPLATE, 13);
		// Emptying the main hand leaves the chestplate slot as the only place the tagged item is.
		defender.getInventory().setItemInMainHand(null);
		defender.getInventory().setChestplate(chestplate);
		defender.setHealth(10);
		hit(DamageCause.ENTITY_ATTACK);
		// Health 10 becomes 14 after the melee hit, and from 18 a sweep hit stops at the maximum
		// of 20.
		assertEquals(14, defender.getHealth(), 0.001);
		defender.setHealth(18);
		hit(DamageCause.ENTITY_SWEEP_ATTACK);
		assertEquals(20, defender.getHealth(), 0.001);

		setChance("vampirism", 0);
		defender.setHealth(10);
		hit(DamageCause.ENTITY_ATTACK);
		assertEquals(10, defender.getHealth(), 0.001);
	}

	@Test
	void bloodlustSetsHealthTo20ATickAfterResurrection() throws Exception {
		ItemStack totem = buy(defender, Material.TOTEM, 15);
		defender.getInventory().setItemInMainHand(null);
		defender.getInventory().setItemInOffHand(totem);

		// A cancelled resurrection must leave health at 1 even after a tick.
		EntityResurrectEvent cancelled = new EntityResurrectEvent(defender);
		cancelled.setCancelled(true);
		defender.setHealth(1);
		Bukkit.getPluginManager().callEvent(cancelled);
		server.tick(1);
		assertEquals(1, defender.getHealth(), 0.001);

		Bukkit.getPluginManager().callEvent(new EntityResurrectEvent(defender));
		// Right after the event health is still 1; it becomes 20 only after the next tick.
		assertEquals(1, defender.getHealth(), 0.001);
		server.tick(1);
		assertEquals(20, defender.getHealth(), 0.001);

		setChance("bloodlust", 0);
		defender.setHealth(1);
		Bukkit.getPluginManager().callEvent(new EntityResurrectEvent(defender));
		server.tick(1);
		assertEquals(1, defender.getHealth(), 0.001);
	}
}
