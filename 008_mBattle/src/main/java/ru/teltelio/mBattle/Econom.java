/*
 * Package-private helpers that route each player's balance lookups, deposits and withdrawals
 * through the shared Main.economy handle, passing coin counts as amounts.
 */
package ru.teltelio.mBattle;

import org.bukkit.entity.Player;

public class Econom {
	
	static void deposit(Player player, int coins) {
		Main.economy.depositPlayer(player, coins);
	}
	
	static double getBalance(Player player) {
		return Main.economy.getBalance(player);
	}
	
	static void withdraw(Player player, int coins) {
		Main.economy.withdrawPlayer(player, coins);
	}
	
}
