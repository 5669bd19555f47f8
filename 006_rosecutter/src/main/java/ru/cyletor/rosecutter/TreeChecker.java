package ru.cyletor.rosecutter;

import org.bukkit.Location;

/**
 * A log counts as part of a tree when leaves grow on the logs joined to it; a log column that
 * players built has none.
 */
public class TreeChecker {

    public boolean checkTree(Location loc) {
        if (!Utils.isWood(loc.getBlock().getType())) {
            return false;
        }
        TreeUtil treeUtil = new TreeUtil();
        return !treeUtil.getLeaves(treeUtil.getLogs(loc.getBlock())).isEmpty();
    }
}
