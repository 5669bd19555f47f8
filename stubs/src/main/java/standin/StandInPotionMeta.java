// Stand-in for the Bukkit API's potion meta implementation: the item meta plus a color and custom effects.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Color;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

/**
 * Item meta plus a color and custom effects kept one per effect type; clone gives the copy its own
 * effect list.
 */
public class StandInPotionMeta extends StandInItemMeta implements PotionMeta {
    private Color color;
    private List<PotionEffect> customEffects = new ArrayList<>();

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && color == null && customEffects.isEmpty();
    }

    /** Adds the effect; one of the same type is replaced only when overwrite is true. */
    @Override
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        for (int i = 0; i < customEffects.size(); i++) {
            if (customEffects.get(i).getType() == effect.getType()) {
                if (!overwrite) {
                    return false;
                }
                customEffects.set(i, effect);
                // This returns true even when the new effect matches the one it replaces, unlike
                // CraftBukkit, which returns false in that case.
                return true;
            }
        }
        customEffects.add(effect);
        return true;
    }

    @Override
    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public StandInPotionMeta clone() {
        StandInPotionMeta copy = (StandInPotionMeta) super.clone();
        copy.customEffects = new ArrayList<>(customEffects);
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && obj instanceof StandInPotionMeta && Objects.equals(color, ((StandInPotionMeta) obj).color)
                && customEffects.equals(((StandInPotionMeta) obj).customEffects);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), color, customEffects);
    }

    @Override
    public String toString() {
        return super.toString() + (color == null ? "" : ", " + color) + (customEffects.isEmpty() ? "" : ", effects " + customEffects);
    }
}
