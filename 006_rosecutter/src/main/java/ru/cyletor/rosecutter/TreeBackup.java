/*
 * Snapshots a tree by wrapping each of its blocks in a TreeBlock, with an optional region name.
 */
package ru.cyletor.rosecutter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.block.Block;

public class TreeBackup {

    private List blocks;
    /**
     * Stays null until setRegion is called.
     */
    private String region;

    public TreeBackup(Tree tree) {
        blocks = new LinkedList();
        region = null;
        Block block;
        // The update clause runs after the body assigns block, so blocks are wrapped and appended
        // in iteration order.
        for (Iterator iterator = tree.getBlocks().iterator(); iterator.hasNext(); addBlock(new TreeBlock(block)))
            block = (Block) iterator.next();

    }

    public void addBlock(TreeBlock block) {
        blocks.add(block);
    }

    public List getBlocks() {
        return blocks;
    }

    /**
     * Later addBlock calls append to the replacement list.
     */
    public void setBlocks(List blocks) {
        this.blocks = blocks;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
