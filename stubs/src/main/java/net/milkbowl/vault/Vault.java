// Stand-in for the Vault plug-in: the server loads it under the name Vault; it registers the in-memory economy.
package net.milkbowl.vault;

import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

import net.milkbowl.vault.economy.Economy;
import standin.StandInEconomy;

public class Vault extends JavaPlugin {
    @Override
    public void onLoad() {
        getServer().getServicesManager().register(Economy.class, new StandInEconomy(), this, ServicePriority.Normal);
    }
}
