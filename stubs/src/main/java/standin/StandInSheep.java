// Stand-in for a sheep in the server's world.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Sheep;

public class StandInSheep extends StandInEntity implements Sheep {
    public StandInSheep(Location location) {
        super(EntityType.SHEEP, "Sheep", UUID.randomUUID(), location);
    }
}
