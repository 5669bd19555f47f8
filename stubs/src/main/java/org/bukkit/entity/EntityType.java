// Stand-in for the Bukkit API's EntityType.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, DROPPED_ITEM, FALLING_BLOCK, ZOMBIE, SKELETON, CREEPER, SPIDER, COW, SHEEP, PIG, CHICKEN, VILLAGER, SPLASH_POTION
}
