/*
 * Base class for event listeners that register themselves with Bukkit's plugin manager as soon as
 * they are constructed.
 */
package ru.syroren.fgtrades.listeners;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public abstract class AbstractListener implements Listener {
    public AbstractListener(Plugin plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }
}
