/*
 * Runs a timed wick countdown for players who drink, or are splashed by, a ZDPotion-tagged potion
 * whose type starts with wick. Each application records the player and start time in the wick map
 * and starts an async action-bar countdown. A one-shot task later cancels the countdown, removes
 * the map entry, and plays an explosion sound with 1 point of damage. Unlike the other effects, no
 * metadata tag is set. The map entry prevents a second countdown for the same player until the
 * first one finishes.
 */
package ru.zenvazo.vpotions.events;

import de.tr7zw.nbtapi.NBTItem;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;

import ru.zenvazo.vpotions.main.OPotions;
import ru.zenvazo.vpotions.utils.PotionObject;
import ru.zenvazo.vpotions.utils.Utils;

public class Wick implements Listener {

    /**
     * Player to start time in milliseconds; an entry means a countdown is running, and it is
     * removed just before the explosion.
     */
    public HashMap<Player, Long> wick = new HashMap<>();

    @EventHandler
    public void onDrinkPotion(PlayerItemConsumeEvent e){
        NBTItem item = new NBTItem(e.getItem());
        if (item.hasKey("ZDPotion")){ // Проверка на то, что это зелье
            if (!wick.containsKey(e.getPlayer())){ // Проверка на то, что игрок уже не был под воздействием эффекта
                PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));
                // The type string is name:seconds, so type[1] sets how long until the explosion.
                String[] type = potionObject.getType().split(":");
                if (type[0].equalsIgnoreCase("wick")){
                    // Config text;interval gives the %time% message template in msg[0] and the
                    // update spacing in seconds in msg[1].
                    String[] msg = OPotions.instance.getConfig().getString("custom-messages.wick").split(";");
                    Player p = e.getPlayer();
                    long time = System.currentTimeMillis();
                    wick.put(p, time); // Добавляем в мапу игрока и время, когда это случилось
                    // First delay and period are both msg[1]*20 ticks; with a 3-second interval,
                    // updates come every 60 ticks.
                    int id = Bukkit.getScheduler().runTaskTimerAsynchronously(OPotions.instance, new Runnable() {
                        @Override
                        public void run() {
                            // Shows the seconds until the explosion, computed as start/1000 +
                            // duration − now/1000, only while at least one interval remains. With
                            // duration 10 and interval 3, it shows 7, 4 and 1 is skipped.
                            if ((((time / 1000) + (Short.parseShort(type[1])) - System.currentTimeMillis() / 1000) >= Long.parseLong(msg[1]))){
                                String message = Utils.translateColorCodes(msg[0]).replace("%time%", String.valueOf((((time / 1000) + (Long.parseLong(type[1])) - System.currentTimeMillis() / 1000))));
                                p.sendActionBar(message); // Сообщение об оставшемся времени
                            }
                        }
                    }, Long.parseLong(msg[1]) * 20, Long.parseLong(msg[1]) * 20).getTaskId();
                    // After duration*20 ticks, the countdown stops, the player becomes eligible
                    // again, and the explosion sound plays at their location with 1 point of
                    // damage, which is half a heart.
                    Bukkit.getScheduler().runTaskLater(OPotions.instance, new Runnable() {
                        @Override
                        public void run() {
                            Bukkit.getScheduler().cancelTask(id);
                            wick.remove(p);
                            p.playSound(p.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1, 1);
                            p.damage(1);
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
            // Every player within 2.5 blocks horizontally and 3 vertically of the splash gets
            // their own fuse.
            e.getPotion().getNearbyEntities(2.5, 3, 2.5).forEach(player -> {
                if (player != null && player instanceof Player){
                    // A player whose fuse is already running is skipped, so they take only one
                    // blast per countdown.
                    if (!wick.containsKey(player)){
                        PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));
                        String[] type = potionObject.getType().split(":");
                        if (type[0].equalsIgnoreCase("wick")){
                            Player p = ((Player) player).getPlayer();
                            String[] msg = OPotions.instance.getConfig().getString("custom-messages.wick").split(";");
                            long time = System.currentTimeMillis();
                            wick.put(p, time);
                            int id = Bukkit.getScheduler().runTaskTimerAsynchronously(OPotions.instance, new Runnable() {
                                @Override
                                public void run() {
                                    if ((((time / 1000) + (Short.parseShort(type[1])) - System.currentTimeMillis() / 1000) >= Long.parseLong(msg[1]))){
                                        String message = Utils.translateColorCodes(msg[0]).replace("%time%", String.valueOf((((time / 1000) + (Long.parseLong(type[1])) - System.currentTimeMillis() / 1000))));
                                        p.sendActionBar(message);
                                    }
                                }
                            }, Long.parseLong(msg[1]) * 20, Long.parseLong(msg[1]) * 20).getTaskId();
                            // When the splash duration ends, this task plays the same sound and
                            // deals the same 1 point of damage to this player as the drink path
                            // does.
                            Bukkit.getScheduler().runTaskLater(OPotions.instance, new Runnable() {
                                @Override
                                public void run() {
                                    wick.remove(player);
                                    Bukkit.getScheduler().cancelTask(id);
                                    p.playSound(p.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1, 1);
                                    p.damage(1);
                                }
                            }, Long.parseLong(type[1]) * 20);
                        }
                    }
                }
            });
        }
    }

}
