/*
 * Runs blocking storage work on one background thread so the server thread never waits on SQL. The
 * schedule methods wrap a player into a typed action and append it to an unbounded queue; the poll
 * thread takes actions one at a time in FIFO order and dispatches them to the matching execute
 * method. Each execute method queries or writes storage, then hands its result back through
 * Util.syncCall to the watcher or the command. An SQLException prints its trace and sends the
 * player a generic error message instead of a result. shutdown interrupts the poll thread and then
 * waits on the lock that the loop holds for as long as it runs.
 */
package me.telberix.getcase;

import java.sql.SQLException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import me.telberix.getcase.GetCasePlayTimeWatcher.CasePlayerInfo;

import org.bukkit.entity.Player;

public final class PluginAsyncDataWorker {
    private final PluginStorage storage;
    private final GetCasePlayTimeWatcher playTimeWatcher;
    private final GetCaseCommand getCaseCommand;

    /**
     * Unbounded, so scheduling never blocks the caller.
     */
    private final LinkedBlockingQueue<AsyncDataAction> actionQueue = new LinkedBlockingQueue<>();
    private final Thread pollThread;
    private final ReentrantLock shutdownLock = new ReentrantLock();

    public PluginAsyncDataWorker(PluginStorage storage, GetCasePlayTimeWatcher playTimeWatcher,
                                 GetCaseCommand getCaseCommand) {

        this.storage = storage;
        this.playTimeWatcher = playTimeWatcher;
        this.getCaseCommand = getCaseCommand;

        pollThread = new Thread(new PollLoop());
        // A daemon thread does not keep the JVM alive on its own.
        pollThread.setDaemon(true);
        pollThread.start();
    }

    public void scheduleFetchPlayerInfo(Player player) {
        PlayerDataActionInfo fetchPlayerInfo = new PlayerDataActionInfo(player);
        AsyncDataAction action = new AsyncDataAction(ActionType.FETCH_PLAYER_INFO, fetchPlayerInfo);
        actionQueue.add(action);
    }

    public void scheduleMakePlayerCanGetCase(Player player, CasePlayerInfo casePlayerInfo) {
        // The name is read here, on the scheduling thread, so the worker thread queries with a
        // plain string.
        PlayerAddToTableInfo addToTableInfo = new PlayerAddToTableInfo(player, player.getName(),
                casePlayerInfo);
        AsyncDataAction action = new AsyncDataAction(ActionType.ADD_PLAYER_TO_TABLE, addToTableInfo);
        actionQueue.add(action);
    }

    public void scheduleGivePlayerCase(Player player) {
        PlayerDataActionInfo updateGivenInfo = new PlayerDataActionInfo(player);
        AsyncDataAction action = new AsyncDataAction(ActionType.UPDATE_GIVEN_COLUMN, updateGivenInfo);
        actionQueue.add(action);
    }

    private void executeFetch(PlayerDataActionInfo info) {
        PlayerCaseState caseState;

        try {
            caseState = storage.checkPlayerCaseState(info.playerName);
        } catch (SQLException e) {
            e.printStackTrace();
            notifyPlayerInternalServerError(info.player);
            return;
        }

        // A player who already got the case is left out of the watcher; GetCaseCommand treats that
        // as already given.
        if (caseState == PlayerCaseState.GOT) {
            return;
        }

        CasePlayerInfo casePlayerInfo;

        // Only CAN_GET maps to newCanGet; every other state, null included, starts the player as
        // waiting.
        if (caseState == PlayerCaseState.CAN_GET) {
            casePlayerInfo = CasePlayerInfo.newCanGet();
        } else {
            casePlayerInfo = CasePlayerInfo.newWaiting();
        }

        Util.syncCall(() -> {
            playTimeWatcher.addPlayerIfOnline(info.player, casePlayerInfo);
        });
    }

    private void executeAdd(PlayerAddToTableInfo info) {
        try {
            // The row is inserted with given=false; the watcher is only told the player is ready
            // after the insert succeeds.
            storage.addToGotCaseTable(info.playerName, false);

            Util.syncCall(() -> {
                playTimeWatcher.completePlayerReadyToGetCase(info.player, info.casePlayerInfo);
            });
        } catch (SQLException e) {
            e.printStackTrace();
            notifyPlayerInternalServerError(info.player);
        }
    }

    private void executeUpdate(PlayerDataActionInfo data) {
        try {
            // Updates the existing row, or inserts one already marked given when the player has no
            // row yet.
            if (storage.isRowExists(data.playerName)) {
                storage.setPlayerCaseGivenTrue(data.playerName);
            } else {
                storage.addToGotCaseTable(data.playerName, true);
            }

            // Reached only after the write succeeds, so a failed write never leads to a case being
            // given.
            Util.syncCall(() -> {
                getCaseCommand.completeAfterChanging(data.player);
            });
        } catch (SQLException e) {
            e.printStackTrace();
            notifyPlayerInternalServerError(data.player);
        }
    }

    private void notifyPlayerInternalServerError(Player player) {
        Util.syncCall(() -> {
           player.sendMessage("§cInternal server error");
        });
    }

    public void shutdown() {
        pollThread.interrupt();
        // Blocks until the poll loop's finally releases the lock, so the worker has finished any
        // action in progress before shutdown returns.
        shutdownLock.lock();
    }

    private class PollLoop implements Runnable {
        @Override
        public void run() {
            // Held for the whole life of the loop; shutdown waits on it.
            shutdownLock.lock();
            try {
                // Thread.interrupted clears the flag while checking it between actions; an
                // interrupt that arrives while the thread waits in take surfaces as
                // InterruptedException and also ends the loop.
                while (!Thread.interrupted()) {
                    loop();
                }
            } catch (InterruptedException e) {
                // ignore
            } catch (Exception e) {
                // Any other exception escaping an action ends the loop after its trace is printed.
                e.printStackTrace();
            } finally {
                shutdownLock.unlock();
            }
        }

        private void loop() throws InterruptedException {
            // Blocks until an action is queued.
            AsyncDataAction action = actionQueue.take();

            // Each cast matches the payload type that the corresponding schedule method builds for
            // that action type.
            switch (action.type) {
                case FETCH_PLAYER_INFO:
                    executeFetch((PlayerDataActionInfo) action.data);
                    break;
                case ADD_PLAYER_TO_TABLE:
                    executeAdd((PlayerAddToTableInfo) action.data);
                    break;
                case UPDATE_GIVEN_COLUMN:
                    executeUpdate((PlayerDataActionInfo) action.data);
                    break;
            }
        }
    }

    private static class PlayerAddToTableInfo {
        public final Player player;
        public final String playerName;
        public final CasePlayerInfo casePlayerInfo;

        public PlayerAddToTableInfo(Player player, String playerName, CasePlayerInfo casePlayerInfo) {
            this.player = player;
            this.playerName = playerName;
            this.casePlayerInfo = casePlayerInfo;
        }
    }

    private static class PlayerDataActionInfo {
        public final Player player;
        public final String playerName;

        public PlayerDataActionInfo(Player player) {
            this.player = player;
            this.playerName = player.getName();
        }
    }

    private static class AsyncDataAction {
        public final ActionType type;
        public final Object data;

        public AsyncDataAction(ActionType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    enum ActionType {
        FETCH_PLAYER_INFO,
        ADD_PLAYER_TO_TABLE,
        UPDATE_GIVEN_COLUMN
    }
}
