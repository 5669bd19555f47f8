package ru.cyletor.rosecutter;

import com.sk89q.worldedit.bukkit.selections.Selection;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the subcommands reload, create and getmoney. Bukkit shows the usage message when this
 * returns false: with no arguments, and after every case that reaches the final return (an unknown
 * subcommand, a missing permission, or create or getmoney run by the console).
 */
public class Commands implements CommandExecutor {

    Selection selection;

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 0) {
            return false;
        }
        switch (args[0]) {
            case "reload":
                if (sender.hasPermission("rosecutter.reload")) {
                    RoseCutter.getInstance().reloadConfig();
                    // reloadConfig reads the file first, so this save writes back what was just
                    // loaded.
                    RoseCutter.getInstance().saveConfig();
                    sender.sendMessage("§d§lRoseCutter §8| §7Плагин успешно перезагружен");
                    return true;
                }
                break;
            case "create":
                if (!(sender instanceof Player)) {
                    return false;
                }
                Player p = (Player) sender;
                if (sender.hasPermission("rosecutter.create")) {
                    selection = RoseCutter.getInstance().getWorldEdit().getSelection(p);
                    if(selection == null) {
                        p.sendMessage("§d§lRoseCutter §8| §7Вы не выделили точки");
                        return true;
                    }
                    // The region key is the lowest number that no region has yet, so an existing
                    // region is never overwritten.
                    int regionKey = this.freeRegionKey();
                    // Stores the minimum and maximum corners, so x1/y1/z1 is always the lower
                    // corner.
                    RoseCutter.getInstance().getConfig().set("regions." + regionKey + ".x1", selection.getMinimumPoint().getX());
                    RoseCutter.getInstance().getConfig().set("regions." + regionKey + ".y1", selection.getMinimumPoint().getY());
                    RoseCutter.getInstance().getConfig().set("regions." + regionKey + ".z1", selection.getMinimumPoint().getZ());
                    RoseCutter.getInstance().getConfig().set("regions." + regionKey + ".x2", selection.getMaximumPoint().getX());
                    RoseCutter.getInstance().getConfig().set("regions." + regionKey + ".y2", selection.getMaximumPoint().getY());
                    RoseCutter.getInstance().getConfig().set("regions." + regionKey + ".z2", selection.getMaximumPoint().getZ());
                    // Defaults: earn 2 per log, a carry capacity of 40 logs, and a regrow cooldown
                    // of 20 seconds.
                    RoseCutter.getInstance().getConfig().set("regions." + regionKey + ".earn", 2);
                    RoseCutter.getInstance().getConfig().set("regions." + regionKey + ".size", 40);
                    RoseCutter.getInstance().getConfig().set("regions." + regionKey + ".cooldown", 20);
                    // Save before reload, because reloadConfig rereads the file and would drop
                    // unsaved region entries.
                    RoseCutter.getInstance().saveConfig();
                    RoseCutter.getInstance().reloadConfig();
                    p.sendMessage("§d§lRoseCutter §8| §7Лесопилка успешно создана");
                    return true;
                }
                break;
            case "getmoney":
                if (!(sender instanceof Player)) {
                    return false;
                }
                 p = (Player) sender;
                if (sender.hasPermission("rosecutter.getmoney")) {
                    // onMove stores 0 when the player enters a region, so 0 means nothing has been
                    // cut since then; no entry (no move or hit since entering or the last payout)
                    // means the same.
                    if (EventListener.getmoney.getOrDefault(p, 0).equals(0)) {
                        // Lang values split on %n into title and subtitle. NoBreak has no text
                        // before %n, so only its subtitle shows.
                        String[] title = Lang.get("NoBreak").split("%n");
                        p.sendTitle(PlaceholderAPI.setPlaceholders(p, ChatColor.translateAlternateColorCodes('&', title[0])), PlaceholderAPI.setPlaceholders(p, ChatColor.translateAlternateColorCodes('&', title[1])));
                        return true;
                    }
                    Econom.deposit(p, EventListener.getmoney.get(p));
                    String[] title = Lang.get("getMoneyTitle").split("%n");
                    p.sendTitle(PlaceholderAPI.setPlaceholders(p, ChatColor.translateAlternateColorCodes('&', title[0])), PlaceholderAPI.setPlaceholders(p, ChatColor.translateAlternateColorCodes('&', title[1])));
                    // Clears the haul, the remaining hits of the last tree hit and the carry
                    // counter, so the next trip starts from zero.
                    EventListener.getmoney.remove(p);
                    RoseCutter.strength.remove(EventListener.lastTreeKey.get(p));
                    EventListener.lastTreeKey.remove(p);
                    EventListener.msize.remove(p);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Returns the lowest number, from 0, that is not yet a key under regions.
     */
    public Integer freeRegionKey() {
        int key = 0;
        while (RoseCutter.getInstance().getConfig().contains("regions." + key)) {
            key++;
        }
        return key;

    }

}
