/*
 * Adds a chance to wither whatever a player hits with a tagged sword or axe. applyEffect marks the
 * weapon with the "desiccation" NBT value, and the listener reads the attacker's main-hand item on
 * each melee hit.
 */
package com.garterio.effects;

import com.garterio.CustomEffects;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Desiccation extends IEffect {


	@Override
	public Listener getEvent() {
		return new Listener() {
			@EventHandler
			public void EntityDamageEvent(EntityDamageByEntityEvent event) {
				// Only direct and sweep melee hits count, so arrows, thorns and similar damage
				// never trigger the effect.
				if (event.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK && event.getCause() != EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK)
					return;
				if (!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof LivingEntity))
					return;
				Player damager = (Player) event.getDamager();
				LivingEntity defender = (LivingEntity) event.getEntity();
				CustomEffects.debug(damager.getName());
				ItemStack hand = damager.getInventory().getItemInMainHand();
				// Bare hands are rejected before the item is wrapped for NBT reading.
				if (hand.getType() == Material.AIR)
					return;
				NBTItem nbt_item = new NBTItem(hand);
				CustomEffects.debug(nbt_item.toString());
				if (!nbt_item.getString("effect").equals("desiccation"))
					return;
				if (Math.random() <= chance) {
					// duration is in ticks and amplification is the zero-based amplifier, so 100
					// and 1 give Wither II for 5 seconds at 20 ticks per second.
					defender.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, duration, amplification));
				}
			}
		};
	}

	/**
	 * Changes the passed stack itself: the enchantment gives the glint, and hiding attributes
	 * keeps the tooltip to the preview name and lore.
	 */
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

	@Override
	public ItemStack applyEffect(ItemStack item) {
		if (!isWeapon(item))
			return null;
		ItemMeta meta = item.getItemMeta();
		if (!generated_name.equals(""))
			meta.setDisplayName(generated_name);
		if (!generated_lore.get(0).equals(""))
			meta.setLore(generated_lore);
		item.setItemMeta(meta);
		NBTItem nbt_item = new NBTItem(item);
		nbt_item.setString("effect", "desiccation");
		return nbt_item.getItem();
	}

	/**
	 * Matches by material name, so DIAMOND_SWORD and IRON_AXE qualify, and applyEffect returns
	 * null for any other item.
	 */
	public boolean isWeapon(ItemStack is){
		if (is.getType().name().contains("_SWORD") || is.getType().name().contains("_AXE") )
			return true;
		return false;
	}

	@Override
	public String getName() {
		return "desiccation";
	}

}
