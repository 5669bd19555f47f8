/*
 * Finds which configured region holds a location and reads each region's settings. Regions live
 * under regions.<key> with corners x1, y1, z1 and x2, y2, z2, plus earn, size and cooldown.
 * getRegion tests the regions in configuration order with Utils.isIn and returns the key of the
 * first match, or null. The getters read a value by region key and return 0 when the path is
 * absent.
 */
package ru.cyletor.rosecutter;

import java.util.Iterator;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;

public class RegionMgr {

    /**
     * Block coordinates are compared, so a position at x 10.7 counts as block 10; when regions
     * overlap, the first key in configuration order wins.
     */
    public static String getRegion(Location loc) {
        int x = loc.getBlockX();
        int y = loc.getBlockY();
        int z = loc.getBlockZ();
        Iterator regionIterator = RoseCutter.getInstance().getConfig().getConfigurationSection("regions").getKeys(false).iterator();
        while (regionIterator.hasNext()) {
            String name = (String) regionIterator.next();
            ConfigurationSection cs = RoseCutter.getInstance().getConfig().getConfigurationSection("regions").getConfigurationSection(name);
            int x1 = cs.getInt("x1");
            int y1 = cs.getInt("y1");
            int z1 = cs.getInt("z1");
            int x2 = cs.getInt("x2");
            int y2 = cs.getInt("y2");
            int z2 = cs.getInt("z2");
            if(Utils.isIn(x1, y1, z1, x2, y2, z2, x, y, z)) {
                return name;
            }
        }
        return null;
    }

    public static boolean isInRegion(Location loc) {
        return getRegion(loc) != null;
    }

    /**
     * A null name builds the path "regions.null.earn", which is normally absent, so getInt yields
     * 0.
     */
    public static int getEarnings(String name) {
        return RoseCutter.getInstance().getConfig().getInt("regions." + name + ".earn");
    }

    public static int getCooldown(String name) {
        return RoseCutter.getInstance().getConfig().getInt("regions." + name + ".cooldown");
    }

    public static int getSize(String name) {
        return RoseCutter.getInstance().getConfig().getInt("regions." + name + ".size");
    }
}
