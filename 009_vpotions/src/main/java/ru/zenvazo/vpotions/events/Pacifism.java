/*
 * Gives players a timed pacifism state when they drink, or are splashed by, a ZDPotion-tagged
 * potion whose type starts with pacifism. Each application records the player and start time in
 * the pacifism map and sets PACIFISM metadata to the potion key. It then runs an async repeating
 * task that shows the seconds left, and schedules a one-shot task that cancels that repeater and
 * removes both the map entry and the metadata. Until that cleanup runs, the map entry stops the
 * same player from being given the effect again.
 */
package ru.zenvazo.vpotions.events;

import de.tr7zw.nbtapi.NBTItem;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.metadata.FixedMetadataValue;

import ru.zenvazo.vpotions.main.OPotions;
import ru.zenvazo.vpotions.utils.PotionObject;
import ru.zenvazo.vpotions.utils.Utils;

public class Pacifism implements Listener {

    /**
     * Affected player to start time in milliseconds; presence in this map is what marks the effect
     * as active for the guards in both handlers.
     */
    public HashMap<Player, Long> pacifism = new HashMap<>();

    @EventHandler
    public void onDrinkPotion(PlayerItemConsumeEvent e){
        NBTItem item = new NBTItem(e.getItem());
        if (item.hasKey("ZDPotion")){ // Проверка на то, что это зелье
            if (!pacifism.containsKey(e.getPlayer())){ // Проверка на то, что игрок уже не был под воздействием эффекта
                PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));
                // Splitting name:seconds on the colon gives the effect name in type[0] and the
                // length in seconds in type[1].
                String[] type = potionObject.getType().split(":");
                if (type[0].equalsIgnoreCase("pacifism")){
                    // text;interval from the config: msg[0] holds the action-bar template with
                    // %time%, msg[1] the number of seconds between updates.
                    String[] msg = OPotions.instance.getConfig().getString("custom-messages.pacifism").split(";");
                    Player p = e.getPlayer();
                    long time = System.currentTimeMillis();
                    pacifism.put(p, time); // Добавляем в мапу игрока и время, когда это случилось
                    // The metadata value is the potion key, so code reading PACIFISM can tell
                    // which configured potion applied it.
                    p.setMetadata("PACIFISM", new FixedMetadataValue(OPotions.instance, potionObject.getKey())); // Добавляем игроку метку
                    // Interval seconds times 20 gives ticks for both first delay and period; an
                    // interval of 2 means an update every 40 ticks.
                    int id = Bukkit.getScheduler().runTaskTimerAsynchronously(OPotions.instance, new Runnable() {
                        @Override
                        public void run() {
                            // Seconds left come from (start/1000 + duration) − now/1000, and the
                            // message is only sent while at least one full interval remains. With
                            // duration 20 and interval 5, the updates show 15, 10 and 5, and the
                            // final tick at 0 sends nothing.
                            if ((((time / 1000) + (Short.parseShort(type[1])) - System.currentTimeMillis() / 1000) >= Long.parseLong(msg[1]))){
                                String message = Utils.translateColorCodes(msg[0]).replace("%time%", String.valueOf((((time / 1000) + (Long.parseLong(type[1])) - System.currentTimeMillis() / 1000))));
                                p.sendActionBar(message); // Сообщение об оставшемся времени
                            }
                        }
                    }, Long.parseLong(msg[1]) * 20, Long.parseLong(msg[1]) * 20).getTaskId();
                    // Runs once duration*20 ticks after drinking (20 s is 400 ticks), stopping the
                    // countdown before clearing the state so no message follows expiry.
                    Bukkit.getScheduler().runTaskLater(OPotions.instance, new Runnable() {
                        @Override
                        public void run() {
                            Bukkit.getScheduler().cancelTask(id);
                            pacifism.remove(p);
                            p.removeMetadata("PACIFISM", OPotions.instance); // Убираем метку
                        }
                    }, Long.parseLong(type[1]) * 20);
                }
            }
        }
    }

    @EventHandler
    public void onDropSplashPotion(PotionSplashEvent e){
        NBTItem item = new NBTItem(e.getPotion().getItem());
        if (item.hasKey("ZDPotion")){
            // Every entity within a 2.5 by 3 by 2.5 box around the splash is examined, but only
            // players receive the effect.
            e.getPotion().getNearbyEntities(2.5, 3, 2.5).forEach(player -> {
                if (player != null && player instanceof Player){
                    // Already pacified players are left untouched, so overlapping splashes do not
                    // reset their timers.
                    if (!pacifism.containsKey(player)){
                        PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));
                        String[] type = potionObject.getType().split(":");
                        if (type[0].equalsIgnoreCase("pacifism")){
                            Player p = ((Player) player).getPlayer();
                            String[] msg = OPotions.instance.getConfig().getString("custom-messages.pacifism").split(";");
                            long time = System.currentTimeMillis();
                            pacifism.put(p, time);
                            player.setMetadata("PACIFISM", new FixedMetadataValue(OPotions.instance, potionObject.getKey()));
                            int id = Bukkit.getScheduler().runTaskTimerAsynchronously(OPotions.instance, new Runnable() {
                                @Override
                                public void run() {
                                    if ((((time / 1000) + (Short.parseShort(type[1])) - System.currentTimeMillis() / 1000) >= Long.parseLong(msg[1]))){
                                        String message = Utils.translateColorCodes(msg[0]).replace("%time%", String.valueOf((((time / 1000) + (Long.parseLong(type[1])) - System.currentTimeMillis() / 1000))));
                                        p.sendActionBar(message);
                                    }
                                }
                            }, Long.parseLong(msg[1]) * 20, Long.parseLong(msg[1]) * 20).getTaskId();
                            // Expiry for splashed players mirrors the drink path, removing the map
                            // entry, the countdown and the PACIFISM tag after the potion's
                            // duration.
                            Bukkit.getScheduler().runTaskLater(OPotions.instance, new Runnable() {
                                @Override
                                public void run() {
                                    pacifism.remove(player);
                                    Bukkit.getScheduler().cancelTask(id);
                                    player.removeMetadata("PACIFISM", OPotions.instance);
                                }
                            }, Long.parseLong(type[1]) * 20);
                        }
                    }
                }
            });
        }
    }

}
