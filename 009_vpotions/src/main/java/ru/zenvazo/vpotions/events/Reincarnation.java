/*
 * Tracks a timed reincarnation state for players who drink, or are splashed by, a ZDPotion-tagged
 * potion whose type starts with reincarnation. Each application stores the player and start time
 * in the static reincarnation map and sets REINCARNATION metadata to the potion key. It also
 * starts an async repeating countdown in the action bar, and schedules a one-shot task that
 * cancels the countdown and clears the map entry and metadata after the potion's duration. Because
 * the map is static, every instance of this listener shares one map, and other classes can read it
 * directly.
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

public class Reincarnation implements Listener {

    /**
     * Static and public, so the player-to-start-millis entries are visible outside this listener
     * while the effect is active; an entry is removed only by the delayed cleanup task.
     */
    public static HashMap<Player, Long> reincarnation = new HashMap<>();

    @EventHandler
    public void onDrinkPotion(PlayerItemConsumeEvent e){
        NBTItem item = new NBTItem(e.getItem());
        if (item.hasKey("ZDPotion")){ // Проверка на то, что это зелье
            if (!reincarnation.containsKey(e.getPlayer())){ // Проверка на то, что игрок уже не был под воздействием эффекта
                PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));
                // type[0] names the effect and type[1] is its duration in seconds, taken from the
                // name:seconds type string.
                String[] type = potionObject.getType().split(":");
                if (type[0].equalsIgnoreCase("reincarnation")){
                    // msg[0] is the action-bar template containing %time%, and msg[1] is the
                    // update interval in seconds, from the text;interval config entry.
                    String[] msg = OPotions.instance.getConfig().getString("custom-messages.reincarnation").split(";");
                    Player p = e.getPlayer();
                    long time = System.currentTimeMillis();
                    reincarnation.put(p, time); // Добавляем в мапу игрока и время, когда это случилось
                    p.setMetadata("REINCARNATION", new FixedMetadataValue(OPotions.instance, potionObject.getKey())); // Добавляем игроку метку
                    // Both the initial delay and the period are the interval in ticks (seconds ×
                    // 20). The returned task id is captured so the one-shot cleanup can stop this
                    // repeater.
                    int id = Bukkit.getScheduler().runTaskTimerAsynchronously(OPotions.instance, new Runnable() {
                        @Override
                        public void run() {
                            // Remaining time is start seconds plus duration minus current seconds,
                            // shown only while it is not below the interval. For duration 60 and
                            // interval 10, this sends 50, 40, 30, 20 and 10, and nothing at 0.
                            if ((((time / 1000) + (Short.parseShort(type[1])) - System.currentTimeMillis() / 1000) >= Long.parseLong(msg[1]))){
                                String message = Utils.translateColorCodes(msg[0]).replace("%time%", String.valueOf((((time / 1000) + (Long.parseLong(type[1])) - System.currentTimeMillis() / 1000))));
                                p.sendActionBar(message); // Сообщение об оставшемся времени
                            }
                        }
                    }, Long.parseLong(msg[1]) * 20, Long.parseLong(msg[1]) * 20).getTaskId();
                    // After duration*20 ticks (60 s is 1200 ticks), the countdown is cancelled
                    // first, then the static map entry and the REINCARNATION tag are removed.
                    Bukkit.getScheduler().runTaskLater(OPotions.instance, new Runnable() {
                        @Override
                        public void run() {
                            Bukkit.getScheduler().cancelTask(id);
                            reincarnation.remove(p);
                            p.removeMetadata("REINCARNATION", OPotions.instance); // Убираем метку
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
            // Candidates are all entities in a 2.5 by 3 by 2.5 box around the splash, and each
            // player among them is handled separately.
            e.getPotion().getNearbyEntities(2.5, 3, 2.5).forEach(player -> {
                if (player != null && player instanceof Player){
                    // The shared static map decides eligibility, so a player with an active
                    // reincarnation is skipped here too.
                    if (!reincarnation.containsKey(player)){
                        PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));
                        String[] type = potionObject.getType().split(":");
                        if (type[0].equalsIgnoreCase("reincarnation")){
                            Player p = ((Player) player).getPlayer();
                            String[] msg = OPotions.instance.getConfig().getString("custom-messages.reincarnation").split(";");
                            long time = System.currentTimeMillis();
                            reincarnation.put(p, time);
                            // The tag's value is the potion key, matching what the drink path
                            // stores.
                            player.setMetadata("REINCARNATION", new FixedMetadataValue(OPotions.instance, potionObject.getKey()));
                            int id = Bukkit.getScheduler().runTaskTimerAsynchronously(OPotions.instance, new Runnable() {
                                @Override
                                public void run() {
                                    if ((((time / 1000) + (Short.parseShort(type[1])) - System.currentTimeMillis() / 1000) >= Long.parseLong(msg[1]))){
                                        String message = Utils.translateColorCodes(msg[0]).replace("%time%", String.valueOf((((time / 1000) + (Long.parseLong(type[1])) - System.currentTimeMillis() / 1000))));
                                        p.sendActionBar(message);
                                    }
                                }
                            }, Long.parseLong(msg[1]) * 20, Long.parseLong(msg[1]) * 20).getTaskId();
                            // The splash path removes the same state after the potion's duration,
                            // scheduled from the moment of the splash.
                            Bukkit.getScheduler().runTaskLater(OPotions.instance, new Runnable() {
                                @Override
                                public void run() {
                                    reincarnation.remove(player);
                                    Bukkit.getScheduler().cancelTask(id);
                                    player.removeMetadata("REINCARNATION", OPotions.instance);
                                }
                            }, Long.parseLong(type[1]) * 20);
                        }
                    }
                }
            });
        }
    }

}
