/*
 * Handles /rtpnear: a player with rtp.near who gives no arguments is teleported near a random
 * other online player, pays settings.food hunger, and gets a lang.* message. The move is made by
 * having the console run a tppos command with computed coordinates.
 */
package cs.craftstudio.rtpnear;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RtpNear implements CommandExecutor {
		
		
		@Override
		public boolean onCommand(CommandSender s, Command c, String label, String[] args) {
		if (!(s instanceof Player)) {
	        s.sendMessage("§6§l| §7Эту команду можно использовать только в игре !");
	        return false;
	     }			
		
		
		Player p = (Player)s;
		// The denial does not return, so execution falls through to the argument check and the
		// final return.
		if(!s.hasPermission("rtp.near")) {
        	p.sendMessage(Main.getInstance().getConfig().getString("lang.noperm").replace("&", "§"));
		}
		if(s.hasPermission("rtp.near")) {
		if (args.length <= 0 ) {
			// With the sender online, two or more players leaves at least one candidate, so
			// nextInt never gets zero.
			if(Bukkit.getOnlinePlayers().size() >= 2) {
				Random r = new Random();
				ArrayList<Player> players = new ArrayList<Player>();
				for(Player online : Bukkit.getServer().getOnlinePlayers()) {
				if (online != p) {
					players.add(online);
				 }
				}
 			int index = r.nextInt(players.size());
			Player target = players.get(index);
			// Only X is offset; for example, a target at X=100 with radius 50 gives 150, with Z
			// unchanged and Y fixed at 100.
			int x1 = target.getLocation().getBlockX() + Main.getInstance().getConfig().getInt("settings.radius");
			int y1 = 100;
			int z1 = target.getLocation().getBlockZ();
			if(x1 < 4998 &&  z1 < 4998) {
				if (target.getName() == p.getName()) {return false;}
				if (p.getWorld().getPlayers().size() >= 2) {
				if(target.getWorld() == p.getWorld()) {
					// The check needs food level 2, independent of the settings.food amount
					// subtracted.
					if(p.getFoodLevel() >= 2) {
				p.setFoodLevel(p.getFoodLevel() - Main.getInstance().getConfig().getInt("settings.food"));
				   Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "tppos " + p.getName() + " " + x1 + " " + y1 + " " + z1);
				   p.sendMessage(Main.getInstance().getConfig().getString("lang.tp").replace("%player%", target.getName()));
					}else {
						p.sendMessage(Main.getInstance().getConfig().getString("lang.food"));
					}
					
				}else {
					// When the target is in another world, the player re-issues the command, which
					// picks a new random target.
					p.chat("/rtpnear");
				}
				}else {
					p.sendMessage(Main.getInstance().getConfig().getString("lang.wnoplayers"));
				}
				
			}else {
				p.sendMessage("§6§l &7Не удалось найти место, попробуйте еще раз !".replace("&", "§"));
				return false;
			}
			return true;				
		}else {
			
			// Reached when fewer than two players are online.
			if(Bukkit.getOnlinePlayers().size() == 1) {
				p.sendMessage(Main.getInstance().getConfig().getString("lang.noplayers"));
				
			}
			
		}
		}
		
		
			// Any argument only earns a usage hint.
			if (args.length >= 1 ) {
				p.sendMessage("§6§l| §7Использование: §6/rtpnear §7!");
			}
		}
		
		// Returning true keeps Bukkit from printing the command's usage text.
		return true; 
	    }
	    
		
}
