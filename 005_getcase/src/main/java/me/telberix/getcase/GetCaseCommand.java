/*
 * Handles the getcase command for players and finishes the hand-out once storage has recorded it.
 * onCommand picks one of three outcomes: a player the watcher no longer tracks is told the case
 * was already given; an eligible player gets a database update queued on the async worker; anyone
 * else sees the time still left. The actual give happens later in completeAfterChanging, which the
 * worker invokes through Util.syncCall after the write succeeds. All texts are read from config
 * once, at construction.
 */
package me.telberix.getcase;

import java.time.Duration;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class GetCaseCommand implements CommandExecutor {
    private final String CMD_GIVE_CASE;
    private final String MSG_GIVE_SUCCESSFUL;
    private final String MSG_GIVE_SUCCESSFUL_GLOBAL;
    private final String MSG_NOT_YET;
    private final String MSG_ALREADY_GIVEN;

    private final GetCase instance;
    private final GetCasePlayTimeWatcher playTimeWatcher;

    public GetCaseCommand(YamlConfiguration config, GetCasePlayTimeWatcher playTimeWatcher) {
        instance = GetCase.getInstance();

        // A format string whose single %s receives the player name; it is dispatched as a console
        // command, so no color translation is applied.
        CMD_GIVE_CASE = config.getString("case_give_command");

        MSG_GIVE_SUCCESSFUL = GetCase.translateColorCodes(config.getString("messages.give_successful"));
        MSG_GIVE_SUCCESSFUL_GLOBAL = GetCase.translateColorCodes(config.getString("messages.give_successful_global"));
        MSG_NOT_YET = GetCase.translateColorCodes(config.getString("messages.not_yet"));
        MSG_ALREADY_GIVEN = GetCase.translateColorCodes(config.getString("messages.already_given"));

        this.playTimeWatcher = playTimeWatcher;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage("§cКоманду можно использовать только от имени игрока.");
            return true;
        }

        Player player = (Player) sender;

        // A player with the GOT state in storage is never added to the watcher, so not being
        // watched is read as already having received the case.
        if (!playTimeWatcher.isWatching(player)) {
            sender.sendMessage(MSG_ALREADY_GIVEN);
        } else if (playTimeWatcher.canGetCase(player)) {
            // Nothing is given yet; the case is handed out only after the queued storage write
            // completes.
            instance.getAsyncDataWorker().scheduleGivePlayerCase(player);
        } else {
            Duration timeLeftToGetCase = playTimeWatcher.getTimeLeftToGetCase(player);

            // MSG_NOT_YET must contain one placeholder for the formatted remaining duration.
            String msg = String.format(MSG_NOT_YET, Util.formatDuration(timeLeftToGetCase));
            sender.sendMessage(msg);
        }

        // Always returns true so Bukkit never prints the command's usage text.
        return true;
    }

    public void completeAfterChanging(Player player) {
        // Re-checked on the main thread because the player's watch state can change between
        // queuing the update and this callback running.
        if (playTimeWatcher.isWatching(player)) {
            playTimeWatcher.stopWatchingPlayer(player);

            String caseCmd = String.format(CMD_GIVE_CASE, player.getName());
            // Runs as the console sender, so the give command does not depend on the player's own
            // permissions.
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), caseCmd);

            String broadcast = String.format(MSG_GIVE_SUCCESSFUL_GLOBAL, player.getName());
            Bukkit.broadcastMessage(broadcast);

            player.sendMessage(MSG_GIVE_SUCCESSFUL);
        }
    }
}
