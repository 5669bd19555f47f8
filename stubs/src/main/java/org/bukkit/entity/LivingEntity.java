// Stand-in for the Bukkit API's LivingEntity.
package org.bukkit.entity;

public interface LivingEntity extends Damageable {
    Player getKiller();
}
