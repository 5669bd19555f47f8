// Stand-in for the Bukkit API's JavaPlugin. The loader (standin.StandInPluginManager) prepares the description,
// data folder and resource base before the main class is created, so they are there in its constructor.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {
    /** Set by the loader just before it creates a main class; read by the constructor. */
    public static Object[] pending;

    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final URL resourceBase;
    private final Logger logger;
    private boolean enabled;
    private FileConfiguration newConfig;

    /**
     * Bukkit's constructor takes these from its PluginClassLoader instead, and throws when the
     * class was loaded by any other loader.
     */
    protected JavaPlugin() {
        Object[] init = pending;
        if (init == null) {
            throw new IllegalStateException("JavaPlugin requires the server's plug-in loader");
        }
        pending = null;
        description = (PluginDescriptionFile) init[0];
        dataFolder = (File) init[1];
        resourceBase = (URL) init[2];
        // A plain named logger; Bukkit uses a PluginLogger that prefixes each message with the
        // plug-in name.
        logger = Logger.getLogger(description.getName());
    }

    /**
     * Returns the first loaded plug-in that is an instance of clazz; Bukkit takes the plug-in from
     * clazz's PluginClassLoader and throws for a class from another loader.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        for (Plugin p : Bukkit.getPluginManager().getPlugins()) {
            if (clazz.isInstance(p)) {
                return clazz.cast(p);
            }
        }
        throw new IllegalArgumentException(clazz + " is not a loaded plug-in");
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final Server getServer() {
        return Bukkit.getServer();
    }

    /** The loader is the server's plug-in manager. */
    @Override
    public final PluginLoader getPluginLoader() {
        return (PluginLoader) getServer().getPluginManager();
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /** Called by the plug-in manager: runs onEnable or onDisable. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public PluginCommand getCommand(String name) {
        // Only the exact name is looked up; Bukkit also lowercases it and tries it prefixed with
        // the plug-in name and a colon.
        PluginCommand command = getServer().getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    @Override
    public FileConfiguration getConfig() {
        if (newConfig == null) {
            reloadConfig();
        }
        return newConfig;
    }

    @Override
    public void reloadConfig() {
        newConfig = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream defaults = getResource("config.yml");
        if (defaults != null) {
            newConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
        }
    }

    @Override
    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config to " + new File(dataFolder, "config.yml"), e);
        }
    }

    @Override
    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    @Override
    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) {
            throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        }
        resourcePath = resourcePath.replace('\\', '/');
        InputStream in = getResource(resourcePath);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
        }
        File out = new File(dataFolder, resourcePath);
        try (InputStream input = in) {
            if (!out.exists() || replace) {
                out.getParentFile().mkdirs();
                Files.copy(input, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                logger.log(Level.WARNING, "Could not save " + out.getName() + " to " + out + " because "
                        + out.getName() + " already exists.");
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
        }
    }

    /** Reads a resource from this plug-in's own jar (or classes folder), next to its plugin.yml. */
    @Override
    public InputStream getResource(String filename) {
        if (filename == null) {
            throw new IllegalArgumentException("Filename cannot be null");
        }
        try {
            URL url = new URL(resourceBase, filename);
            if ("file".equals(url.getProtocol()) && !new File(url.toURI()).isFile()) {
                return null;
            }
            java.net.URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public String toString() {
        return description.getFullName();
    }
}
