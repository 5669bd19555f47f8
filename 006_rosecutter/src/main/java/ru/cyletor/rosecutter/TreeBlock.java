package ru.cyletor.rosecutter;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * The place, type and data of one tree block, taken before the tree falls.
 */
public class TreeBlock {

    private Location location;
    private Material type;
    private byte data;

    public TreeBlock(Block block) {
        location = block.getLocation();
        type = block.getType();
        data = block.getData();
    }

    public Location getLocation() {
        return location;
    }

    public Material getType() {
        return type;
    }

    public byte getData() {
        return data;
    }
}
