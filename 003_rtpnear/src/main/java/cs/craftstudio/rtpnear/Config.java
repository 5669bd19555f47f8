/*
 * Loads a YAML file from the plug-in's data folder. If the file is missing, the copy bundled in
 * the jar is written out first. When the jar has no such file, whatever exists is loaded and saved
 * back, so the file gets created.
 */
package cs.craftstudio.rtpnear;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

	public static FileConfiguration get(final String path) {
		File file = new File(Main.inst.getDataFolder(), path);
	    if(Main.inst.getResource(path) == null) return save(YamlConfiguration.loadConfiguration(file), path);
	    if(!file.exists()) Main.inst.saveResource(path, false);
	    return YamlConfiguration.loadConfiguration(file);
	}

	public static FileConfiguration save(final FileConfiguration fileConfiguration, final String path) {
		try {
			  fileConfiguration.save(new File(Main.inst.getDataFolder(), path));
		} catch(final IOException e) {
			// A failed save is only reported on the console, and the configuration is still
			// returned.
			Bukkit.getConsoleSender().sendMessage(e.getMessage());
		}
		
		return fileConfiguration;
	}
	
}
