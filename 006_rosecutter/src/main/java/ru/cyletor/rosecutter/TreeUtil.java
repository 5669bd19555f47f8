/*
 * Gathers a tree in two breadth-first passes over the 26 neighbours of each block. The first
 * flood-fills logs from the hit block and stops near MAX_LOGS. The second searches outward for
 * leaves in rings, where the first ring starts from the logs and each later ring only from leaves
 * found in the ring before. Both passes keep found blocks in insertion-ordered maps keyed by
 * location, so each block appears once, in the order it was found.
 */
package ru.cyletor.rosecutter;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * Collects the tree that a block belongs to: the logs joined to it, side or corner, and the
 * leaves within LEAVES_REACH steps of those logs.
 */
public class TreeUtil {

    /**
     * The cap is checked before each block is expanded, and one expansion can add up to 26 logs,
     * so a result can hold up to 281 blocks.
     */
    static final int MAX_LOGS = 256;
    static final int LEAVES_REACH = 4;

    /**
     * The logs come first, the hit block at their head, then the leaves. The strength is the
     * number of logs.
     */
    public Tree getTree(Location loc) {
        List logs = getLogs(loc.getBlock());
        List blocks = new LinkedList(logs);
        blocks.addAll(getLeaves(logs));
        // For example, three logs give strength 3.
        return new Tree(blocks, Math.max(1, logs.size()));
    }

    List getLogs(Block start) {
        Map found = new LinkedHashMap();
        LinkedList queue = new LinkedList();
        // The start block is always in the list, whether or not it is wood.
        found.put(start.getLocation(), start);
        queue.add(start);
        while (!queue.isEmpty() && found.size() < MAX_LOGS) {
            Block block = (Block) queue.poll();
            for (Block near : around(block)) {
                if (Utils.isWood(near.getType()) && !found.containsKey(near.getLocation())) {
                    found.put(near.getLocation(), near);
                    queue.add(near);
                }
            }
        }
        return new LinkedList(found.values());
    }

    List getLeaves(List logs) {
        Map found = new LinkedHashMap();
        List layer = logs;
        // Leaves reachable only through non-leaf blocks, or more than four rings out, are not
        // collected.
        for (int step = 0; step < LEAVES_REACH; step++) {
            List next = new LinkedList();
            for (Object o : layer) {
                for (Block near : around((Block) o)) {
                    if (isLeaves(near.getType()) && !found.containsKey(near.getLocation())) {
                        found.put(near.getLocation(), near);
                        next.add(near);
                    }
                }
            }
            layer = next;
        }
        return new LinkedList(found.values());
    }

    static boolean isLeaves(Material type) {
        return type == Material.LEAVES || type == Material.LEAVES_2;
    }

    static List<Block> around(Block block) {
        List<Block> list = new LinkedList<Block>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // Skipping the block itself leaves 26 neighbours, corners included.
                    if (dx != 0 || dy != 0 || dz != 0) {
                        list.add(block.getRelative(dx, dy, dz));
                    }
                }
            }
        }
        return list;
    }
}
