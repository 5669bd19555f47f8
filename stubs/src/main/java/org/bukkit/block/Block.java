// Stand-in for the Bukkit API's Block; standin.StandInWorld keeps each block's type.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();

    void setType(Material type);

    byte getData();

    void setData(byte data);

    World getWorld();

    Location getLocation();

    Block getRelative(int modX, int modY, int modZ);
}
