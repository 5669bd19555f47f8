// Stand-in for the Bukkit API's InventoryType.
package org.bukkit.event.inventory;

public enum InventoryType {
    /**
     * Bukkit has more types and a getDefaultTitle.
     */
    CHEST(27), PLAYER(41), CRAFTING(5), HOPPER(5), DISPENSER(9), DROPPER(9), WORKBENCH(10);

    private final int size;

    InventoryType(int size) {
        this.size = size;
    }

    public int getDefaultSize() {
        return size;
    }

    public enum SlotType {
        RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE, FUEL
    }
}
