// Stand-in for the Bukkit API's SkullMeta; standin.StandInSkullMeta is the implementation.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
    String getOwner();

    boolean setOwner(String owner);
}
