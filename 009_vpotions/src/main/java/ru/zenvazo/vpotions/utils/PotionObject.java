/*
 * Describes one configured potion and builds its item once, in the constructor. Material, color,
 * name, effects, color-translated lore and item flags go through ItemBuilder. An NBT string tag
 * "ZDPotion" holding the key is then written onto the stack. The other fields are only stored and
 * returned by getters, and getPotion hands out that one prebuilt ItemStack.
 */
package ru.zenvazo.vpotions.utils;

import de.tr7zw.nbtapi.NBTItem;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class PotionObject {
	public List<String> lore;
	public List<String> effects;
	public List<String> enchants;
	public List<String> reincarnationEffects;
	public List<String> flags;
	public String color;
	public String key;
	public String name;
	public String material;
	public String type;
	public ItemStack potion = null;
	public int id;
	public int id2;
	
	public PotionObject(String key,String name,String material,List<String> lore,
			List<String> effects,List<String> enchants,
			List<String> flags,String type,String color,List<String> reincarnationEffects,int id,int id2)
	{
		this.key = key;
		this.name = name;
		this.material = material;
		this.lore = lore;
		this.effects = effects;
		this.enchants = enchants;
		this.flags = flags;
		this.type = type;
		this.color = color;
		this.reincarnationEffects = reincarnationEffects;
		this.id = id;
		this.id2 = id2;
		// Material.valueOf needs the exact enum constant name: "POTION" works, while "potion"
		// throws IllegalArgumentException and no object is created. A null lore list fails at
		// lore.stream().
		potion = new ItemBuilder(Material.valueOf(material))
                .setPotionColor(color)
                .setName(name)
                .addPotionEffects(effects)
                .setLore(lore.stream().map(Utils::translateColorCodes).collect(Collectors.toList()))
                .addItemFlags(flags)
                .toItemStack();
		// applyNBT writes the tag back into this same potion instance, so the key stays on the
		// item that getPotion returns.
		NBTItem nbtitem = new NBTItem(potion);
		nbtitem.setString("ZDPotion",key);
		nbtitem.applyNBT(potion);
	}

	public int getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Changing id or id2 after construction updates only the field; the item built in the
	 * constructor is not rebuilt.
	 */
	public void setId2(int id2) {
		this.id2 = id2;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getColor() {
		return color;
	}

	public List<String> getLore() {
		return lore;
	}

	public List<String> getEffects() {
		return effects;
	}

	public String getType() {
		return type;
	}
	
	public List<String> getReincarnationEffects() {
		return reincarnationEffects;
	}

	public List<String> getEnchants() {
		return enchants;
	}

	public String getMaterial() {
		return material;
	}

	/**
	 * Returns the one stored instance, so a caller that changes it changes it for every later
	 * caller.
	 */
	public ItemStack getPotion() {
		return potion;
	}
	/**
	 * Replaces every '&', unlike Utils.translateColorCodes, which converts only an '&' followed by a
	 * valid color or format code.
	 */
	public static String replaceColorCodes(String text) {
        return text.replace("&", "\u00a7");
    }

	public int getId2() {
		return id2;
	}

	public List<String> getFlags() {
		return flags;
	}

	public String getName() {
		return name;
	}
}
