/*
 * Routes the command by its arguments either to a config reload or to the menu, and answers each
 * reload outcome with a configured message.
 */
package com.garterio;

import com.garterio.settings.Config;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Executor of /effects: with no arguments a player opens the effects menu, "reload" rereads the
 * config.
 */
public class Commands implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Reload is checked before the player test, so the console can reload too.
		if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
			if (!sender.hasPermission("customeffects.reload")) {
				sender.sendMessage(Config.not_enough_permission);
				return true;
			}
			CustomEffects.getInstance().loadConfig();
			sender.sendMessage(Config.reloaded);
			return true;
		}
		// Returning false for any other arguments or for a non-player sender makes Bukkit send the
		// command's usage message.
		if (args.length != 0 || !(sender instanceof Player))
			return false;
		CustomEffects.getGui().openInventory((Player) sender);
		return true;
	}

}
