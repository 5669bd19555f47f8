// Stand-in for the Bukkit API's inventory view implementation: a top inventory over the player's own.
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandInView extends InventoryView {
    private final Inventory top;
    private final HumanEntity player;

    public StandInView(Inventory top, HumanEntity player) {
        this.top = top;
        this.player = player;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    /**
     * Always the top inventory's type here; CraftBukkit reports a creative player's crafting view
     * as CREATIVE.
     */
    @Override
    public InventoryType getType() {
        return top.getType();
    }

    @Override
    public String toString() {
        return top.toString();
    }
}
