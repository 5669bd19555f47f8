/*
 * Abstract base for chest menus that is also the inventory's InventoryHolder, so other code can
 * tell its inventories apart from others. openMenu calls buildMenu, which makes a new inventory
 * and then calls updateMenu. updateMenu clears the slot-to-button map, lets the subclass's redraw
 * refill it, and copies each button's current item into its slot. The inventory field stays null
 * until buildMenu runs, so updateMenu must not be called before it. addSubMenu wires a button to
 * open a child menu and records this menu as the child's parent.
 */
package brirotro.lshops.library.bukkit.menu.simple;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import brirotro.lshops.library.bukkit.menu.simple.button.SimpleButton;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public abstract class SimpleMenu implements InventoryHolder {

    /**
     * Set in openMenu after the inventory is opened; nothing here resets it when the player closes
     * the menu.
     */
    protected Player viewer;
    private SimpleMenu parentMenu;
    /**
     * One button per slot; adding to a slot that is already taken replaces the earlier button.
     */
    protected final Map<Integer, SimpleButton> menuButtons = new HashMap<>();
    /**
     * Counted in rows, not slots; buildMenu multiplies it by 9.
     */
    protected final int size;
    private Inventory inventory;
    protected String title;

    /**
     * Called by updateMenu right after the map is cleared, so each call must add every button
     * again.
     */
    public abstract void redraw();

    public int getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A read-only view backed by the live map, so it shows buttons added or cleared later.
     */
    public Map<Integer, SimpleButton> getMenuButtons() {
        return Collections.unmodifiableMap(menuButtons);
    }

    public Optional<SimpleButton> getButton(int slot) {
        return Optional.ofNullable(menuButtons.get(slot));
    }

    public void addButton(int slot, SimpleButton button) {
        this.menuButtons.put(slot, button);
    }

    /**
     * setClickEvent replaces any handler the button already had; cancelling the click stops the
     * item from being taken out of the menu.
     */
    public void addSubMenu(SimpleMenu simpleMenu, SimpleButton simpleButton, int slot) {
        this.menuButtons.put(slot, simpleButton.setClickEvent(e -> {
            simpleMenu.openMenu((Player) e.getWhoClicked());
            e.setCancelled(true);
        }));

        simpleMenu.setParentMenu(this);
    }

    /**
     * Every slot gets the same instance, so all of them share one stack supplier and one click
     * handler.
     */
    public void addButton(SimpleButton button, int... slots) {
        for(int slot : slots) {
            this.addButton(slot, button);
        }
    }

    public void putButtons(Map<Integer, SimpleButton> buttons) {
        for(Map.Entry<Integer, SimpleButton> entry : buttons.entrySet()) {
            this.addButton(entry.getKey(), entry.getValue());
        }
    }

    public void setParentMenu(SimpleMenu parentMenu) {
        this.parentMenu = parentMenu;
    }

    public void updateMenu() {
        this.menuButtons.clear();
        this.redraw();
        // The suppliers are evaluated on every update, so items can change between refreshes;
        // slots dropped from the map keep their old item because only mapped slots are written.
        this.menuButtons.forEach((slot, button) -> this.inventory.setItem(slot, button.getStack().get()));
    }

    public void openMenu(Player player) {
        // A fresh Inventory is created on every open, replacing the previous one.
        this.buildMenu();
        player.openInventory(this.inventory);
        this.viewer = player;
    }

    protected SimpleMenu(String title, int size) {
        this.title = title;
        this.size = size;
    }

    public Optional<SimpleMenu> getParentMenu() {
        return Optional.ofNullable(parentMenu);
    }

    /**
     * For example, size 3 gives 27 slots, and '&' colour codes in the title are translated.
     */
    public void buildMenu() {
        // size is given in rows of 9 slots
        inventory = Bukkit.createInventory(this, size * 9, ChatColor.translateAlternateColorCodes('&', this.title));
        this.updateMenu();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Optional<Player> getViewer() {
        return Optional.ofNullable(this.viewer);
    }

}
