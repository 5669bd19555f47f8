// Stand-in for the Bukkit API's FallingBlock; standin.StandInFallingBlock is the implementation.
package org.bukkit.entity;

public interface FallingBlock extends Entity {
}
