package ru.zenvazo.vpotions.utils;

import java.util.List;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Builds a potion item step by step from the strings of config.yml.
 */
public class ItemBuilder {

	private final ItemStack item;
	private final ItemMeta meta;

	public ItemBuilder(Material material) {
		item = new ItemStack(material);
		meta = item.getItemMeta();
	}

	/**
	 * The color reads "red,green,blue", each 0 to 255, e.g. "255,85,85".
	 */
	public ItemBuilder setPotionColor(String color) {
		String[] rgb = color.split(",");
		((PotionMeta) meta).setColor(Color.fromRGB(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim())));
		return this;
	}

	public ItemBuilder setName(String name) {
		meta.setDisplayName(name);
		return this;
	}

	/**
	 * Each effect reads "TYPE:ticks:amplifier", e.g. "SPEED:600:1".
	 */
	public ItemBuilder addPotionEffects(List<String> effects) {
		for (String effect : effects)
			((PotionMeta) meta).addCustomEffect(toPotionEffect(effect), true);
		return this;
	}

	public ItemBuilder setLore(List<String> lore) {
		meta.setLore(lore);
		return this;
	}

	/**
	 * Each flag is an ItemFlag name, e.g. "HIDE_POTION_EFFECTS".
	 */
	public ItemBuilder addItemFlags(List<String> flags) {
		for (String flag : flags)
			meta.addItemFlags(ItemFlag.valueOf(flag));
		return this;
	}

	public ItemStack toItemStack() {
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Reads one effect in the "TYPE:ticks:amplifier" form.
	 */
	public static PotionEffect toPotionEffect(String effect) {
		String[] args = effect.split(":");
		return new PotionEffect(PotionEffectType.getByName(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
	}
}
