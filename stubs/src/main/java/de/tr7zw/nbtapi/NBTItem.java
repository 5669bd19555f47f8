// Stand-in for NBT-API's NBTItem: the custom NBT tags of a copy of an item, kept in its meta (StandInItemMeta).
package de.tr7zw.nbtapi;

import java.util.Collections;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

import standin.StandInItemMeta;

public class NBTItem {
    private final ItemStack item;

    /** Works on a copy: the given item changes only through getItem() or applyNBT. */
    public NBTItem(ItemStack item) {
        this.item = item == null ? null : item.clone();
    }

    /** The tags of the copy; none for an empty slot or air. */
    private Map<String, Object> tags() {
        StandInItemMeta meta = item == null ? null : (StandInItemMeta) item.getItemMeta();
        return meta == null ? Collections.emptyMap() : meta.getTags();
    }

    public boolean hasKey(String key) {
        return tags().containsKey(key);
    }

    /** The string under key; "" when there is none, as NBT reads an absent string. */
    public String getString(String key) {
        Object value = tags().get(key);
        return value instanceof String ? (String) value : "";
    }

    public void setString(String key, String value) {
        StandInItemMeta meta = (StandInItemMeta) item.getItemMeta();
        meta.getTags().put(key, value);
        item.setItemMeta(meta);
    }

    /** The copy with the tags written so far. */
    public ItemStack getItem() {
        return item;
    }

    /** Writes the copy's tags onto the given item, in place of its own. */
    public void applyNBT(ItemStack target) {
        StandInItemMeta meta = (StandInItemMeta) target.getItemMeta();
        meta.getTags().clear();
        meta.getTags().putAll(tags());
        target.setItemMeta(meta);
    }

    @Override
    public String toString() {
        return tags().toString();
    }
}
