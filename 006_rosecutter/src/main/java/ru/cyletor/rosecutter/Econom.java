/*
 * Thin static wrappers that send a player's withdrawals, deposits and balance lookups to the Vault
 * economy stored in RoseCutter.economy.
 */
package ru.cyletor.rosecutter;

import org.bukkit.entity.Player;

public class Econom {
	static void withdraw(Player p, int amount) {
		RoseCutter.economy.withdrawPlayer(p, amount);
	}

	static void deposit(Player p, int amount) {
		RoseCutter.economy.depositPlayer(p, amount);
	}
	
	static double getBalance(Player p) { 
		return RoseCutter.economy.getBalance(p);
	}

}
