/*
 * Starts the plugin and keeps its shared state in static fields: the running instance, the logger,
 * an optional economy, the GUI and the list of configured effects. onEnable stores the instance
 * first, because every static helper reaches the server through getInstance. loadConfig can run
 * again later to rebuild the effects and the GUI from the config.
 */
package com.garterio;

import com.garterio.effects.IEffect;
import com.garterio.gui.Gui;
import com.garterio.settings.Config;

import java.util.ArrayList;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.event.HandlerList;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomEffects extends JavaPlugin {
	private static CustomEffects instance;
	private static Logger logger;
	private static Economy econ = null;

	private static Gui gui;
	private static ArrayList<IEffect> effects = new ArrayList<>();

	@Override
	public void onEnable() {
		CustomEffects.instance = this;
		logger = Logger.getLogger("CustomEffects");
		CustomEffects.log("launching CustomEffects...");

		setupEconomy();
		this.saveDefaultConfig();
		this.getCommand("effects").setExecutor(new Commands());
		loadConfig();
	}

	public static CustomEffects getInstance() {
		return instance;
	}

	/**
	 * Writes through the named logger, and only when the config's log flag is set; debug uses the
	 * plugin's own logger behind the debug flag instead.
	 */
	public static void log(String msg) {
		if (Config.log)
			logger.info(msg);
	}

	public static void debug(String msg) {
		if (Config.debug)
			CustomEffects.getInstance().getLogger().info(msg);
	}

	public static ArrayList<IEffect> getEffects() {
		return effects;
	}

	private static void setEffects(ArrayList<IEffect> effects) {
		CustomEffects.effects = effects;
		CustomEffects.registerIEffects(effects);
	}

	/**
	 * Leaves econ null when Vault is missing or no provider is registered, so callers of
	 * getEconomy must handle null.
	 */
	private boolean setupEconomy() {
		if (this.getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = this.getServer().getServicesManager()
				.getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}

	public static Economy getEconomy() {
		return econ;
	}

	public static Gui getGui() {
		return gui;
	}

	/**
	 * Unregistering every listener of this plugin first means a reload drops the old effect and
	 * GUI listeners instead of stacking duplicates.
	 */
	public static void registerIEffects(ArrayList<IEffect> effects) {
		HandlerList.unregisterAll(CustomEffects.getInstance());
		for (IEffect effect : effects) {
			CustomEffects.getInstance().getServer().getPluginManager().registerEvents(effect.getEvent(), CustomEffects.getInstance());
		}
	}

	private static void registerEvents() {
		CustomEffects.getInstance().getServer().getPluginManager().registerEvents(getGui(), CustomEffects.getInstance());
	}

	/**
	 * The order matters: setEffects unregisters all plugin listeners, so the new GUI has to be
	 * registered after it or it would get no events.
	 */
	public void loadConfig() {
		this.reloadConfig();
		super.reloadConfig();
		Config config = new Config(this.getConfig());
		setEffects(config.getIEffects());
		gui = new Gui();
		gui.setItems(config.getItems());
		gui.initialize();
		registerEvents();
	}

}
