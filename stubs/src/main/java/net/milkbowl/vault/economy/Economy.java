// Stand-in for Vault's Economy interface; standin.StandInEconomy is the implementation.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * Lacks Vault Economy's bank, account and formatting methods.
 */
public interface Economy {
    boolean isEnabled();

    String getName();

    double getBalance(OfflinePlayer player);

    double getBalance(String playerName);

    boolean has(OfflinePlayer player, double amount);

    boolean has(String playerName, double amount);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

    EconomyResponse withdrawPlayer(String playerName, double amount);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);

    EconomyResponse depositPlayer(String playerName, double amount);
}
