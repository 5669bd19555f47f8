package ru.cyletor.rosecutter;

import org.bukkit.Material;

public class Utils {

    /**
     * Whether x, y, z lies in the box from the lower corner x1, y1, z1 to the upper corner x2, y2,
     * z2, both included.
     */
    public static boolean isIn(int x1, int y1, int z1, int x2, int y2, int z2, int x, int y, int z) {
        return x1 <= x && x <= x2 && y1 <= y && y <= y2 && z1 <= z && z <= z2;
    }

    public static boolean isWood(Material type) {
        return type == Material.LOG || type == Material.LOG_2;
    }
}
