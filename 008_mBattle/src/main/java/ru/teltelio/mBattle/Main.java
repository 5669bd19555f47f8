/*
 * Boots the battle-pass plug-in and keeps its shared state in static fields: the instance, the
 * gui.yml and data.yml configurations and an optional Vault economy. After loading these it
 * registers the battle command, two listeners and, when PlaceholderAPI is installed, a placeholder
 * expansion. Gems are stored per player name under the gems section of data.yml, and every change
 * is written to disk at once.
 */
package ru.teltelio.mBattle;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	public static Main inst;
	public static FileConfiguration data;
	public static FileConfiguration gui;
	public static Economy economy;
	
	@Override
	public void onEnable() {
		inst = this;
		saveDefaultConfig();
		gui = Config.get("gui.yml");
		data = Config.get("data.yml");
		Config.init();
		
		final RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		// With no Vault economy registered, economy stays null.
		if(rsp != null) economy = rsp.getProvider();
		
		getCommand("battle").setExecutor(new BattleCommand());
		Bukkit.getPluginManager().registerEvents(new EventListener(), this);
		Bukkit.getPluginManager().registerEvents(new GuiListener(), this);
		if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) new Placeholders().register();
	}
	
	public static FileConfiguration getCfg() { return Config.getConfig(); }
	
	public static FileConfiguration getGui() { return gui; }
	
	public static String getMessage(final String path) {
		return ChatColor.translateAlternateColorCodes('&', inst.getConfig().getString(path));
	}
	
	public static String getMessageGui(final String path) {
		return ChatColor.translateAlternateColorCodes('&', gui.getString(path));
	}
	
	// The battle pass level: one level for every gems-per-level gems.
	public static int getLevel(final Player player) {
		// Integer division floors the result: with gems-per-level 100, 250 gems give level 2; a
		// value of 0 would throw ArithmeticException.
		return getGemsPlayer(player.getName()) / inst.getConfig().getInt("gems-per-level");
	}
	
	public static int getGemsPlayer(final String name) {
		// A name with no entry reads as 0.
		return data.getInt("gems." + name);
	}
	
	public static void setGemsPlayer(final String name, final int amount) {
		data.set("gems." + name, amount);
		Config.save(data, "data.yml");
	}
	
	public static void addGemsPlayer(final String name, final int amount) {
		setGemsPlayer(name, getGemsPlayer(name) + amount);
	}
	
	public static void removeGemsPlayer(final String name, final int amount) {
		setGemsPlayer(name, getGemsPlayer(name) - amount);
	}
	
	public static void resetGemsPlayer(final String name) {
		setGemsPlayer(name, 0);
	}
	
}
