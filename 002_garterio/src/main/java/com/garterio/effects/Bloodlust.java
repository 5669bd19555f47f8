/*
 * Gives totems a chance to restore full health when they resurrect a player. applyEffect tags a
 * totem with the "bloodlust" NBT marker, and the listener checks both hands for that marker when a
 * resurrection event fires.
 */
package com.garterio.effects;

import com.garterio.CustomEffects;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Bloodlust extends IEffect {


	@Override
	public Listener getEvent() {
		return new Listener() {
			@EventHandler
			public void EntityResurrect(EntityResurrectEvent event) {
				// Cancelled resurrections are skipped, so no heal is granted when no totem is
				// used.
				if (event.isCancelled())
					return;
				if (!(event.getEntity() instanceof Player))
					return;
				Player player = (Player) event.getEntity();
				ItemStack main_hand = player.getInventory().getItemInMainHand();
				ItemStack off_hand = player.getInventory().getItemInOffHand();
				if (hasNbt(main_hand) || hasNbt(off_hand)) {
					CustomEffects.debug("trying to apply an effect!");
					// Math.random() gives a value in [0, 1), so a chance of 0.3 succeeds about 30%
					// of the time, and 1 or more always succeeds.
					if (Math.random() <= chance) {
						CustomEffects.debug("applied!");
						// The heal is scheduled for a later tick, so it runs after the event has
						// finished, and the resurrection's own handling cannot overwrite it.
						Bukkit.getScheduler().runTask(CustomEffects.getInstance(), new Runnable() {
							@Override
							public void run() {
								player.setHealth(20);
							}
						});
						return;
					}
				}
			}
		};
	}

	private static boolean hasNbt(ItemStack item) {
		NBTItem nbt_item = new NBTItem(item);
		CustomEffects.debug(nbt_item.toString());
		return nbt_item.getString("effect").equals("bloodlust");
	}

	@Override
	public ItemStack getPreviewItem(ItemStack item) {
		item.addUnsafeEnchantment(Enchantment.DIG_SPEED, 1);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(preview_name);
		meta.setLore(preview_lore);
		meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Returns null for anything but a totem. generated_lore must hold at least one line, because
	 * its first entry is read, and an empty first line keeps the item's existing lore.
	 */
	@Override
	public ItemStack applyEffect(ItemStack item) {
		if (!isTotem(item))
			return null;
		ItemMeta meta = item.getItemMeta();
		if (!generated_name.equals(""))
			meta.setDisplayName(generated_name);
		if (!generated_lore.get(0).equals(""))
			meta.setLore(generated_lore);
		item.setItemMeta(meta);
		NBTItem nbt_item = new NBTItem(item);
		nbt_item.setString("effect", "bloodlust");
		return nbt_item.getItem();
	}

	public boolean isTotem(ItemStack is){
		if (is.getType() == Material.TOTEM)
			return true;
		return false;
	}

	@Override
	public String getName() {
		return "bloodlust";
	}

}
