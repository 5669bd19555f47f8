/*
 * Shuffles a player's inventory when a "disorganisation" potion is drunk or splashes near them.
 * Each handler resolves the potion through the ZDPotion NBT tag and requires the PotionObject's
 * whole type string to equal "disorganisation", with no ':' parameter. It collects every non-armor
 * stack, removes those stacks, and puts each one back into a random slot. No map or scheduled task
 * is used, so the effect happens at once.
 */
package ru.zenvazo.vpotions.events;

import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;

import ru.zenvazo.vpotions.main.OPotions;
import ru.zenvazo.vpotions.utils.PotionObject;

public class Disorganisation implements Listener {

	@EventHandler
	public void onDropSplashPotion(PotionSplashEvent e) {
		NBTItem item = new NBTItem(e.getPotion().getItem());

		if (item.hasKey("ZDPotion")) {
			PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));

			if (potionObject.getType().equalsIgnoreCase("disorganisation")) {
				// Uses a smaller box than the other potion listeners: 2 blocks out on x and z and
				// 2.5 on y.
				e.getPotion().getNearbyEntities(2, 2.5, 2).forEach((player) -> {
					if (player != null) {
						if (player instanceof Player) {
							Player p = (((Player) player).getPlayer());
							List<ItemStack> list = new ArrayList<>();

							p.getInventory().forEach(itemStack -> {

								if (itemStack == null)
									return;

								String material = itemStack.getType().toString();

								// Armor is recognised only by the suffix of the material name, so
								// boots, leggings, chestplates and helmets of any material are
								// left out of the list.
								if (material.contains("_BOOTS") || material.contains("_LEGGINGS") || material.contains("_CHESTPLATE") || material.contains("_HELMET"))
									return;

								list.add(itemStack);
							});

							// Removes the items, then places each in a random slot from 0 to 35 if
							// that slot is empty at that moment, else where it fits.
							list.forEach(itemStack -> p.getInventory().remove(itemStack));
							list.forEach(itemStack -> {
								// Math.random() is below 1, so the cast gives a slot from 0 to 35;
								// a draw of 0.5 picks slot 18.
								int slot = (int) (Math.random() * 36);

								if (p.getInventory().getItem(slot) == null)
									p.getInventory().setItem(slot, itemStack);
								else
									p.getInventory().addItem(itemStack);
							});

						}
					}
				});
			}
		}
	}

	@EventHandler
	public void onDrinkPotion(PlayerItemConsumeEvent e) {
		NBTItem item = new NBTItem(e.getItem());

		if (item.hasKey("ZDPotion")) {
			PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));

			if (potionObject.getType().equalsIgnoreCase("disorganisation")) {
				Player p = e.getPlayer();
				List<ItemStack> list = new ArrayList<>();

				p.getInventory().forEach(itemStack -> {

					if (itemStack == null)
						return;

					String material = itemStack.getType().toString();

					if (material.contains("_BOOTS") || material.contains("_LEGGINGS") || material.contains("_CHESTPLATE") || material.contains("_HELMET"))
						return;

					list.add(itemStack);
				});

				list.forEach(itemStack -> p.getInventory().remove(itemStack));
				// Same placement as the splash handler: a slot filled earlier in this loop counts
				// as occupied, so later stacks aimed at it go through addItem.
				list.forEach(itemStack -> {
					int slot = (int) (Math.random() * 36);

					if (p.getInventory().getItem(slot) == null)
						p.getInventory().setItem(slot, itemStack);
					else
						p.getInventory().addItem(itemStack);
				});

			}
		}
	}
}
