// Stand-in for the Bukkit API's ThrownPotion: a splash potion in flight, carrying its item.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ThrownPotion extends Entity {
    ItemStack getItem();
}
