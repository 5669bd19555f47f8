/*
 * Static helpers that schedule a Runnable on the Bukkit scheduler under the FGTrades plugin
 * instance, choosing the asynchronous or main-thread variant from the flag, and return the
 * BukkitTask so callers can cancel it.
 */
package ru.syroren.fgtrades.tasks;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

import ru.syroren.fgtrades.FGTrades;

public class BukkitRun {

    public static BukkitTask runTask(Runnable run, boolean async) {
        return async ? Bukkit.getScheduler().runTaskAsynchronously(FGTrades.getInstance(), run) : Bukkit.getScheduler().runTask(FGTrades.getInstance(), run);
    }

    public static BukkitTask runLaterTask(long ticks, Runnable run, boolean async) {
        return async ? Bukkit.getScheduler().runTaskLaterAsynchronously(FGTrades.getInstance(), run, ticks) : Bukkit.getScheduler().runTaskLater(FGTrades.getInstance(), run, ticks);
    }

    public static BukkitTask runTimerTask(long ticks, Runnable run, boolean async) {
        // The same tick value serves as both the initial delay and the repeat period, so a 20-tick
        // timer first runs after 20 ticks and then every 20 ticks.
        return async ? Bukkit.getScheduler().runTaskTimerAsynchronously(FGTrades.getInstance(), run, ticks, ticks) : Bukkit.getScheduler().runTaskTimer(FGTrades.getInstance(), run, ticks, ticks);
    }
}
