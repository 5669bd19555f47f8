// Stand-in for the server's world: blocks remember their type (air until set), and it lists its players and
// entities.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    private final StandInServer server;
    private final String name;
    private final Map<List<Integer>, Material> blocks = new ConcurrentHashMap<>();
    private final Map<List<Integer>, Biome> biomes = new ConcurrentHashMap<>();
    private final Map<List<Integer>, Byte> data = new ConcurrentHashMap<>();
    final List<Entity> entities = new CopyOnWriteArrayList<>();

    public StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    Material typeAt(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
    }

    /** A block's data value (0 until set); setting a new type resets it. */
    byte dataAt(int x, int y, int z) {
        return data.getOrDefault(List.of(x, y, z), (byte) 0);
    }

    void setDataAt(int x, int y, int z, byte value) {
        data.put(List.of(x, y, z), value);
    }

    void setTypeAt(int x, int y, int z, Material type) {
        data.remove(List.of(x, y, z));
        if (type == null || type == Material.AIR) {
            blocks.remove(List.of(x, y, z));
        } else {
            blocks.put(List.of(x, y, z), type);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandInBlock(this, x, y, z);
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /** A falling block of that type and data appears at the location; it stays an entity until removed. */
    @Override
    public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
        StandInFallingBlock block = new StandInFallingBlock(location, material, data);
        entities.add(block);
        return block;
    }

    /** The stack lies at the location as an item entity; it stays an entity until removed. */
    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        StandInItem drop = new StandInItem(location, item);
        entities.add(drop);
        return drop;
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Player p : server.getOnlinePlayers()) {
            if (p.getWorld() == this) {
                players.add(p);
            }
        }
        return players;
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(getPlayers());
        for (Entity e : entities) {
            if (!e.isDead()) {
                all.add(e);
            }
        }
        return all;
    }

    @Override
    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    /** A column's biome: PLAINS until one is set. */
    @Override
    public Biome getBiome(int x, int z) {
        return biomes.getOrDefault(List.of(x, z), Biome.PLAINS);
    }

    @Override
    public void setBiome(int x, int z, Biome biome) {
        biomes.put(List.of(x, z), biome);
    }

    @Override
    public String toString() {
        return "StandInWorld{" + name + "}";
    }
}
