package ru.syroren.fgtrades.command;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.syroren.fgtrades.FGTrades;
import ru.syroren.fgtrades.trades.TraderType;

/**
 * /armorer opens the main menu of the Armorer trader for the player who types it.
 */
public class ArmorerCommand implements CommandExecutor {
    public ArmorerCommand() {
        FGTrades.getInstance().getCommand("armorer").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!(sender instanceof Player)) return true;
        FGTrades.getInstance().getQuestManager().getTrader(TraderType.Armorer).openMenu((Player) sender);
        return true;
    }
}
