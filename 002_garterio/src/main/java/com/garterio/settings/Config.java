/*
 * Reads the plugin's FileConfiguration into effect objects, menu items and colour-translated
 * messages. Effects are loaded first because each gui entry looks up an effect by its type name
 * and stores the entry's numeric key as that effect's slot. Messages go into static fields that
 * every construction overwrites. Effects and items belong to the instance and are handed out
 * through the getters.
 */
package com.garterio.settings;

import com.garterio.CustomEffects;
import com.garterio.effects.Bloodlust;
import com.garterio.effects.Desiccation;
import com.garterio.effects.IEffect;
import com.garterio.effects.Vampirism;

import java.util.ArrayList;
import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Config {
	
	public static boolean log = true; 
	public static boolean debug = false; 
	
	/**
	 * Shared message texts; empty until a Config is constructed, then replaced each time one is.
	 */
	public static String not_enough_permission = ""; 
	public static String not_enough_money = ""; 
	public static String wrong_item_type = ""; 
	public static String effect_applied = ""; 
	public static String gui_name = ""; 
	public static String reloaded = ""; 
	
	ArrayList<IEffect> effects = new ArrayList<IEffect>();
	HashMap<Integer, ItemStack> items = new HashMap<Integer, ItemStack>(); 
	
	public Config(FileConfiguration config) {
		// Only direct child keys are read; each becomes a path such as effects.bloodlust, and keys
		// matching no known effect are dropped.
		for (String effect : config.getRoot().getConfigurationSection("effects").getKeys(false)) {
			IEffect loaded = loadIEffect(config, "effects." + effect);
			if (loaded != null) effects.add(loaded);
		}
		for (String item : config.getRoot().getConfigurationSection("gui").getKeys(false)) {
			// Each gui key is parsed as the slot number, so a non-numeric key makes
			// Integer.parseInt throw.
			ItemStack it = new ItemStack(Material.matchMaterial(config.getString("gui." + item + ".id")));
			ItemMeta meta = it.getItemMeta(); 
			meta.setDisplayName(config.getString("gui." + item + ".name"));
			it.setItemMeta(meta);
			// An entry whose type names no loaded effect still becomes a plain menu item; with
			// duplicate names the first loaded effect wins.
			IEffect effect = getIEffectWithName(config.getString("gui." + item + ".type"), effects);
			if (effect != null) effect.setPlaceInGui(Integer.parseInt(item));
			CustomEffects.debug("place:" + Integer.parseInt(item));
			items.put(Integer.parseInt(item), it);
		}
		
		not_enough_permission = parseColors(config.getString("translation.not_enough_permission"));
		not_enough_money = parseColors(config.getString("translation.not_enough_money"));
		wrong_item_type = parseColors(config.getString("translation.wrong_item_type"));
		effect_applied = parseColors(config.getString("translation.effect_applied"));
		gui_name = parseColors(config.getString("translation.gui_name"));
		reloaded = parseColors(config.getString("translation.reloaded"));
	}
	
	public ArrayList<IEffect> getIEffects() {
		return effects; 
	}
	
	public HashMap<Integer, ItemStack> getItems() {
		return items;
	}
	
	/**
	 * Parses '&' to colorcodes in strings. 
	 */
	private static String parseColors(String in) {
		return ChatColor.translateAlternateColorCodes('&', in);
	}
	
	/**
	 * Gets IEffect from list by its name. 
	 * For GUI items. 
	 * @param name Name of loaded IEffect 
	 * @param ef ArrayList with loaded IEffects
	 * @return null if not found
	 */
	private static IEffect getIEffectWithName(String name, ArrayList<IEffect> ef) {
		for (IEffect effect : ef) {
			if (effect.getName().equals(name)) return effect;
		}
		return null;
	}
	
	/**
	 * Loads IEffect from config file. 
	 * @param config FileConfiguration file
	 * @param path Path to config. Example: "effects.bloodlust"
	 * @return null if failed to load IEffect
	 */
	private IEffect loadIEffect(FileConfiguration config, String path) {
		IEffect effect = null; 
		// The effect is chosen by substring of the whole path, and later checks override earlier
		// ones: effects.vampirism_bloodlust yields Vampirism.
		if (path.contains("desiccation")) {
			effect = new Desiccation();
		}
		if (path.contains("bloodlust")) {
			effect = new Bloodlust(); 
		}
		if (path.contains("vampirism")) {
			effect = new Vampirism(); 
		}
		if (effect == null) return null; 
		// Every setting below is read from under the chosen path, for example
		// effects.bloodlust.preview.name; lore lines are recoloured in place.
		effect.setPreviewName(parseColors(config.getString(path + ".preview.name")));
		ArrayList<String> description = (ArrayList<String>) config.getList(path + ".preview.lore");
		description.replaceAll(line -> parseColors(line)); 
		effect.setPreviewLore(description);
		effect.setGeneratedName(parseColors(config.getString(path + ".generated.name")));
		ArrayList<String> generatedDescription = (ArrayList<String>) config.getList(path + ".generated.lore");
		generatedDescription.replaceAll(line -> parseColors(line)); 
		effect.setGeneratedLore(generatedDescription);
		effect.setDuration(config.getInt(path + ".duration"));
		effect.setAmplification(config.getInt(path + ".amplification"));
		// Cost and chance are stored as float, so the config's double values are narrowed.
		effect.setCost((float)config.getDouble(path + ".cost"));
		effect.setChance((float)config.getDouble(path + ".chance"));
		
		return effect; 
	}
	
	
}
