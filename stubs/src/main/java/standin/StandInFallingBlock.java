// Stand-in for the server's falling block entity: the block type and data it carries. Nothing moves it; the
// console lands it by calling an EntityChangeBlockEvent.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;

public class StandInFallingBlock extends StandInEntity implements FallingBlock {
    private final Material material;
    private final byte data;

    public StandInFallingBlock(Location location, Material material, byte data) {
        super(EntityType.FALLING_BLOCK, "Falling Block", UUID.randomUUID(), location);
        this.material = material;
        this.data = data;
    }

    @Override
    public String toString() {
        return "StandInFallingBlock{" + material + ":" + data + " " + getCustomName() + " at "
                + getLocation().getBlockX() + "," + getLocation().getBlockY() + "," + getLocation().getBlockZ() + "}";
    }
}
