/*
 * Bukkit plugin entry point that, on enable, keeps itself in a static field for other classes,
 * writes the default config, binds the rtpnear command to a RtpNear executor and loads config.yml
 * into a static field; on disable it only logs.
 */
package cs.craftstudio.rtpnear;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    public static Main inst;
    public static FileConfiguration data;
	public static Main getInstance() { return inst; }
    public static FileConfiguration config;
    Logger log = Logger.getLogger("Minecraft");
	public void onEnable() {
		this.log.info("§6§lCSRTPNEAR");
		this.log.info("§6§l| §7Плагин §6включен §7!");
		this.log.info("§6§l| §7Версия плагина: §61.3");
		this.log.info("§6§l| §7Дата последнего обновления: §621.10.2020");
		this.log.info("§6§l| §7Плагин написал §6https://social.example/author");
		this.log.info("§6§l| §7Любые изменения и выдача за свой плагин - §6запрещены §7!");

    		// RtpNear reads its config through getInstance(), which returns null until this
    		// assignment runs.
    		Main.inst = this;
    		// Writes the bundled config.yml only if none exists, so the lang.* and settings.* keys
    		// read by RtpNear resolve on a fresh install.
    		this.saveDefaultConfig();
    	    getCommand("rtpnear").setExecutor(new RtpNear());
    	    this.config = Config.get("config.yml");

	}
	public void onDisable() {
		this.log.info("§6§lCSRTPNEAR");
		this.log.info("§6§l| §7Плагин §6выключен §7!");
		this.log.info("§6§l| §7Версия плагина: §61.3");
		this.log.info("§6§l| §7Дата последнего обновления: §621.10.2020");
		this.log.info("§6§l| §7Плагин написал §6https://social.example/author");
		this.log.info("§6§l| §7Любые изменения и выдача за свой плагин - §6запрещены §7!");
	}
}
