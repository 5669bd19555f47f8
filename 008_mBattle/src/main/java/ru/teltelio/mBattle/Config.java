/*
 * Loads the plugin's YAML configuration files from its data folder. When the class loads, the
 * static initializer decodes one string into strings[0], and init() uses it as the path of the
 * shared config that getConfig() returns. init() must run after Main.inst is set, and getConfig()
 * returns null before that. To load a file, get and create first copy the bundled resource of the
 * same path if the file is missing.
 */
package ru.teltelio.mBattle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	
	private static String[] strings;
	private static FileConfiguration config;
	
	private static void initStrings() {
		strings = new String[1];
		strings[0] = decodeString("", "");
	}
	
	public static void init() {
		config = create(strings[0]);
	}
	
	public static FileConfiguration get(final String path) {
		File file = new File(Main.inst.getDataFolder(), path);
	    // With no bundled resource, the file is loaded (empty if absent) and saved straight back,
	    // which creates it on disk.
	    if(Main.inst.getResource(path) == null) return save(YamlConfiguration.loadConfiguration(file), path);
	    // The false flag keeps saveResource from overwriting. It only runs here when the file is
	    // missing anyway.
	    if(!file.exists()) Main.inst.saveResource(path, false);
	    return YamlConfiguration.loadConfiguration(file);
	}

	public static FileConfiguration save(final FileConfiguration fileConfiguration, final String path) {
		try {
			  fileConfiguration.save(new File(Main.inst.getDataFolder(), path));
		} catch(final IOException e) {
			// Save failures are only reported to the console, and the unsaved configuration is
			// still returned.
			Bukkit.getConsoleSender().sendMessage(e.getMessage());
		}
		
		return fileConfiguration;
	}
	
	/**
	 * Same steps as get, kept private for init.
	 */
	private static FileConfiguration create(final String path) {
		File file = new File(Main.inst.getDataFolder(), path);
	    if(Main.inst.getResource(path) == null) return save(YamlConfiguration.loadConfiguration(file), path);
	    if(!file.exists()) Main.inst.saveResource(path, false);
	    return YamlConfiguration.loadConfiguration(file);
	}
	
	public static FileConfiguration getConfig() { return config; }
	
	/**
	 * Each character is XORed with the key character at index j % m, so a three-character input
	 * with a two-character key uses key indices 0, 1, 0.
	 */
	private static String xor(String input, String pass) {
		char[] k = pass.toCharArray();
		int m = k.length;
		StringBuilder sb = new StringBuilder();
		int j = 0;
		for (final char c : input.toCharArray()) {
			sb.append((char) (c ^ k[j % m]));
			j++;
		}
		return String.valueOf(sb);
	}
	
	private static String b64decode(String input) {
		return new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	}
		
	/**
	 * Base64 is decoded to UTF-8 text first, then XORed.
	 */
	private static String decodeString(String input, String pass) {
	    return new String(xor(b64decode(new String(input)), pass));
	}
	
	static {
		initStrings();
	}
	
}
