/*
 * Pairs an item with its click handler, so that CustomInventoryInterface.setItems can place
 * several items with their handlers in consecutive slots.
 */
package ru.syroren.fgtrades.gui.interfaces;

import ru.syroren.fgtrades.utils.ItemUtil;

public class ItemSetter {

    private ItemUtil item;
    private InputInterface input;

    public ItemSetter(ItemUtil item, InputInterface input) {
        this.item = item;
        this.input = input;
    }

    public static ItemSetter newSetter(ItemUtil item, InputInterface input) {
        return new ItemSetter(item, input);
    }

    public ItemUtil getItem() {
        return item;
    }

    public InputInterface getInput() {
        return input;
    }
}
