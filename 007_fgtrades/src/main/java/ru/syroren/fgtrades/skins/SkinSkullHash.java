package ru.syroren.fgtrades.skins;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Heads for the page buttons of MultiPage. Each is a plain player head (skull item, data 3).
 */
public enum SkinSkullHash {
    RIGHT, LEFT;

    public ItemStack getHead() {
        return new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
    }
}
