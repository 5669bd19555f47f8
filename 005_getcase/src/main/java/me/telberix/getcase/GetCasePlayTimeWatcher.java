/*
 * Tracks each online player's progress toward the case through a three-step state. A player is
 * WAITING until the play-time statistic reaches the configured threshold, PENDING while the async
 * worker records that, and CAN_GET once completePlayerReadyToGetCase is called. Joining only asks
 * the worker to fetch the player's stored info, and addPlayerIfOnline registers a record only
 * while the player is still online. A main-thread task polls every 20 ticks and a quit removes the
 * player. shutdown cancels the task and empties the map.
 */
package me.telberix.getcase;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Statistic;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitTask;

/**
 * Keeps the online players who have not been given the case yet. Used from the main thread only;
 * the async worker reaches it through Util.syncCall.
 */
public class GetCasePlayTimeWatcher implements Listener {
    /**
     * A tick lasts 50 ms at the normal 20 ticks per second. This converts between config seconds,
     * tick statistics and Durations.
     */
    private static final long TICK_MILLIS = 50;
    private static final long CHECK_PERIOD_TICKS = 20;

    /**
     * Play time, in ticks, after which a player can get the case.
     */
    private final long requiredPlayTicks;

    /**
     * Keyed by UUID. A missing entry means no record has been registered for the player, and
     * isWatching and the placeholder treat such a player as not watched.
     */
    private final Map<UUID, CasePlayerInfo> watchedPlayers = new HashMap<>();
    private final BukkitTask checkTask;

    public GetCasePlayTimeWatcher(YamlConfiguration config) {
        // The config gives seconds, so ticks are seconds * 1000 / 50. For example, 3600 s gives
        // 3,600,000 / 50 = 72,000 ticks. Multiplying first keeps the division exact.
        requiredPlayTicks = config.getLong("play_time_to_get_case") * 1000 / TICK_MILLIS;

        // The first run comes after 20 ticks and then every 20 ticks after that. The handle is
        // kept so that shutdown can cancel the task.
        checkTask = Bukkit.getScheduler().runTaskTimer(GetCase.getInstance(), this::checkPlayTime,
                CHECK_PERIOD_TICKS, CHECK_PERIOD_TICKS);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        GetCase.getInstance().getAsyncDataWorker().scheduleFetchPlayerInfo(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        stopWatchingPlayer(event.getPlayer());
    }

    /**
     * Waiting players whose play time is reached are handed to the worker once; they stay pending
     * until completePlayerReadyToGetCase.
     */
    private void checkPlayTime() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            CasePlayerInfo info = watchedPlayers.get(player.getUniqueId());

            // Only WAITING records move on, so a PENDING or CAN_GET player is never handed to the
            // worker again. Online players with no record are skipped.
            if (info != null && info.state == CaseState.WAITING && getPlayTicks(player) >= requiredPlayTicks) {
                // The state is set before scheduling, so the next 20-tick check cannot hand the
                // same player over a second time while the worker is still busy.
                info.state = CaseState.PENDING;
                GetCase.getInstance().getAsyncDataWorker().scheduleMakePlayerCanGetCase(player, info);
            }
        }
    }

    public void completePlayerReadyToGetCase(Player player, CasePlayerInfo casePlayerInfo) {
        casePlayerInfo.state = CaseState.CAN_GET;
    }

    public boolean isWatching(Player player) {
        return watchedPlayers.containsKey(player.getUniqueId());
    }

    public boolean canGetCase(Player player) {
        CasePlayerInfo info = watchedPlayers.get(player.getUniqueId());
        return info != null && info.state == CaseState.CAN_GET;
    }

    public Duration getTimeLeftToGetCase(Player player) {
        // The result is clamped at zero once the threshold is passed. For example, with 144,000
        // required and 69,540 played, 74,460 ticks * 50 = 3,723,000 ms, which is 1 h 2 min 3 s.
        long ticksLeft = Math.max(0, requiredPlayTicks - getPlayTicks(player));
        return Duration.ofMillis(ticksLeft * TICK_MILLIS);
    }

    public void addPlayerIfOnline(Player player, CasePlayerInfo casePlayerInfo) {
        // Without this check, a quit between the fetch and this call would leave a record that no
        // quit event removes later.
        if (player.isOnline()) {
            watchedPlayers.put(player.getUniqueId(), casePlayerInfo);
        }
    }

    public void stopWatchingPlayer(Player player) {
        watchedPlayers.remove(player.getUniqueId());
    }

    public void shutdown() {
        checkTask.cancel();
        watchedPlayers.clear();
    }

    private static long getPlayTicks(Player player) {
        // PLAY_ONE_TICK is read as ticks played, so it compares directly with requiredPlayTicks.
        return player.getStatistic(Statistic.PLAY_ONE_TICK);
    }

    private enum CaseState {
        WAITING,
        PENDING,
        CAN_GET
    }

    /**
     * Passed to the worker and back. Only the enclosing class reads or changes the state, and the
     * two factories set the starting value.
     */
    public static final class CasePlayerInfo {
        private CaseState state;

        private CasePlayerInfo(CaseState state) {
            this.state = state;
        }

        public static CasePlayerInfo newCanGet() {
            return new CasePlayerInfo(CaseState.CAN_GET);
        }

        public static CasePlayerInfo newWaiting() {
            return new CasePlayerInfo(CaseState.WAITING);
        }
    }
}
