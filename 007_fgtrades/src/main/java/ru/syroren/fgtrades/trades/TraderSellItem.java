/*
 * Fixed data for one slot in the sell menu: the configured stack, payout per click, slot, lowest
 * level that shows it, and how many items each sale takes.
 */
package ru.syroren.fgtrades.trades;

import org.bukkit.inventory.ItemStack;

public class TraderSellItem {
    private ItemStack item;
    private int price;
    private int slot;
    private int needLevel;
    private int sell;

    public TraderSellItem(ItemStack item, int price, int slot, int needLevel, int sell) {
        this.item = item;
        this.price = price;
        this.slot = slot;
        this.needLevel = needLevel;
        this.sell = sell;
    }

    public int getSell() {
        return sell;
    }

    public ItemStack getItem() {
        return item;
    }

    public int getPrice() {
        return price;
    }

    public int getSlot() {
        return slot;
    }

    public int getNeedLevel() {
        return needLevel;
    }
}
