/*
 * Plugin entry point that wires the listener, the rosecutter command, the Vault economy, the
 * phrases and the placeholder expansion. It holds state shared through static fields: trees maps
 * each TreeBackup to the time in seconds when it was stored, and strength maps a tree key to its
 * remaining hits. A synchronous task every second restores the backups whose region cooldown has
 * passed, and onDisable restores all that remain at once.
 */
package ru.cyletor.rosecutter;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class RoseCutter extends JavaPlugin {
   private static RoseCutter instance;
   int timerId;
   public static HashMap trees = new HashMap();
   public static HashMap strength = new HashMap();
   public Lang lang;
   public static net.milkbowl.vault.economy.Economy economy = null;
   public HashMap<Player, BukkitTask> actionBarTasks = new HashMap<Player, BukkitTask>();

   public static RoseCutter getInstance() {
      return instance;
   }

   public void onEnable() {
      this.loadPlugin();
   }

   public void onDisable() {
      this.backAllTrees();
      Bukkit.getScheduler().cancelTask(this.timerId);
      this.disablePlugin();
   }

   public void disablePlugin() {
      this.getPluginLoader().disablePlugin(this);
   }

   /**
    * instance is set first because the listener, the command and RegionMgr reach the configuration
    * through getInstance. initPhrases must run before loadLang so that the file is compared
    * against the defaults.
    */
   void loadPlugin() {
      instance = this;
      this.getServer().getPluginManager().registerEvents(new EventListener(this), this);
      this.getConfig().options().copyDefaults(true);
      this.saveConfig();
      this.startTimer();
      this.getCommand("rosecutter").setExecutor(new Commands());
      setupEconomy();
      this.lang = new Lang(this);
      this.lang.initPhrases();
      this.startTimer();
      // The first run writes ru.yml from the defaults merged with any file values; later runs
      // check the existing file for missing keys.
      if (!(new File(this.getDataFolder(), "/lang/ru.yml")).exists()) {
         this.lang.saveNewLang();
      } else {
         this.lang.loadLang();
      }
      new RoseHolders().register();
   }

   /**
    * Uses hardBack instead of the animated back because the server is shutting down; the map
    * itself is left as it is.
    */
   public void backAllTrees() {
      Iterator treeIterator = trees.keySet().iterator();

      while(treeIterator.hasNext()) {
         TreeBackup tree = (TreeBackup)treeIterator.next();
         Animation.hardBack(tree);
      }

   }

   public void startActionBar(Player p) {
      // Repeats every tick. actionBarTasks keeps each player's task; a task started again for the
      // same player cancels the one it replaces.
      BukkitTask old = this.actionBarTasks.put(p, Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> {
         if (RegionMgr.isInRegion(p.getLocation())) {
            p.sendActionBar(PlaceholderAPI.setPlaceholders(p, Lang.get("regionWood")));
         }

      }, 0L, 1L));
      if (old != null) {
         old.cancel();
      }
   }

   /**
    * Runs every 20 ticks, starting after 20, and compares whole seconds: a backup stored at 1000
    * in a region with cooldown 20 is restored at the first run where the time is 1021 or later.
    * Restored backups are collected first and removed after the loop, so the key set is not
    * changed while it is being iterated.
    */
   public void startTimer() {
      this.timerId = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
         public void run() {
            long currentTime = System.currentTimeMillis() / 1000L;
            LinkedList toRemove = new LinkedList();
            Iterator treeIterator = RoseCutter.trees.keySet().iterator();

            while(treeIterator.hasNext()) {
               TreeBackup treeBackup = (TreeBackup)treeIterator.next();
               long time = (Long)RoseCutter.trees.get(treeBackup);
               if (time + RegionMgr.getCooldown(treeBackup.getRegion()) < currentTime) {
                  Animation.back(treeBackup);
                  toRemove.add(treeBackup);
               }
            }

            Iterator removeIterator = toRemove.iterator();

            while(removeIterator.hasNext()) {
               TreeBackup treeBackup = (TreeBackup)removeIterator.next();
               RoseCutter.trees.remove(treeBackup);
            }

         }
      }, 20L, 20L);
   }

   /**
    * Returns false when Vault is not installed or no Economy provider is registered; economy then
    * stays null.
    */
   public static boolean setupEconomy() {
      if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
         return false;
      } else {
         RegisteredServiceProvider<Economy> rsp = Bukkit.getServicesManager().getRegistration(Economy.class);
         if (rsp == null) {
            return false;
         } else {
            economy = rsp.getProvider();
            return economy != null;
         }
      }
   }

   /**
    * Returns null when WorldEdit is absent or is not a WorldEditPlugin.
    */
   public WorldEditPlugin getWorldEdit() {
      Plugin p = Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");
      return p instanceof WorldEditPlugin ? (WorldEditPlugin)p : null;
   }
}
