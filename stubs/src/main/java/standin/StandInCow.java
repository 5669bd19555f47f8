// Stand-in for a cow in the server's world.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Cow;
import org.bukkit.entity.EntityType;

public class StandInCow extends StandInEntity implements Cow {
    public StandInCow(Location location) {
        super(EntityType.COW, "Cow", UUID.randomUUID(), location);
    }
}
