/*
 * Holds the loaded Config and builds from it the item stored in cantQuest. setConfig must run
 * before cantQuest is read, because it stores the config and rebuilds the item at once.
 */
package ru.syroren.fgtrades.utils;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Settings {
    public static Config config;
    public static ItemStack cantQuest;

    public static void setConfig(Config config) {
        Settings.config = config;
        load();
    }

    private static void load(){
        cantQuest = getItem();
    }

    private static ItemStack getItem(){
        // The name is upper-cased to match enum constants, so "barrier" resolves like "BARRIER".
        // An unknown name makes getMaterial return null.
        Material material = Material.getMaterial(config.getString("CantQuest.Item").toUpperCase());
        ItemStack itemStack = new ItemStack(material);
        ItemMeta itemMeta = itemStack.getItemMeta();

        String name = config.getText("CantQuest.Name");
        List<String> lore = config.getTextList("CantQuest.Lore");

        itemMeta.setDisplayName(name);
        itemMeta.setLore(lore);

        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

}
