/*
 * Pairs the item shown in a menu slot with the action run when that slot is clicked. Instances
 * come from the nested builder, whose stack and action calls may come in any order or be skipped.
 * Either field may then be null, and the listener ignores a null action.
 */
package brirotro.lshops.library.bukkit.menu.advanced.item;

import org.bukkit.inventory.ItemStack;

public class MenuButton {

    private final ItemStack stack;
    private final ClickAction clickAction;

    public static Builder builder() {
        return new Builder();
    }

    public ClickAction getClickAction() {
        return clickAction;
    }

    public ItemStack getStack() {
        return stack;
    }

    /**
     * Package-private, so code outside this package builds buttons through builder().
     */
    MenuButton(ItemStack stack, ClickAction clickAction) {
        this.stack = stack;
        this.clickAction = clickAction;
    }

    public static class Builder {

        private ItemStack stack;
        private ClickAction clickAction;

        public Builder stack(ItemStack stack) {
            this.stack = stack;
            return this;
        }

        public Builder action(ClickAction clickAction) {
            this.clickAction = clickAction;
            return this;
        }

        /**
         * Each call makes a new button from the current fields, so one builder can produce
         * several.
         */
        public MenuButton build() {
            return new MenuButton(stack, clickAction);
        }

    }

}
