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

    public int getMaxStackSize() {
        String n = name();
        // MILK_BUCKET falls through to 64 here, though the game stacks it only to 1.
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

    /** By the legacy (1.12) numeric id, for the names above that have one; null for any other id. */
    public static Material getMaterial(int id) {
        String[] ids = LegacyIds.TABLE.split(" ");
        for (int i = 0; i < ids.length; i += 2) {
            if (Integer.parseInt(ids[i]) == id) {
                return valueOf(ids[i + 1]);
            }
        }
        return null;
    }

    private static final class LegacyIds {
        static final String TABLE = "0 AIR 1 STONE 2 GRASS 3 DIRT 4 COBBLESTONE 5 WOOD 7 BEDROCK 12 SAND 13 GRAVEL"
                + " 17 LOG 18 LEAVES 20 GLASS 51 FIRE 54 CHEST 102 THIN_GLASS 160 STAINED_GLASS_PANE 161 LEAVES_2"
                + " 162 LOG_2 166 BARRIER 260 APPLE 262 ARROW 264 DIAMOND 265 IRON_INGOT 266 GOLD_INGOT"
                + " 267 IRON_SWORD 268 WOOD_SWORD 272 STONE_SWORD 276 DIAMOND_SWORD 283 GOLD_SWORD 296 WHEAT"
                + " 297 BREAD 298 LEATHER_HELMET 299 LEATHER_CHESTPLATE 300 LEATHER_LEGGINGS 301 LEATHER_BOOTS"
                + " 306 IRON_HELMET 307 IRON_CHESTPLATE 308 IRON_LEGGINGS 309 IRON_BOOTS 310 DIAMOND_HELMET"
                + " 311 DIAMOND_CHESTPLATE 312 DIAMOND_LEGGINGS 313 DIAMOND_BOOTS 325 BUCKET 339 PAPER 340 BOOK"
                + " 368 ENDER_PEARL 371 GOLD_NUGGET 373 POTION 374 GLASS_BOTTLE 381 EYE_OF_ENDER 384 EXP_BOTTLE"
                + " 388 EMERALD 391 CARROT_ITEM 392 POTATO_ITEM 397 SKULL_ITEM 438 SPLASH_POTION 449 TOTEM";
    }

    public static Material matchMaterial(String name) {
        // A null name gives null here, unlike Bukkit, which throws IllegalArgumentException.
        return name == null ? null : getMaterial(name.toUpperCase(java.util.Locale.ROOT).replaceAll("\\s+", "_")
                .replaceFirst("^MINECRAFT:", ""));
    }
}
