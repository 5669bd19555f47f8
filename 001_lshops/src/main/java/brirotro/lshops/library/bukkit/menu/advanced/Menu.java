/*
 * A menu that is its own inventory holder, which is how the listener and the refresh timer
 * recognise it. The inventory is created lazily on the first update. Each update clears the
 * slot-to-button map and the inventory, lets the subclass's redraw fill the map through addButton,
 * then copies each button's item into its slot. Clicks later find buttons by slot through get.
 */
package brirotro.lshops.library.bukkit.menu.advanced;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import brirotro.lshops.library.bukkit.menu.advanced.item.MenuButton;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public abstract class Menu implements InventoryHolder {

    private final int size;
    /**
     * Keyed by slot; only what the latest redraw added is present.
     */
    private final Map<Integer, MenuButton> buttonMap = new HashMap<>();
    private final String title;
    private Inventory inventory;

    public Menu(String title, int size) {
        this.title = title;
        this.size = size;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    /**
     * updateMenu runs first so the inventory exists before it is handed to the player.
     */
    public void open(Player player) {
        this.updateMenu();
        player.openInventory(inventory);
    }

    public abstract void redraw();

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public Optional<MenuButton> get(int slot) {
        return Optional.ofNullable(this.buttonMap.get(slot));
    }

    public void addButton(int slot, MenuButton.Builder button) {
        this.addButton(slot, button.build());
    }

    /**
     * A second button for the same slot replaces the first.
     */
    public void addButton(int slot, MenuButton button) {
        this.buttonMap.put(slot, button);
    }

    public void updateMenu() {
        if (isNull(inventory)) {
            this.inventory = Bukkit.createInventory(this, this.size, this.title);
        }
        // After the clear, only buttons that redraw adds again stay clickable. Slots it skips are
        // emptied, because the inventory is cleared before the mapped slots are written.
        this.buttonMap.clear();
        this.inventory.clear();
        this.redraw();
        this.buttonMap.forEach((slot, menuButton) -> this.inventory.setItem(slot, menuButton.getStack()));
    }


}
