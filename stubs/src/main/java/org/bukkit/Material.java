// Stand-in for the Bukkit API's Material: the union of the names the parts use (1.12 and later names side by side).
package org.bukkit;

public enum Material {
    AIR, STONE, GRASS, DIRT, COBBLESTONE, BEDROCK, SAND, GRAVEL, GLASS, CHEST, FIRE, BARRIER,
    LOG, LOG_2, LEAVES, LEAVES_2, WOOD,
    STAINED_GLASS_PANE, THIN_GLASS,
    ARROW, BUCKET, MILK_BUCKET, EMERALD, DIAMOND, GOLD_INGOT, IRON_INGOT, GOLD_NUGGET, ENDER_PEARL, EXP_BOTTLE, EYE_OF_ENDER,
    GLASS_BOTTLE, POTION, SPLASH_POTION, PAPER, BOOK, TOTEM, SKULL_ITEM, PLAYER_HEAD,
    WOOD_SWORD, STONE_SWORD, IRON_SWORD, GOLD_SWORD, DIAMOND_SWORD,
    LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS,
    IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS,
    DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
    WHEAT, CARROT_ITEM, POTATO_ITEM, APPLE, BREAD;

    public boolean isBlock() {
        switch (this) {
            case AIR: case STONE: case GRASS: case DIRT: case COBBLESTONE: case BEDROCK: case SAND: case GRAVEL:
            case GLASS: case CHEST: case FIRE: case BARRIER: case LOG: case LOG_2: case LEAVES: case LEAVES_2:
            case WOOD: case STAINED_GLASS_PANE: case THIN_GLASS:
                return true;
            default:
                return false;
        }
    }

    public int getMaxStackSize() {
        String n = name();
        if (n.endsWith("_SWORD") || n.endsWith("_HELMET") || n.endsWith("_CHESTPLATE") || n.endsWith("_LEGGINGS")
                || n.endsWith("_BOOTS") || this == POTION || this == SPLASH_POTION || this == TOTEM) {
            return 1;
        }
        if (this == ENDER_PEARL || this == BUCKET) {
            return 16;
        }
        return 64;
    }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    public static Material matchMaterial(String name) {
        return name == null ? null : getMaterial(name.toUpperCase(java.util.Locale.ROOT).replaceAll("\\s+", "_")
                .replaceFirst("^MINECRAFT:", ""));
    }
}
