// Stand-in for the Bukkit API's item meta implementation: plain data, copied in and out of an ItemStack.
package standin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Map<String, Object> tags = new LinkedHashMap<>();

    /** Whether nothing is set, so the item counts as having no meta. */
    public boolean isEmpty() {
        return displayName == null && lore == null && enchants.isEmpty() && flags.isEmpty() && tags.isEmpty();
    }

    /** The item's custom NBT tags (read and written by de.tr7zw.nbtapi.NBTItem); the map itself, not a copy. */
    public Map<String, Object> getTags() {
        return tags;
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // Only the maximum level is checked here; unless restrictions are ignored, Bukkit also
        // refuses a level below the enchantment's start level.
        if (!ignoreLevelRestriction && level > ench.getMaxLevel()) {
            return false;
        }
        return !Objects.equals(enchants.put(ench, level), level);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    /** A copy, as in Bukkit: changing it changes nothing on the meta. */
    @Override
    public Set<ItemFlag> getItemFlags() {
        return flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
    }

    @Override
    public boolean hasItemFlag(ItemFlag flag) {
        return flags.contains(flag);
    }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta copy = (StandInItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
            copy.tags = new LinkedHashMap<>(tags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StandInItemMeta)) {
            return false;
        }
        StandInItemMeta o = (StandInItemMeta) obj;
        return Objects.equals(displayName, o.displayName) && Objects.equals(lore, o.lore)
                && enchants.equals(o.enchants) && flags.equals(o.flags) && tags.equals(o.tags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, flags, tags);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        if (displayName != null) {
            b.append("name=").append(displayName);
        }
        if (lore != null) {
            b.append(b.length() > 0 ? ", " : "").append("lore=").append(lore);
        }
        if (!enchants.isEmpty()) {
            b.append(b.length() > 0 ? ", " : "").append("enchants=").append(enchants);
        }
        if (!flags.isEmpty()) {
            b.append(b.length() > 0 ? ", " : "").append("flags=").append(flags);
        }
        if (!tags.isEmpty()) {
            b.append(b.length() > 0 ? ", " : "").append("nbt=").append(tags);
        }
        return b.toString();
    }
}
