/*
 * Tests the effects menu through player commands and clicks on a started server with a fresh data
 * folder. Slots 11, 13 and 15 hold the desiccation, vampirism and bloodlust previews among glass
 * panes, and each effect costs 100. The tests track the held item's effect tag, the economy
 * balance and the player's messages, including after config reloads.
 */
package com.garterio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garterio.settings.Config;

import de.tr7zw.nbtapi.NBTItem;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * The effects menu: opening it, buying an effect for the held item, and reloading.
 */
class MenuTest {
	private StandInServer server;
	private StandInPlayer player;

	@BeforeEach
	void start() {
		TestSupport.cleanDataFolder();
		server = StandInServer.start();
		player = server.join("Steve");
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	private Inventory top() {
		return player.getOpenInventory().getTopInventory();
	}

	@Test
	void effectsOpensMenuWithThreePreviews() {
		player.performCommand("effects");
		assertEquals(Config.gui_name, top().getName());
		assertEquals("§5Desiccation", top().getItem(11).getItemMeta().getDisplayName());
		assertEquals("§4Vampirism", top().getItem(13).getItemMeta().getDisplayName());
		assertEquals("§cBloodlust", top().getItem(15).getItemMeta().getDisplayName());
		assertTrue(top().getItem(11).getItemMeta().hasItemFlag(ItemFlag.HIDE_ATTRIBUTES));
		assertEquals(Material.STAINED_GLASS_PANE, top().getItem(0).getType());
	}

	@Test
	void buyingAnEffectTagsTheHeldItemAndWithdrawsTheCost() {
		CustomEffects.getEconomy().depositPlayer(player, 150);
		player.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_SWORD));
		player.performCommand("effects");
		server.click(player, 11);
		ItemStack hand = player.getInventory().getItemInMainHand();
		assertEquals("desiccation", new NBTItem(hand).getString("effect"));
		assertEquals(List.of("§5Desiccation"), hand.getItemMeta().getLore());
		// 150 deposited minus the cost of 100 leaves 50.
		assertEquals(50, CustomEffects.getEconomy().getBalance(player), 0.001);
		assertEquals(List.of("§aThe effect was applied to your item."), player.getMessages());
		// The menu closes only after a tick, so its title is checked after one.
		server.tick(1);
		assertNotEquals(Config.gui_name, top().getName());
	}

	@Test
	void tooLittleMoneyLeavesItemAndBalance() {
		CustomEffects.getEconomy().depositPlayer(player, 99);
		player.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_SWORD));
		player.performCommand("effects");
		// 99 is one short of the cost, so the click sends the money message and leaves the tag
		// empty and the balance at 99.
		server.click(player, 11);
		assertTrue(player.getMessages().contains(Config.not_enough_money));
		assertEquals("", new NBTItem(player.getInventory().getItemInMainHand()).getString("effect"));
		assertEquals(99, CustomEffects.getEconomy().getBalance(player), 0.001);
	}

	@Test
	void unfittingItemsAreRefusedWithoutCharge() {
		CustomEffects.getEconomy().depositPlayer(player, 1000);
		// A chestplate is no weapon, a sword no armour, and a sword no totem.
		Material[] held = { Material.DIAMOND_CHESTPLATE, Material.DIAMOND_SWORD, Material.DIAMOND_SWORD };
		int[] slots = { 11, 13, 15 };
		for (int i = 0; i < slots.length; i++) {
			player.getInventory().setItemInMainHand(new ItemStack(held[i]));
			player.performCommand("effects");
			server.click(player, slots[i]);
			server.tick(1);
			// Each refusal adds one message, so the i-th message belongs to the i-th click, and
			// the balance of 1000 is untouched at the end.
			assertEquals(Config.wrong_item_type, player.getMessages().get(i));
			assertEquals("", new NBTItem(player.getInventory().getItemInMainHand()).getString("effect"));
		}
		assertEquals(1000, CustomEffects.getEconomy().getBalance(player), 0.001);
	}

	@Test
	void decorationSlotClosesMenu() {
		player.performCommand("effects");
		// A click on a glass pane is cancelled and closes the menu on the next tick.
		assertTrue(server.click(player, 0).isCancelled());
		server.tick(1);
		assertNotEquals(Config.gui_name, top().getName());
	}

	@Test
	void reloadNeedsPermissionAndRereadsConfig() throws Exception {
		// Steve is not op yet, so the first reload is refused.
		player.performCommand("effects reload");
		assertTrue(player.getMessages().contains(Config.not_enough_permission));

		TestSupport.setConfig("translation.gui_name", "Shop");
		player.setOp(true);
		player.performCommand("effects reload");
		// Two reloads run in a row, and the menu title read after them comes from the rewritten
		// config.
		player.performCommand("effects reload");
		assertEquals("§aCustomEffects reloaded.", Config.reloaded);
		assertTrue(player.getMessages().contains(Config.reloaded));

		// After two reloads the menu is still registered once, so the cost is withdrawn once.
		CustomEffects.getEconomy().depositPlayer(player, 300);
		player.getInventory().setItemInMainHand(new ItemStack(Material.IRON_SWORD));
		player.performCommand("effects");
		assertEquals("Shop", top().getName());
		server.click(player, 11);
		// 300 minus a single cost of 100 is 200, and an iron sword is accepted as a weapon.
		assertEquals(200, CustomEffects.getEconomy().getBalance(player), 0.001);
		assertFalse(player.getMessages().contains(Config.wrong_item_type));
	}

	@Test
	void reloadSkipsAnUnknownEffectsKey() throws Exception {
		// The reload ignores an effects key with no matching effect: it still reports success and
		// keeps the desiccation preview.
		TestSupport.setConfig("effects.haste.cost", 100);
		player.setOp(true);
		player.performCommand("effects reload");
		assertTrue(player.getMessages().contains(Config.reloaded));
		player.performCommand("effects");
		assertEquals("§5Desiccation", top().getItem(11).getItemMeta().getDisplayName());
	}
}
