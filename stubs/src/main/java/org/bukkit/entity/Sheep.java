// Stand-in for the Bukkit API's Sheep.
package org.bukkit.entity;

public interface Sheep extends LivingEntity {
}
