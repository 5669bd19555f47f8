/*
 * Fluent helper for building an ItemStack. It edits the stack directly and keeps a separate
 * ItemMeta that build writes back onto the stack. The meta is read only once, in the constructor.
 * Later calls to type or supplyStack do not refresh it, and build applies that earlier meta to
 * whatever stack is current.
 */
package brirotro.lshops.library.bukkit.menu.simple.button;

import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {

    private ItemStack stack;
    /**
     * getItemMeta returns a copy, so meta edits reach the stack only when build runs.
     */
    private ItemMeta meta;

    public ItemBuilder(ItemStack stack) {
        this.stack = stack;
        this.meta = stack.getItemMeta();
    }

    public ItemBuilder(Material material) {
        this(new ItemStack(material));
    }

    public ItemBuilder type(Material material) {
        this.stack.setType(material);
        return this;
    }

    /**
     * A replacement stack still gets the builder's old meta at build, which overwrites its own
     * meta.
     */
    public ItemBuilder supplyStack(UnaryOperator<ItemStack> operator) {
        this.stack = operator.apply(this.stack);
        return this;
    }

    public ItemBuilder displayName(String name) {
        this.meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        return this;
    }

    /**
     * Replaces the whole lore, translating '&' colour codes line by line.
     */
    public ItemBuilder lore(String... lines) {
        this.meta.setLore(Stream.of(lines).map(str -> ChatColor.translateAlternateColorCodes('&', str)).collect(Collectors.toList()));
        return this;
    }

    public ItemBuilder durability(int durability) {
        // The short cast wraps values above 32767; for example, 40000 becomes -25536.
        this.stack.setDurability((short)durability);
        return this;
    }

    public ItemBuilder supplyMeta(UnaryOperator<ItemMeta> operator) {
        this.meta = operator.apply(this.meta);
        return this;
    }

    public ItemBuilder count(int count) {
        this.stack.setAmount(count);
        return this;
    }

    public ItemStack build() {
        // Returns the same stack object, not a copy, so later builder calls still change the
        // returned item.
        this.stack.setItemMeta(meta);
        return this.stack;
    }

    public static ItemBuilder of(ItemStack stack) {
        return new ItemBuilder(stack);
    }

    public static ItemBuilder of(Material material) {
        return new ItemBuilder(material);
    }

}
