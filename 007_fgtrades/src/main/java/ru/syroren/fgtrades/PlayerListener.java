/*
 * Keeps the per-player cache in step with the session: a record is loaded or created at login. At
 * quit it is saved and then removed, in that order because saving reads the cached entry.
 */
package ru.syroren.fgtrades;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {
    public PlayerListener() {
        Bukkit.getPluginManager().registerEvents(this, FGTrades.getInstance());
    }

    @EventHandler
    public void onLogin(PlayerLoginEvent e) {
        Player player = e.getPlayer();
        FPlayer.createFPlayer(player);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player player = e.getPlayer();
        FPlayer.saveFPlayer(player);
        FPlayer.removeFPlayer(player);
    }
}
