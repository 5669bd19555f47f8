// Stand-in for WorldEdit's Selection: a region a player has marked, given by its lowest and highest corner.
package com.sk89q.worldedit.bukkit.selections;

import org.bukkit.Location;

public interface Selection {
    Location getMinimumPoint();

    Location getMaximumPoint();
}
