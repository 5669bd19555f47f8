/*
 * Starts the menu library for one plugin. The constructor stores the plugin and publishes itself
 * as the static instance, and the last one constructed wins. onEnable registers the click listener
 * and starts a task that refreshes every open menu each tick. onDisable closes any open menu.
 * getInstance returns null until a provider has been constructed.
 */
package brirotro.lshops.library.bukkit.menu.simple;

import java.util.logging.Logger;

import brirotro.lshops.library.bukkit.menu.simple.listener.SimpleMenuListener;
import brirotro.lshops.library.bukkit.menu.simple.paged.SimplePagedMenu;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleMenuProvider {

    /**
     * Global access point; each new constructor call overwrites it.
     */
    private static SimpleMenuProvider instance;
    private JavaPlugin providing;

    // the int argument is not used
    public SimpleMenuProvider(JavaPlugin providing, int period) {
        this.providing = providing;
        instance = this;
    }

    public void setProviding(JavaPlugin providing) {
        this.providing = providing;
    }

    public JavaPlugin getProviding() {
        return providing;
    }

    public static SimpleMenuProvider getInstance() {
        return instance;
    }

    public void onEnable() {
        // Needs a non-null plugin, because both the listener and the task are registered under it.
        Bukkit.getPluginManager().registerEvents(new SimpleMenuListener(), providing);
        // Runs every tick after a one-tick delay, on the main server thread (which also handles the
        // clicks), and refreshes any menu a player has open.
        Bukkit.getScheduler().runTaskTimer(providing, () -> {
            for(Player player : Bukkit.getOnlinePlayers()) {
                // The top inventory is the container side of the open view, which is where a
                // menu's inventory sits.
                Inventory inventory = player.getOpenInventory().getTopInventory();
                // Each open menu therefore reruns redraw about 20 times a second, so redraw should
                // be cheap.
                if(inventory.getHolder() instanceof SimpleMenu) {
                    if(inventory.getHolder() instanceof SimplePagedMenu) {
                        ((SimplePagedMenu)inventory.getHolder()).updateMenu();
                    } else {
                        ((SimpleMenu)inventory.getHolder()).updateMenu();
                    }
                }
            }
        }, 1L, 1L);
    }

    /**
     * Closes every open menu, since Bukkit cancels a disabled plugin's tasks and listeners and
     * menus would stop refreshing.
     */
    public void onDisable() {
        Bukkit.getOnlinePlayers().forEach(player -> {
            Inventory inventory = player.getOpenInventory().getTopInventory();
            if(inventory.getHolder() instanceof SimpleMenu) {
                player.closeInventory();
            }
        });
    }

    public Logger getLogger() {
        return this.providing.getLogger();
    }

}
