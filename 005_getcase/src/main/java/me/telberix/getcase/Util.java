package me.telberix.getcase;

import java.time.Duration;

import org.bukkit.Bukkit;

public final class Util {
    private Util() {
    }

    /**
     * Formats a duration for players, e.g. "1 ч. 5 мин. 3 сек.". Leading zero units are left out.
     */
    public static String formatDuration(Duration duration) {
        long seconds = Math.max(0, duration.getSeconds());
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds %= 60;

        if (hours > 0) {
            return hours + " ч. " + minutes + " мин. " + seconds + " сек.";
        } else if (minutes > 0) {
            return minutes + " мин. " + seconds + " сек.";
        }
        return seconds + " сек.";
    }

    /**
     * Runs the code on the server's main thread on the next tick.
     */
    public static void syncCall(Runnable code) {
        Bukkit.getScheduler().runTask(GetCase.getInstance(), code);
    }
}
