/*
 * Runs the menu machinery for one plugin. The constructor records itself as the static instance
 * and builds a scheduled thread pool. onEnable registers the click listener and starts a per-tick
 * refresh of open menus. onDisable closes open menus, stops that refresh and shuts the pool down.
 * A static initializer fills an int table and a string table before any of this; the pool's
 * thread-name prefix is the one decrypted string entry.
 */
package brirotro.lshops.library.bukkit.menu.advanced;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.library.bukkit.menu.advanced.listener.MenuListener;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class MenuProvider {

    private final JavaPlugin plugin;
    private final ScheduledExecutorService service;
    private BukkitTask task;
    /**
     * Static, so the most recently constructed provider wins.
     */
    private static MenuProvider instance;

    public MenuProvider(JavaPlugin plugin) {
        instance = this;
        this.plugin = plugin;
        // Each new thread is named by a string-table entry followed by a random number below a
        // table bound.
        this.service = Executors.newScheduledThreadPool(intTable[0],
                r -> new Thread(r, new StringBuilder().append(stringTable[intTable[1]]).append(ThreadLocalRandom.current().nextInt(intTable[2])).toString()));
    }

    public void onEnable() {
        Bukkit.getPluginManager().registerEvents(new MenuListener(), this.plugin);
        // Every tick, each player's top inventory is refreshed if a Menu holds it. This runs on the
        // server thread, which also handles the clicks.
        this.task = Bukkit.getScheduler().runTaskTimer(this.plugin, () -> Bukkit.getOnlinePlayers().forEach(player -> {
            Inventory inventory = player.getOpenInventory().getTopInventory();
            if (inventory.getHolder() instanceof Menu) {
                ((Menu) inventory.getHolder()).updateMenu();
            }
        }), 1L, 1L);
    }

    /**
     * Open menus are closed before the refresh timer (if onEnable started it) is cancelled and the
     * executor stops.
     */
    public void onDisable() {
        Bukkit.getOnlinePlayers().forEach(player -> {
            Inventory inventory = player.getOpenInventory().getTopInventory();
            if (inventory.getHolder() instanceof Menu) {
                player.closeInventory();
            }
        });
        if (this.task != null) {
            this.task.cancel();
        }
        // shutdown stops new submissions but does not wait for running tasks.
        this.service.shutdown();
    }

    /**
     * Returns null until a provider has been constructed.
     */
    public static MenuProvider getInstance() {
        return instance;
    }

    private static int[] intTable;
    private static String[] stringTable;
    static {
        initIntTable();
        initStringTable();
    }
    private static void initStringTable() {
        stringTable = new String[intTable[3]];

        stringTable[intTable[1]] = decrypt("vPfQv4/IBcs=", "cisMf");
    }

    private static void initIntTable() {
        intTable = new int[6];

        intTable[0] = (((0X7F^0X76) << (" ".length() << (" ".length() << " ".length()))) ^ (0X57+0X58-0XA1+0X87)) << " ".length();
        intTable[1] = (0XF^0XA) << (" ".length() << (" ".length() << " ".length())) & ~((0X69^0X6C) << (" ".length() << (" ".length() << " ".length())));
        intTable[2] = (0X73^0XE) << "   ".length();
        intTable[3] = " ".length();
        intTable[4] = " ".length() << "   ".length();
        intTable[5] = " ".length() << " ".length();
    }
    /**
     * The key string's MD5 digest, cut by Arrays.copyOf to a table-given length, becomes a DES
     * key. The data is Base64-decoded, run through the cipher in a table-given mode and read as
     * UTF-8. Any exception is printed and null is returned.
     */
    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[4]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
