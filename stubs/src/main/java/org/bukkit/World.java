// Stand-in for the Bukkit API's World; standin.StandInWorld holds its blocks and players.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Declares a few of World's methods; most, such as getTime, are absent.
 */
public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    FallingBlock spawnFallingBlock(Location location, Material material, byte data);

    Item dropItemNaturally(Location location, ItemStack item);

    List<Player> getPlayers();

    List<Entity> getEntities();

    Location getSpawnLocation();

    Biome getBiome(int x, int z);

    void setBiome(int x, int z, Biome biome);
}
