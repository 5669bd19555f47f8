/*
 * Bukkit plugin entry point that wires the plugin together when it is enabled. It loads
 * config.yml, opens storage, then builds the play-time watcher (registered as an event listener),
 * the executor for "getcase", the async data worker and the time placeholder, each fed the same
 * configuration. If config or storage setup throws, onEnable returns early and leaves the later
 * fields null, which is why onDisable null-checks each one. getInstance exposes the running
 * plugin.
 */
package me.telberix.getcase;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class GetCase extends JavaPlugin {
    /**
     * Set at the very start of onEnable because the GetCaseCommand constructor calls getInstance,
     * which throws while this is still null.
     */
    private static GetCase INSTANCE;

    private YamlConfiguration yamlConfig;

    private PluginStorage storage;
    private GetCasePlayTimeWatcher playTimeWatcher;

    private PluginAsyncDataWorker asyncDataWorker;

    @Override
    public void onEnable() {
        INSTANCE = this;

        // Copies the bundled default config.yml into the data folder when it is absent, so the
        // load below has a file to read.
        saveDefaultConfig();
        try {
            loadYamlConfig();
        } catch (IOException e) {
            e.printStackTrace();

            getLogger().warning("Unexpected exception! Plugin will be disabled!");
            return;
        } catch (InvalidConfigurationException e) {
            e.printStackTrace();

            getLogger().warning("Invalid configuration! Plugin will be disabled!");
            return;
        }

        try {
            // Any storage failure here returns before the watcher, command and worker exist, so
            // none of them ever runs without storage.
            storage = new PluginStorage(yamlConfig);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

            getLogger().warning("MySQL driver not found! Plugin will be disabled!");
            return;
        } catch (SQLException e) {
            e.printStackTrace();

            getLogger().warning("Unexpected exception! Plugin will be disabled!");
            return;
        }

        playTimeWatcher = new GetCasePlayTimeWatcher(yamlConfig);
        getServer().getPluginManager().registerEvents(playTimeWatcher, this);

        GetCaseCommand getCaseCommand = new GetCaseCommand(yamlConfig, playTimeWatcher);
        getCommand("getcase").setExecutor(getCaseCommand);

        // Built after the command because the worker calls back into it once a database write for
        // a case finishes.
        asyncDataWorker = new PluginAsyncDataWorker(storage, playTimeWatcher, getCaseCommand);

        new GetCaseTimePlaceholder(yamlConfig, playTimeWatcher).register();
    }

    @Override
    public void onDisable() {
        if (playTimeWatcher != null) playTimeWatcher.shutdown();
        if (asyncDataWorker != null) asyncDataWorker.shutdown();
        // Storage is shut down after the worker that issues its queries.
        if (storage != null) storage.shutdown();
    }

    public static GetCase getInstance() {
        if (INSTANCE == null) {
            throw new RuntimeException("Plugin is not initialized!");
        }

        return INSTANCE;
    }

    private void loadYamlConfig() throws IOException, InvalidConfigurationException {
        File configFile = new File(getDataFolder(), "config.yml");
        yamlConfig = new YamlConfiguration();
        yamlConfig.load(configFile);
    }

    public PluginAsyncDataWorker getAsyncDataWorker() {
        return asyncDataWorker;
    }

    public static String translateColorCodes(String text) {
        // Turns '&'-prefixed codes in configured text into Bukkit color codes.
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
