/*
 * Turns block breaks inside configured regions into tree cutting and keeps each player's cutting
 * state in static maps shared with Commands and RoseHolders. A wood block that TreeChecker accepts
 * is never really broken: each hit takes one from the tree's remaining strength in
 * RoseCutter.strength, adds the region's earnings to getmoney, and counts one log in msize until
 * capacity is reached. When strength reaches 0, Animation.fall drops the tree. onMove creates a
 * player's state on entering a region and clears it on leaving, while the getmoney command pays
 * out and clears it in between.
 */
package ru.cyletor.rosecutter;

import java.util.HashMap;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Per-player state keyed by Player: getmoney holds unpaid earnings, msize holds {logs carried,
 * capacity}, and lastTreeKey holds the key of the last tree hit.
 */
public class EventListener implements Listener {
    public static HashMap<Player, Integer> getmoney = new HashMap<Player, Integer>();
    public static HashMap<Player, Integer[]> msize = new HashMap<Player, Integer[]>();
    public static HashMap<Player, Long> lastTreeKey = new HashMap<Player, Long>();
    private RoseCutter plugin;

    public EventListener(RoseCutter plugin) {
        this.plugin = plugin;
    }

    /**
     * Every break inside a region is cancelled first; only operators get a non-wood or non-tree
     * block back uncancelled, so non-operators cannot alter the region at all.
     */
    @EventHandler
    public void blockBreakEvent(BlockBreakEvent e) {
        e.getBlock().getData();

        Player pl = e.getPlayer();
        if (RegionMgr.isInRegion(e.getBlock().getLocation())) {
            e.setCancelled(true);

            if (!Utils.isWood(e.getBlock().getType())) {
                if (pl.isOp()) {
                    e.setCancelled(false);
                }
                return;
            }

            TreeChecker treeChecker = new TreeChecker();

            if (!treeChecker.checkTree(e.getBlock().getLocation())) {
                if (pl.isOp()) {
                    e.setCancelled(false);
                }
                return;
            }

            Block block = e.getBlock();
            TreeUtil treeUtil = new TreeUtil();
            Tree tree = null;
            int strength;
            // Key of the tree built from the block's X and Z
            long treeKey = (long) block.getLocation().getBlockX() * 100000 + block.getLocation().getBlockZ();
            lastTreeKey.put(pl, treeKey);
            // The first hit reads the tree's strength from TreeUtil and stores it minus one, and
            // later hits count down the stored value; a tree of strength 3 stores 2, then 1, then
            // 0. Example key: X 12 and Z 34 give 12 * 100000 + 34 = 1200034.
            if (!RoseCutter.strength.containsKey(treeKey)) {

                tree = treeUtil.getTree(block.getLocation());

                strength = tree.getStrenght() - 1;
                RoseCutter.strength.put(treeKey, strength);
            } else {
                strength = ((Integer) RoseCutter.strength.get(treeKey)) - 1;
                RoseCutter.strength.put(treeKey, strength);
            }
            String region = RegionMgr.getRegion(block.getLocation());
            int money = RegionMgr.getEarnings(region);
            int maxsize = RegionMgr.getSize(region);
            // The capacity is taken from the region of the first hit only and is kept until the
            // msize entry is removed on leaving or on payout.
            if (msize.get(pl) != null) {
                msize.put(pl, new Integer[]{msize.get(pl)[0] + 1, msize.get(pl)[1]});
            } else {
                msize.put(pl, new Integer[]{1, maxsize});
            }


            // When the count passes capacity, the increment is undone, so with size 40 the 41st
            // log leaves the count at 40; no money is added, and the return skips the fall check.
            if (msize.get(pl)[0] > msize.get(pl)[1]) {
                msize.put(pl, new Integer[]{msize.get(pl)[0] - 1, msize.get(pl)[1]});
                String[] title = Lang.get("Full").split("%n");

                // title[1] is guarded because a phrase without %n splits into a single part.
                pl.sendTitle(PlaceholderAPI.setPlaceholders(pl, ChatColor.translateAlternateColorCodes('&', title[0])), PlaceholderAPI.setPlaceholders(pl, ChatColor.translateAlternateColorCodes('&', title.length > 1 ? title[1] : "")));
                return;
            } else if (getmoney.get(pl) != null) {
                getmoney.put(pl, getmoney.get(pl) + money);
            } else {
                getmoney.put(pl, money);
            }

            // A nonzero value is shown as the hits left. At 0, the tree is built here if this hit
            // did not build it, and its strength entry is dropped, so the next hit on that X and Z
            // starts from full strength.
            if (strength != 0) {
                pl.sendMessage(Lang.get("cut").replace("%number", Integer.toString(strength)));
            } else {
                if (tree == null) {
                    tree = treeUtil.getTree(block.getLocation());
                }
                RoseCutter.strength.remove(Long.valueOf(treeKey));
                Animation.fall(tree);
            }
            return;


        }
    }

    @EventHandler
    public void blockPlaceEvent(BlockPlaceEvent e) {
        Player pl = e.getPlayer();
        // Operators may still place blocks in regions.
        if (RegionMgr.isInRegion(e.getBlock().getLocation()) && !pl.isOp()) {
            e.setCancelled(true);
            return;
        }
    }

    /**
     * Falling blocks named #tree or #tree2 are removed and the landing is cancelled with the
     * target block set to air, so a falling tree leaves no blocks behind.
     */
    @EventHandler
    public void onFallingBlockLand(EntityChangeBlockEvent event) {

        if (event.getEntity() == null || event.getEntity().getCustomName() == null) {
            return;
        }
        if (event.getEntity().getCustomName().equals("#tree2")) {
            event.getEntity().remove();
            if (event.getBlock() != null) {
                event.getBlock().setType(Material.AIR);
            }
            event.setCancelled(true);

        }
        if (event.getEntity().getCustomName().equals("#tree")) {
            event.getEntity().remove();
            if (event.getBlock() != null) {
                event.getBlock().setType(Material.AIR);
            }
            event.setCancelled(true);
        }
    }


    /**
     * The containsKey check makes entry run once per stay, but after a payout removes the getmoney
     * entry, the next move runs it again; startActionBar then cancels the earlier task. Leaving
     * clears all three maps and cancels the action bar task.
     */
    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        if (RegionMgr.isInRegion(p.getLocation()) && !getmoney.containsKey(p)) {
            getmoney.put(p, 0);
            RoseCutter.getInstance().startActionBar(p);
        }
        if (!RegionMgr.isInRegion(p.getLocation())) {
            if (!getmoney.containsKey(p)) {
                return;
            }
            getmoney.remove(p);
            lastTreeKey.remove(p);
            msize.remove(p);
            if (RoseCutter.getInstance().actionBarTasks.containsKey(p)) {
                RoseCutter.getInstance().actionBarTasks.remove(p).cancel();
            }
        }
    }


}
