// Stand-in for the Bukkit API's Statistic; the server stand-in counts PLAY_ONE_TICK for online players each tick.
package org.bukkit;

public enum Statistic {
    PLAY_ONE_TICK
}
