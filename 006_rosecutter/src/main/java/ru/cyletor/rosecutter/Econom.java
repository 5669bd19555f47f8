package ru.cyletor.rosecutter;

import org.bukkit.entity.Player;

/**
 * Static wrappers over Vault. They need setupEconomy to have set RoseCutter.economy.
 */
public class Econom {
	static void withdraw(Player p, int e) {
		RoseCutter.economy.withdrawPlayer(p, e);
	}

	static void deposit(Player p, int e) {
		RoseCutter.economy.depositPlayer(p, e);
	}
	
	static double getBalance(Player p) { 
		return RoseCutter.economy.getBalance(p);
	}

}
