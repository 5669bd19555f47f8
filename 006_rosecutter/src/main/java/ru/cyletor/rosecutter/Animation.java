package ru.cyletor.rosecutter;

import java.util.Iterator;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.FallingBlock;

/**
 * Fells a tree into falling blocks and puts it back later. The callers keep RoseCutter.trees
 * while putting trees back.
 */
public class Animation {

    /**
     * Logs fall as #tree, leaves as #tree2; EventListener removes both where they land. The
     * backup is kept in RoseCutter.trees with the time of the fall in seconds.
     */
    public static void fall(Tree tree) {
        TreeBackup backup = new TreeBackup(tree);
        Block first = (Block) tree.getBlocks().get(0);
        backup.setRegion(RegionMgr.getRegion(first.getLocation()));
        for (Iterator iterator = tree.getBlocks().iterator(); iterator.hasNext(); ) {
            Block block = (Block) iterator.next();
            Material type = block.getType();
            byte data = block.getData();
            block.setType(Material.AIR);
            FallingBlock falling = block.getWorld().spawnFallingBlock(block.getLocation().add(0.5, 0, 0.5), type, data);
            falling.setCustomName(Utils.isWood(type) ? "#tree" : "#tree2");
        }
        RoseCutter.trees.put(backup, Long.valueOf(System.currentTimeMillis() / 1000L));
    }

    /**
     * Called by the timer once the region's cooldown has passed since the fall.
     */
    public static void back(TreeBackup backup) {
        put(backup);
    }

    /**
     * Puts the tree back at once, whatever its cooldown, when the plug-in is disabled.
     */
    public static void hardBack(TreeBackup backup) {
        put(backup);
    }

    static void put(TreeBackup backup) {
        for (Iterator iterator = backup.getBlocks().iterator(); iterator.hasNext(); ) {
            TreeBlock treeBlock = (TreeBlock) iterator.next();
            Block block = treeBlock.getLocation().getBlock();
            block.setType(treeBlock.getType());
            block.setData(treeBlock.getData());
        }
    }
}
