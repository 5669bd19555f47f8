/*
 * Acts as the plugin entry point and wires the trade-quest system together on enable. It publishes
 * itself as a static singleton, creates the shared Gson and looks up the Vault economy, then loads
 * the config and language files. It then builds the quest manager and database tables and
 * registers GUI handling, listeners and commands. The singleton is set first because the listeners
 * and commands fetch it in their constructors. Players already online get their records loaded at
 * the end, since no login event fires for them.
 */
package ru.syroren.fgtrades;

import com.google.gson.Gson;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import ru.syroren.fgtrades.command.ArmorerCommand;
import ru.syroren.fgtrades.command.FermerCommand;
import ru.syroren.fgtrades.command.HerbalistCommand;
import ru.syroren.fgtrades.gui.builder.GuiManager;
import ru.syroren.fgtrades.trades.QuestManager;
import ru.syroren.fgtrades.utils.Config;
import ru.syroren.fgtrades.utils.Lang;
import ru.syroren.fgtrades.utils.SQL;
import ru.syroren.fgtrades.utils.Settings;

public final class FGTrades extends JavaPlugin {
    private static FGTrades instance;
    private QuestManager questManager;
    public Gson gson;
    public Economy economy;

    public static FGTrades getInstance() {
        return instance;
    }

    public QuestManager getQuestManager() {
        return questManager;
    }

    @Override
    public void onEnable() {
        instance = this;

        gson = new Gson();

        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        // The economy stays null when no economy provider is registered with the services manager.
        economy = rsp == null ? null : rsp.getProvider();

        Settings.setConfig(new Config(this, "config.yml", "config.yml"));
        Lang.setConfig(new Config(this, "lang.yml", "lang.yml"));
        questManager = new QuestManager();

        SQL.createTables();

        new GuiManager(this);

        new QuestListener();
        new PlayerListener();

        new FermerCommand();
        new ArmorerCommand();
        new HerbalistCommand();

        Bukkit.getOnlinePlayers().forEach(FPlayer::createFPlayer);
    }

    @Override
    public void onDisable() {
    }
}
