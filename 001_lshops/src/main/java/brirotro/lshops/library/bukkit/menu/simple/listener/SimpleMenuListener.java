package brirotro.lshops.library.bukkit.menu.simple.listener;

import java.util.Optional;

import brirotro.lshops.library.bukkit.menu.simple.SimpleMenu;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class SimpleMenuListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Inventory inventory = event.getWhoClicked().getOpenInventory().getTopInventory();
        if (isNull(inventory)) return;
        InventoryHolder holder = inventory.getHolder();
        if (isNull(holder)) return;
        if (holder instanceof SimpleMenu) {
            event.setCancelled(true);
            SimpleMenu simpleMenu = (SimpleMenu) holder;
            simpleMenu.getButton(event.getRawSlot())
                    .flatMap(button -> Optional.ofNullable(button.getClickEventConsumer()))
                    .ifPresent(consumer -> consumer.accept(event));
        }
    }

    private static boolean isNull(Object o) {
        return o == null;
    }
}
