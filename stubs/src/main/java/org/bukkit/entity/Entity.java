// Stand-in for the Bukkit API's Entity.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

/**
 * Declares only part of the methods of Bukkit's Entity interface.
 */
public interface Entity extends Metadatable {
    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    UUID getUniqueId();

    String getName();

    EntityType getType();

    boolean isDead();

    void remove();

    String getCustomName();

    void setCustomName(String name);

    List<Entity> getNearbyEntities(double x, double y, double z);

    void setVelocity(Vector velocity);

    Vector getVelocity();
}
