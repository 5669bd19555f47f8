package brirotro.lshops.controller;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's configuration files by name: name.yml in the data folder, copied there from the jar the first
 * time when the jar holds it. Each is loaded once and kept until reloadConfigs.
 */
public class SimpleConfigManager {

    private final transient JavaPlugin plugin;
    private final transient Map<String, FileConfiguration> configs = new HashMap<>();

    public SimpleConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public synchronized FileConfiguration getConfig(String name) {
        return configs.computeIfAbsent(name, this::load);
    }

    /**
     * Reads config.yml and every file handed out so far again from the data folder.
     */
    public synchronized void reloadConfigs() {
        plugin.reloadConfig();
        configs.replaceAll((name, config) -> load(name));
    }

    private FileConfiguration load(String name) {
        String fileName = name + ".yml";
        File file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists() && plugin.getResource(fileName) != null) {
            plugin.saveResource(fileName, false);
        }
        return file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
    }
}
