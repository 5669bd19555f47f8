// Stand-in for the Bukkit API's Cow.
package org.bukkit.entity;

public interface Cow extends LivingEntity {
}
