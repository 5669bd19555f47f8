/*
 * Routes inventory clicks and closes to menus built by GuiBuilder, and offers builder shortcuts
 * plus a slot-packing helper. The shared map from Inventory to wrapper is filled by
 * GuiBuilder.build and emptied by unregister; the listener created in the constructor looks menus
 * up there. The constructor stores the newest instance in the static IMP field.
 */
package ru.syroren.fgtrades.gui.builder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import ru.syroren.fgtrades.gui.interfaces.CustomInventoryInterface;
import ru.syroren.fgtrades.gui.interfaces.InputInterface;
import ru.syroren.fgtrades.listeners.AbstractListener;

public class GuiManager {


    protected static final HashMap<Inventory, CustomInventoryInterface> inventories = new HashMap<>();
    public static GuiManager IMP;

    public GuiManager(Plugin plugin) {
        IMP = this;
        new AbstractListener(plugin) {
            @EventHandler
            public void onClick(InventoryClickEvent event) {

                // The top inventory of the clicker's open view is looked up, so clicks in the
                // player's own inventory below a menu are matched too.
                CustomInventoryInterface inventoryInterface =
                        inventories.get(event.getWhoClicked().getOpenInventory().getTopInventory());

                if (inventoryInterface == null) {
                    return;
                } else {
                    // Every click while a menu is on top is cancelled, so no item can be taken or
                    // moved in either half of the view.
                    event.setCancelled(true);
                }
                // Handlers run only for clicks inside the menu itself; clicks in the player's own
                // inventory stop here after being cancelled.
                if (event.getClickedInventory() == null ||
                        !event.getClickedInventory().equals(inventoryInterface.getInventory())) {
                    return;
                }

                if (event.getCurrentItem() != null && event.getCurrentItem().getType() != Material.AIR) {
                    // Inventory click

                    final InputInterface input = inventoryInterface.getItems().get(event.getSlot());

                    // The event slot indexes the handler map; slots set with a null handler, or
                    // never set, do nothing.
                    if (input != null) {
                        try {
                            // Handler failures, SQLException included, are printed and swallowed
                            // so the listener keeps handling later events.
                            input.onClick((Player) event.getWhoClicked(), event.getClick());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @EventHandler
            public void onClose(InventoryCloseEvent event) {
                final CustomInventoryInterface inventoryInterface = inventories.get(event.getInventory());
                if (inventoryInterface == null) {
                    return;
                }
                // Menus built with removeOnClose false, such as MultiPage pages, stay registered
                // and can be reopened.
                if (inventoryInterface.isRemoveOnClose()) {
                    inventoryInterface.unregister();
                }
            }
        };
    }

    public static GuiBuilder builder() {
        return GuiBuilder.getBuilder();
    }

    public static CustomInventoryInterface emptyHopper() {
        // An empty title is passed because build needs a non-null title.
        return builder().removeOnClose(true).displayTitle("").type(InventoryType.HOPPER).build();
    }

    public static CustomInventoryInterface emptyInterface() {
        return builder().removeOnClose(true).displayTitle("").setRows(1).build();
    }

    /**
     * Moves registered items into the inner grid, skipping the first and last columns: slot is
     * incremented before use, so the first item goes to 11, then 12 to 16, then 17 jumps to 19, 26
     * to 28 and so on. Items are taken in the key order of the handler map. The loop stops once
     * the next slot passes lastRow times 9 minus 2 or the inventory size; with lastRow 4 the last
     * target is 34, and any remaining items keep their slots.
     */
    public void sort(CustomInventoryInterface customInventoryInterface, int lastRow) {
        int slot = 10;
        Inventory inventory = customInventoryInterface.getInventory();
        // Inventories with fewer than 10 slots are rejected with a RuntimeException.
        if (inventory.getSize() < slot) {
            throw new RuntimeException("Inventory small..");
        }
        // iterate over a snapshot of the handlers and items, the map and the inventory are modified
        // inside the loop: a target slot may hold an item not moved yet, and a slot that already
        // got a moved item is not cleared when its own item moves on
        HashMap<Integer, InputInterface> items = new HashMap<>(customInventoryInterface.getItems());
        ItemStack[] contents = inventory.getContents();
        HashSet<Integer> filled = new HashSet<>();
        for (Integer i : new ArrayList<>(customInventoryInterface.getItems().keySet())) {
            InputInterface input = items.get(i);
            slot++;
            if (slot == 17 || slot == 26 || slot == 35 || slot == 44 || slot == 53) {
                slot = slot + 2;
            }
            if (slot > ((lastRow * 9) - 2) || slot > inventory.getSize()) break;
            ItemStack itemStack = contents[i];
            if (!filled.contains(i)) {
                customInventoryInterface.getItems().remove(i);
                inventory.clear(i);
            }
            inventory.setItem(slot, itemStack);
            customInventoryInterface.getItems().put(slot, input);
            filled.add(slot);
        }
    }
}
