/*
 * Bridges Bukkit's plugin lifecycle to MWLib: the server's load, enable and disable callbacks
 * forward to the matching library methods, and the plugin's data folder serves as the library's
 * path.
 */
package brirotro.lshops.library.bukkit;

import java.nio.file.Path;

import brirotro.lshops.library.bootstrap.MWLib;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Base implementation of a Bukkit library
 */
public abstract class MWLibBukkitPlugin extends JavaPlugin implements MWLib {

    @Override
    public void onEnable() {
        enable();
    }

    @Override
    public void onLoad() {
        load();
    }

    @Override
    public void onDisable() {
        disable();
    }

    @Override
    public Path getPath() {
        return this.getDataFolder().toPath();
    }

}
