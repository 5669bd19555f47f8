// Stand-in for the PlaceholderAPI plug-in: the server loads it under the name PlaceholderAPI; it holds the
// registered expansions.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
    @Override
    public void onDisable() {
        PlaceholderAPI.EXPANSIONS.clear();
    }
}
