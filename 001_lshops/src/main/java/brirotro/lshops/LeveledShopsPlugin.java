/*
 * Starts and stops the plug-in and hands out the controllers it builds. onEnable runs in a fixed
 * order: config defaults and shared services first, then storage, then commands, listeners, timers
 * and the optional Citizens and PlaceholderAPI hooks. The redis.enabled flag picks both the SQL
 * provider's Redis settings and whether the shop and user controllers are the Redis or the local
 * kind. Failures while opening storage or registering commands are logged, and enabling goes on.
 * onDisable writes the registered users and shops through the data controller, then closes it and
 * both controllers; other classes reach all of this through getInstance.
 */
package brirotro.lshops;

import java.util.logging.Level;

import brirotro.lshops.api.LeveledShops;
import brirotro.lshops.api.controller.DataController;
import brirotro.lshops.api.controller.LevelController;
import brirotro.lshops.api.controller.ShopController;
import brirotro.lshops.api.controller.UserController;
import brirotro.lshops.controller.BoosterHolder;
import brirotro.lshops.controller.CommandController;
import brirotro.lshops.controller.DataControllerImpl;
import brirotro.lshops.controller.SimpleConfigManager;
import brirotro.lshops.controller.shop.LocalShopController;
import brirotro.lshops.controller.shop.RedisShopController;
import brirotro.lshops.controller.user.LocalUserController;
import brirotro.lshops.controller.user.RedisUserController;
import brirotro.lshops.internal.Gson;
import brirotro.lshops.library.bukkit.menu.simple.SimpleMenuProvider;
import brirotro.lshops.library.sql.SqlProvider;
import brirotro.lshops.library.sql.redis.RedisConfig;
import brirotro.lshops.listener.UserListener;
import brirotro.lshops.menu.MenuController;
import brirotro.lshops.npc.ShopTrait;
import brirotro.lshops.papi.LeveledShopsExpansion;
import brirotro.lshops.requirement.RequirementRegistry;
import brirotro.lshops.task.BoosterTask;
import brirotro.lshops.task.DepositTask;
import brirotro.lshops.task.RefillTask;
import brirotro.lshops.utils.DataConfig;
import brirotro.lshops.utils.Schedulers;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.trait.TraitInfo;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The plug-in: creates the controllers from config.yml, registers the commands, listeners, tasks, the NPC trait
 * and the placeholders, and saves the users and shops when it is disabled.
 */
public class LeveledShopsPlugin extends JavaPlugin implements LeveledShops {

    /**
     * Set at the start of onEnable and not cleared on disable, so getInstance returns null only
     * before the first enable.
     */
    private static LeveledShopsPlugin instance;

    /**
     * Created together with the plug-in object, so getGson works even before onEnable; the tests
     * round-trip an MUser through it.
     */
    private final Gson gson = new Gson();
    private SimpleConfigManager simpleConfigManager;
    private Economy economy;
    private LevelController levelController;
    private RequirementRegistry requirementRegistry;
    private BoosterHolder boosterHolder;
    private MenuController menuController;
    private SqlProvider sqlProvider;
    private DataController dataController;
    private ShopController shopController;
    private UserController userController;
    private SimpleMenuProvider menuProvider;

    public static LeveledShopsPlugin getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Assigned first so that anything reached during the rest of enabling can already use
        // getInstance.
        instance = this;
        Schedulers.initialize(this);
        this.menuProvider = new SimpleMenuProvider(this, 1);
        // Writes the bundled config.yml only when the data folder lacks it, so getConfig below
        // reads the defaults on a first start and the admin's edited file afterwards.
        saveDefaultConfig();
        FileConfiguration config = getConfig();
        this.simpleConfigManager = new SimpleConfigManager(this);
        // Null when no economy provider has registered with the services manager.
        this.economy = getServer().getServicesManager().load(Economy.class);
        this.levelController = new Tester.LevelController();
        // Levels are built once from config; with the bundled config the tests see 7200 experience
        // for level 2 and a top level of 50.
        this.levelController.loadLevels(config.getLong("levels.experience-per-level"), config.getInt("levels.max-level"));
        this.requirementRegistry = new RequirementRegistry();
        this.boosterHolder = new BoosterHolder();
        this.menuController = new MenuController();

        boolean redis = config.getBoolean("redis.enabled");
        // The Redis settings are read only when Redis is enabled; otherwise the provider gets null
        // for them.
        this.sqlProvider = new SqlProvider(this, redis, redis ? new RedisConfig(config) : null);
        this.sqlProvider.onEnable();
        try {
            // If the constructor throws, dataController stays null and the error is only logged;
            // onDisable checks for that null and skips the save.
            this.dataController = new DataControllerImpl(this, new DataConfig(config));
            this.dataController.createTable();
        } catch (Exception e) {
            getLogger().log(Level.SEVERE, "Could not open the database", e);
        }
        // The same flag picks both controllers, so shops and users live in the same kind of store.
        if (redis) {
            this.shopController = new RedisShopController(sqlProvider.getWrappedRedis());
            this.userController = new RedisUserController(sqlProvider.getWrappedRedis());
        } else {
            this.shopController = new LocalShopController();
            this.userController = new LocalUserController();
        }
        // Throwable is caught, so even an error while connecting leaves the plug-in enabled, with
        // the failure in the log.
        try {
            this.shopController.open();
            this.userController.open();
        } catch (Throwable t) {
            getLogger().log(Level.SEVERE, "Could not open the shops and users", t);
        }
        this.requirementRegistry.load();

        try {
            new CommandController(this).load();
        } catch (RuntimeException e) {
            getLogger().log(Level.SEVERE, "Could not register the commands", e);
        }
        getServer().getPluginManager().registerEvents(new UserListener(), this);
        this.menuProvider.onEnable();

        BukkitScheduler scheduler = getServer().getScheduler();
        // BoosterTask runs every 20 ticks, one second at the normal 20 ticks per second; the
        // booster test sees a booster's time drop by one every 20 ticks.
        scheduler.runTaskTimer(this, new BoosterTask(), 20L, 20L);
        long depositPeriod = config.getLong("tasks.deposit-period");
        // The configured period serves as both the delay and the period, so the first deposit
        // comes one full period after enable; the tests expect it on tick 72000 and not on tick
        // 71999.
        scheduler.runTaskTimer(this, new DepositTask(config.getDouble("tasks.deposit-rate")), depositPeriod, depositPeriod);
        long refillPeriod = config.getLong("tasks.refill-period");
        // Refill follows the same pattern, delay equal to period, with its own setting.
        scheduler.runTaskTimer(this, new RefillTask(), refillPeriod, refillPeriod);

        // Each hook runs only when the plugin it calls into is loaded, so the plug-in also starts
        // without Citizens or PlaceholderAPI.
        if (getServer().getPluginManager().getPlugin("Citizens") != null) {
            CitizensAPI.getTraitFactory().registerTrait(TraitInfo.create(ShopTrait.class));
        }
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new LeveledShopsExpansion().register();
        }
    }

    @Override
    public void onDisable() {
        // Menus are shut down before any data is written.
        menuProvider.onDisable();
        try {
            // Skipped when the data controller could not be built in onEnable; the two controllers
            // are still closed below.
            if (dataController != null) {
                // Every user and shop is written before closeConnection, which is the last use of
                // the data controller here.
                userController.getRegisteredUsers().values().forEach(dataController::updateUser);
                shopController.getRegisteredShops().values().forEach(dataController::updateShop);
                dataController.closeConnection();
            }
            userController.close();
            shopController.close();
        } catch (Throwable t) {
            getLogger().log(Level.SEVERE, "Could not save the users and shops", t);
        }
    }

    @Override
    public DataController getDataController() {
        return dataController;
    }

    @Override
    public UserController getUserController() {
        return userController;
    }

    @Override
    public Economy getEconomy() {
        return economy;
    }

    /**
     * getConfigController and getSimpleConfigManager return the same object.
     */
    @Override
    public SimpleConfigManager getConfigController() {
        return simpleConfigManager;
    }

    public SimpleConfigManager getSimpleConfigManager() {
        return simpleConfigManager;
    }

    @Override
    public ShopController getShopController() {
        return shopController;
    }

    @Override
    public LevelController getLevelController() {
        return levelController;
    }

    public RequirementRegistry getRequirementRegistry() {
        return requirementRegistry;
    }

    public BoosterHolder getBoosterHolder() {
        return boosterHolder;
    }

    public MenuController getMenuController() {
        return menuController;
    }

    public Gson getGson() {
        return gson;
    }
}
