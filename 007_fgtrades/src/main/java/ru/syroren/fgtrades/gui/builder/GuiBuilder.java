/*
 * Builds Bukkit inventory menus through a chained builder and wraps each built inventory in an
 * anonymous CustomInventoryInterface that maps slots to click handlers. The setter calls only
 * record values; build creates the inventory and then registers the wrapper in GuiManager's shared
 * map, where GuiManager's listener finds it by its Inventory. displayTitle must be called before
 * build, because build calls replace on the stored title. The wrapper reads rows, title and the
 * remove-on-close flag from this builder's fields, so later builder calls change what it reports
 * but not the inventory already created.
 */
package ru.syroren.fgtrades.gui.builder;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import ru.syroren.fgtrades.gui.interfaces.CustomInventoryInterface;
import ru.syroren.fgtrades.gui.interfaces.InputInterface;
import ru.syroren.fgtrades.utils.ItemUtil;

public class GuiBuilder {

    /**
     * Only CHEST uses the row count; any other type takes its size from the type itself.
     */
    private InventoryType type = InventoryType.CHEST;
    private String displayTitle;
    private boolean removeOnClose;
    private int rows;

    public static GuiBuilder getBuilder() {
        return new GuiBuilder();
    }

    public GuiBuilder displayTitle(final String displayTitle) {
        // Titles longer than 32 characters are cut, so a 40-character title keeps only its first
        // 32.
        this.displayTitle = (displayTitle.length() > 32)
                ? displayTitle.substring(0, 32)
                : displayTitle;
        return this;
    }

    public GuiBuilder removeOnClose(final boolean removeOnClose) {
        this.removeOnClose = removeOnClose;
        return this;
    }

    public GuiBuilder type(final InventoryType type) {
        this.type = type;
        return this;
    }

    public GuiBuilder setRows(final int rows) {
        // An out-of-range value only prints a stack trace and leaves rows at its earlier value,
        // which is 0 if it was never set.
        if (rows > 6 || rows < 1) {
            try {
                throw new Exception("Number of rows cannot be more than 6 or less than 1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.rows = rows;
        }
        return this;
    }

    public CustomInventoryInterface build() {
        // Chest size is rows times 9, so 3 rows give 27 slots; every '&' in the title becomes the
        // '§' formatting character, while getTitle still returns the stored text with '&'.
        Inventory inventory = type == InventoryType.CHEST
                ? Bukkit.createInventory(null, rows * 9, this.displayTitle.replace('&','§'))
                : Bukkit.createInventory(null, type, this.displayTitle.replace('&','§'));
        GuiBuilder builder = this;
        final CustomInventoryInterface inventoryInterface = new CustomInventoryInterface() {

            private boolean isRegister = true;
            // Maps slot to handler; a null handler marks a display-only item that GuiManager
            // ignores on click.
            private HashMap<Integer, InputInterface> items = new HashMap<>();

            @Override
            public int getRows() {
                return rows;
            }

            @Override
            public String getTitle() {
                return displayTitle;
            }

            @Override
            public Inventory getInventory() {
                return inventory;
            }

            @Override
            public boolean isRegistered() {
                return isRegister;
            }

            @Override
            public void unregister() {
                // Marks the wrapper dead and drops it from the registry, so its clicks and closes
                // are no longer handled, then empties both the handler map and the inventory.
                isRegister = false;
                GuiManager.inventories.remove(inventory);
                items.clear();
                inventory.clear();
            }

            @Override
            public boolean isRemoveOnClose() {
                return removeOnClose;
            }

            @Override
            public CustomInventoryInterface setRemoveOnClose(boolean removeOnClose) {
                // Writes the builder's field, which isRemoveOnClose reads, so the change takes
                // effect at the next close.
                builder.removeOnClose = removeOnClose;
                return this;
            }

            @Override
            public HashMap<Integer, InputInterface> getItems() {
                return items;
            }

            @Override
            public CustomInventoryInterface setItem(int slot, ItemUtil gameItem, InputInterface inputInterface) {
                inventory.setItem(slot, gameItem.build());
                items.put(slot, inputInterface);
                return this;
            }

            @Override
            public CustomInventoryInterface setItem(int slot, ItemUtil gameItem) {
                return setItem(slot, gameItem, null);
            }

            @Override
            public CustomInventoryInterface setItem(int slot, ItemStack itemStack, InputInterface inputInterface) {
                inventory.setItem(slot, itemStack);
                items.put(slot, inputInterface);
                return this;
            }

            @Override
            public CustomInventoryInterface setItem(int slot, ItemStack itemStack) {
                return setItem(slot, itemStack, null);
            }

            @Override
            public GuiBuilder getBuilder() {
                return builder;
            }
        };
        // Registration makes the menu handled by GuiManager's listener until unregister removes
        // it.
        GuiManager.inventories.put(inventory, inventoryInterface);
        return inventoryInterface;
    }
}
