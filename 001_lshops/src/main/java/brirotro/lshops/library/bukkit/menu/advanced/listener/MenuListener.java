/*
 * Routes clicks in menu inventories. When the clicked view's inventory is held by a Menu, the
 * event's cancel state is set from a static flag. Then the button mapped at the raw slot handles
 * the event, but only when it has an action. Clicks in other inventories are left untouched.
 */
package brirotro.lshops.library.bukkit.menu.advanced.listener;

import java.util.Optional;

import brirotro.lshops.library.bukkit.menu.advanced.Menu;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class MenuListener implements Listener {

    /**
     * MONITOR handlers run after every other priority, so listeners that run earlier never see the
     * cancel state set here.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onClick(InventoryClickEvent event) {
        Inventory inventory = event.getInventory();
        if (inventory.getHolder() instanceof Menu) {
            Menu menu = (Menu) inventory.getHolder();
            event.setCancelled(toBoolean(flags[0]));
            // Raw slots count the top inventory from zero, so slot numbers used in addButton match
            // directly.
            menu.get(event.getRawSlot()).flatMap(menuButton -> Optional.ofNullable(menuButton.getClickAction())).ifPresent(action -> action.handle(event));
        }
    }

    private static int[] flags;
    static {
        initFlags();
    }
    private static boolean toBoolean(int flag) {
        return flag != 0;
    }
    private static void initFlags() {
        flags = new int[1];

        flags[0] = " ".length();
    }
}
