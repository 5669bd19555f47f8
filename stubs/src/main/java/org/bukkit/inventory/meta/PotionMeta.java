// Stand-in for the Bukkit API's PotionMeta: a potion's color and custom effects.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.Color;
import org.bukkit.potion.PotionEffect;

public interface PotionMeta extends ItemMeta {
    boolean addCustomEffect(PotionEffect effect, boolean overwrite);

    List<PotionEffect> getCustomEffects();

    void setColor(Color color);

    Color getColor();

    @Override
    PotionMeta clone();
}
