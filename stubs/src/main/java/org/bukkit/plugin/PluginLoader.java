// Stand-in for the Bukkit API's PluginLoader; standin.StandInPluginManager is the implementation.
package org.bukkit.plugin;

public interface PluginLoader {
    void disablePlugin(Plugin plugin);
}
