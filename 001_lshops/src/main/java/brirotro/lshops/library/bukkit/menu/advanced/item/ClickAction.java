/*
 * Callback a button runs with the click event on its slot.
 */
package brirotro.lshops.library.bukkit.menu.advanced.item;

import org.bukkit.event.inventory.InventoryClickEvent;

@FunctionalInterface
public interface ClickAction {

    void handle(InventoryClickEvent event);

}
