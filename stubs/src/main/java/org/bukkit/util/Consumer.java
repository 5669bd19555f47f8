// Stand-in for the Bukkit API's Consumer: an action on one value.
package org.bukkit.util;

public interface Consumer<T> {
    void accept(T t);
}
