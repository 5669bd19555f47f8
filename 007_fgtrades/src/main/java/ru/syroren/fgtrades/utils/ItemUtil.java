package ru.syroren.fgtrades.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Wraps one ItemStack and edits it in place; every setter returns this wrapper, so calls chain.
 * '&' in names and lore becomes the section sign, as Config.getText does.
 */
public class ItemUtil {
    private ItemStack item;

    public ItemUtil(ItemStack item) {
        this.item = item;
    }

    public ItemUtil setNamed(String name) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name.replace('&', '§'));
        item.setItemMeta(meta);
        return this;
    }

    public String getNamed() {
        return item.getItemMeta().getDisplayName();
    }

    public ItemUtil setLore(String... lore) {
        return setLore(Arrays.asList(lore));
    }

    public ItemUtil setLore(List<String> lore) {
        List<String> list = new ArrayList<>();
        for(String line : lore)
            list.add(line.replace('&', '§'));
        ItemMeta meta = item.getItemMeta();
        meta.setLore(list);
        item.setItemMeta(meta);
        return this;
    }

    /**
     * Returns a copy of the lore, empty when none is set; callers change it and pass it back to
     * setLore.
     */
    public List<String> getLore() {
        List<String> lore = item.getItemMeta().getLore();
        return lore == null ? new ArrayList<>() : new ArrayList<>(lore);
    }

    public ItemUtil setAmount(int amount) {
        item.setAmount(amount);
        return this;
    }

    /**
     * Replaces the key by the value in the name and in every lore line.
     */
    public ItemUtil placeholder(String key, int value) {
        String v = String.valueOf(value);
        ItemMeta meta = item.getItemMeta();
        if(meta.getDisplayName() != null)
            meta.setDisplayName(meta.getDisplayName().replace(key, v));
        List<String> lore = getLore();
        lore.replaceAll(line -> line.replace(key, v));
        meta.setLore(lore);
        item.setItemMeta(meta);
        return this;
    }

    public ItemStack build() {
        return item;
    }
}
