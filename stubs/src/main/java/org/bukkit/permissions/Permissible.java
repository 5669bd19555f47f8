// Stand-in for the Bukkit API's Permissible: op, or a permission granted by name.
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String name);

    boolean isOp();

    void setOp(boolean value);
}
