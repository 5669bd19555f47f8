// Stand-in for WorldEdit's CuboidSelection: the box between two marked points of a world, in either order.
package com.sk89q.worldedit.bukkit.selections;

import org.bukkit.Location;
import org.bukkit.World;

public class CuboidSelection implements Selection {
    private final World world;
    private final Location pos1;
    private final Location pos2;

    public CuboidSelection(World world, Location pos1, Location pos2) {
        this.world = world;
        this.pos1 = pos1;
        this.pos2 = pos2;
    }

    @Override
    public Location getMinimumPoint() {
        return new Location(world, Math.min(pos1.getBlockX(), pos2.getBlockX()), Math.min(pos1.getBlockY(), pos2.getBlockY()),
                Math.min(pos1.getBlockZ(), pos2.getBlockZ()));
    }

    @Override
    public Location getMaximumPoint() {
        return new Location(world, Math.max(pos1.getBlockX(), pos2.getBlockX()), Math.max(pos1.getBlockY(), pos2.getBlockY()),
                Math.max(pos1.getBlockZ(), pos2.getBlockZ()));
    }

    @Override
    public String toString() {
        return "CuboidSelection{" + getMinimumPoint().getBlockX() + "," + getMinimumPoint().getBlockY() + ","
                + getMinimumPoint().getBlockZ() + " - " + getMaximumPoint().getBlockX() + ","
                + getMaximumPoint().getBlockY() + "," + getMaximumPoint().getBlockZ() + "}";
    }
}
