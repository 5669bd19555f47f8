/*
 * Data for one slot in the buy menu: the configured stack, stock, price per click, items per
 * click, slot and the lowest level that shows it. Stock is the only field that changes.
 */
package ru.syroren.fgtrades.trades;

import org.bukkit.inventory.ItemStack;

public class TraderBuyItem {

    private int needLevel;
    private ItemStack item;
    /**
     * Remaining stock; a purchase lowers it by min(buy, count), and a sale of the same material
     * raises it.
     */
    private int count;
    private int price;
    private int buy;
    private int slot;

    public TraderBuyItem(ItemStack item, int count, int price, int buy, int slot, int needLevel) {
        this.item = item;
        this.count = count;
        this.price = price;
        this.buy = buy;
        this.slot = slot;
        this.needLevel = needLevel;
    }

    public int getBuy() {
        return buy;
    }

    public int getCount() {
        return count;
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

    public void setCount(int count) {
        this.count = count;
    }
}
