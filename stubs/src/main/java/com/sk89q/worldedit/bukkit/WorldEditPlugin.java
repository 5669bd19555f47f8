// Stand-in for the WorldEdit plug-in: the server loads it under the name WorldEdit; it keeps each player's
// selection, which the console sets (setSelection) the way a player marks two points with the wand.
package com.sk89q.worldedit.bukkit;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldedit.bukkit.selections.Selection;

public class WorldEditPlugin extends JavaPlugin {
    private final Map<UUID, Selection> selections = new ConcurrentHashMap<>();

    /** The player's selection, or null when they have none. */
    public Selection getSelection(Player player) {
        return selections.get(player.getUniqueId());
    }

    /** Sets the player's selection; null clears it. */
    public void setSelection(Player player, Selection selection) {
        if (selection == null) {
            selections.remove(player.getUniqueId());
        } else {
            selections.put(player.getUniqueId(), selection);
        }
    }
}
