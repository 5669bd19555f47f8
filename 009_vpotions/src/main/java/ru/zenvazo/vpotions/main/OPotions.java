/*
 * Loads every section under "potions" of config.yml into a static map of PotionObject keyed by
 * section name, then registers the event listeners and takes the vpotions command. The static
 * instance and map are filled in onEnable, so listeners and the command only find potions once the
 * plugin has been enabled. The command hands a player a copy of the built item and answers with
 * messages from the custom-messages section.
 */
package ru.zenvazo.vpotions.main;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.zenvazo.vpotions.utils.PotionObject;
import ru.zenvazo.vpotions.utils.Utils;

public class OPotions extends JavaPlugin {

	/**
	 * Set first in onEnable; Handler passes it as the owning plugin when it removes the
	 * REINCARNATION mark, so it is null until the plugin is enabled.
	 */
	public static OPotions instance;

	/**
	 * The potions of config.yml by their key (the section name), read by every listener.
	 */
	private static Map<String, PotionObject> potions = new HashMap<>();

	public static Map<String, PotionObject> getPotions() {
		return potions;
	}

	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		// The map is static and put only replaces keys it meets, so without this a re-enable would
		// keep potions whose sections were removed from the config.
		potions.clear();
		ConfigurationSection section = getConfig().getConfigurationSection("potions");
		for (String key : section.getKeys(false)) {
			ConfigurationSection potion = section.getConfigurationSection(key);
			// Name colour codes are translated once here; "id" and "id2" come through getInt,
			// which gives 0 when the key is absent.
			potions.put(key, new PotionObject(key, PotionObject.replaceColorCodes(potion.getString("name")), potion.getString("material"),
					potion.getStringList("lore"), potion.getStringList("effects"), potion.getStringList("enchants"),
					potion.getStringList("flags"), potion.getString("type"), potion.getString("color"),
					potion.getStringList("reincarnation-effects"), potion.getInt("id"), potion.getInt("id2")));
		}
		Utils.registerEvents(this);
		getCommand("vpotions").setExecutor(this);
	}

	/**
	 * /vpotions <player> <potion>: gives the player the potion of that key.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Returning false makes Bukkit show the command's usage, e.g. for "/vpotions Alex" with
		// one argument.
		if (args.length != 2)
			return false;
		// Matches the full name of an online player only, so "Ale" finds nobody.
		Player player = Bukkit.getPlayerExact(args[0]);
		if (player == null) {
			sender.sendMessage(Utils.translateColorCodes(getConfig().getString("custom-messages.no-player")));
			return true;
		}
		PotionObject potion = potions.get(args[1]);
		if (potion == null) {
			sender.sendMessage(Utils.translateColorCodes(getConfig().getString("custom-messages.no-potion")));
			return true;
		}
		// Hands over a copy, so the PotionObject's item and the stack put in the inventory are
		// separate objects.
		player.getInventory().addItem(potion.getPotion().clone());
		sender.sendMessage(Utils.translateColorCodes(getConfig().getString("custom-messages.given")).replace("%player%", player.getName()).replace("%potion%", potion.getName()));
		return true;
	}
}
