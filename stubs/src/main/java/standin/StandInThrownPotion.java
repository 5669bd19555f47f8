// Stand-in for the server's thrown splash potion: an entity at a location carrying a copy of its item. The console
// makes one where it bursts: new StandInThrownPotion(location, item).
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.inventory.ItemStack;

public class StandInThrownPotion extends StandInEntity implements ThrownPotion {
    private final ItemStack item;

    public StandInThrownPotion(Location location, ItemStack item) {
        super(EntityType.SPLASH_POTION, "Potion", UUID.randomUUID(), location);
        this.item = item.clone();
    }

    @Override
    public ItemStack getItem() {
        return item.clone();
    }
}
