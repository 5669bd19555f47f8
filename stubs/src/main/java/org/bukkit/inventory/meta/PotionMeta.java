// Stand-in for the Bukkit API's PotionMeta: a potion's color and custom effects.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.Color;
import org.bukkit.potion.PotionEffect;

public interface PotionMeta extends ItemMeta {
    boolean addCustomEffect(PotionEffect effect, boolean overwrite);

    void setColor(Color color);

    @Override
    PotionMeta clone();
}
