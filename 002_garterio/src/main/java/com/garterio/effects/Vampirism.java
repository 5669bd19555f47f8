/*
 * Lets tagged armor heal a player who is hit by another player. applyEffect marks armor pieces
 * with the "vampirism" NBT value, and the listener scans the defender's worn armor on each melee
 * hit between players.
 */
package com.garterio.effects;

import com.garterio.CustomEffects;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Vampirism extends IEffect {

	@Override
	public Listener getEvent() {
		return new Listener() {
			@EventHandler
			public void EntityDamageEvent(EntityDamageByEntityEvent event) {
				if (event.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK && event.getCause() != EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK)
					return;
				// Both attacker and defender must be players, so hits from mobs never heal.
				if (!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof Player))
					return;
				Player defender = (Player) event.getEntity();
				// One tagged piece anywhere in the armor slots is enough; several tagged pieces
				// still heal only once per hit.
				ItemStack[] items = defender.getInventory().getArmorContents();
				boolean has_nbt = false;
				for (ItemStack item : items)
					if (hasNbt(item)) {
						has_nbt = true;
					}
				if (!has_nbt)
					return;
				// amplification is added as raw health points: with 15 health, an amplification of
				// 8 and a maximum of 20, the result is 20.
				if (Math.random() <= chance) {
					// capped at max health, setHealth rejects higher values
					defender.setHealth(Math.min(defender.getHealth() + amplification, defender.getMaxHealth()));
				}
			}
		};
	}

	private static boolean hasNbt(ItemStack item) {
		NBTItem nbt_item = new NBTItem(item);
		CustomEffects.debug(nbt_item.toString());
		return nbt_item.getString("effect").equals("vampirism");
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
	 * Only helmets, chestplates, leggings and boots can be tagged; anything else returns null.
	 * generated_lore needs at least one entry, because its first line decides whether the lore is
	 * replaced.
	 */
	@Override
	public ItemStack applyEffect(ItemStack item) {
		if (!isArmor(item))
			return null;
		ItemMeta meta = item.getItemMeta();
		if (!generated_name.equals(""))
			meta.setDisplayName(generated_name);
		if (!generated_lore.get(0).equals(""))
			meta.setLore(generated_lore);
		item.setItemMeta(meta);
		NBTItem nbt_item = new NBTItem(item);
		nbt_item.setString("effect", "vampirism");
		return nbt_item.getItem();
	}

	/**
	 * Matching by name suffix covers every armor material, for example IRON_HELMET or
	 * DIAMOND_BOOTS.
	 */
	public boolean isArmor(ItemStack is){
		if (is.getType().name().contains("_HELMET") || is.getType().name().contains("_CHESTPLATE") || is.getType().name().contains("_LEGGINGS") || is.getType().name().contains("_BOOTS") )
			return true;
		return false;
	}

	@Override
	public String getName() {
		return "vampirism";
	}

}
