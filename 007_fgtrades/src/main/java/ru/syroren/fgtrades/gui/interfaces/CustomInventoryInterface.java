/*
 * Defines the menu contract that GuiBuilder implements: a Bukkit inventory, a slot-to-handler map
 * that GuiManager reads on clicks, registration state and the remove-on-close flag. Each setItem
 * overload places an item and records its handler in one step; the overloads without a handler
 * store null.
 */
package ru.syroren.fgtrades.gui.interfaces;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import ru.syroren.fgtrades.gui.builder.GuiBuilder;
import ru.syroren.fgtrades.utils.ItemUtil;

public interface CustomInventoryInterface {

    int getRows();

    String getTitle();

    Inventory getInventory();

    boolean isRegistered();

    void unregister();

    boolean isRemoveOnClose();

    CustomInventoryInterface setRemoveOnClose(final boolean removeOnClose);

    HashMap<Integer, InputInterface> getItems();

    CustomInventoryInterface setItem(final int slot, final ItemUtil gameItem, final InputInterface inputInterface);

    CustomInventoryInterface setItem(final int slot, final ItemUtil gameItem);

    CustomInventoryInterface setItem(final int slot, final ItemStack itemStack, final InputInterface inputInterface);

    CustomInventoryInterface setItem(final int slot, final ItemStack itemStack);

    /**
     * Fills consecutive slots from the given one and replaces '{slot}' in each item with that
     * item's own slot, so starting at 3 with two setters uses slots 3 and 4.
     */
    default CustomInventoryInterface setItems(int slot, ItemSetter... items) {
        for (ItemSetter setter : items) {
            setItem(slot, setter.getItem().placeholder("{slot}", slot), setter.getInput());
            slot++;
        }
        return this;
    }

    GuiBuilder getBuilder();

    default void open(Player player) {
        // Does nothing when there is no inventory to show.
        if (getInventory() == null) {
            return;
        }

        player.openInventory(getInventory());
    }
}
