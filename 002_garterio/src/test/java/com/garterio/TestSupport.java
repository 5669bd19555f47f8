package com.garterio;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The plug-in's data folder, cleaned before each server start so a changed config does not leak.
 */
final class TestSupport {

	static void cleanDataFolder() {
		File folder = new File(System.getProperty("standin.root", "run"), "plugins/CustomEffects");
		File[] files = folder.listFiles();
		if (files != null)
			for (File file : files)
				file.delete();
	}

	static void setConfig(String path, Object value) throws Exception {
		File file = new File(CustomEffects.getInstance().getDataFolder(), "config.yml");
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
		yaml.set(path, value);
		yaml.save(file);
	}
}
