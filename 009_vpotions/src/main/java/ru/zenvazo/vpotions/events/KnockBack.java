/*
 * Applies a timed knockback state to players who drink, or are splashed by, a ZDPotion-tagged
 * potion whose type starts with knockback. Both handlers put the player and start time in the
 * knockback map and attach KNOCKBACK metadata holding the potion key. They then start a repeating
 * async countdown in the action bar, plus a delayed task that stops the countdown and clears the
 * map entry and the metadata. While the map entry exists it blocks a second application, so timers
 * never stack for one player.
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

public class KnockBack implements Listener {

    /**
     * Maps each affected player to the System.currentTimeMillis() value at which the effect began;
     * the entry lives from application until the delayed cleanup task removes it.
     */
    public HashMap<Player, Long> knockback = new HashMap<>();

    @EventHandler
    public void onDrinkPotion(PlayerItemConsumeEvent e){
        NBTItem item = new NBTItem(e.getItem());
        if (item.hasKey("ZDPotion")){ // Проверка на то, что это зелье
            if (!knockback.containsKey(e.getPlayer())){ // Проверка на то, что игрок уже не был под воздействием эффекта
                PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));
                // The potion type has the form name:seconds, so type[0] picks the effect and
                // type[1] is the duration in seconds that drives both the countdown and the
                // cleanup delay.
                String[] type = potionObject.getType().split(":");
                if (type[0].equalsIgnoreCase("knockback")){
                    // The message setting has the form text;interval: msg[0] is the action-bar
                    // text with a %time% placeholder and msg[1] is the refresh interval in
                    // seconds.
                    String[] msg = OPotions.instance.getConfig().getString("custom-messages.knockback").split(";");
                    Player p = e.getPlayer();
                    long time = System.currentTimeMillis();
                    knockback.put(p, time); // Добавляем в мапу игрока и время, когда это случилось
                    p.setMetadata("KNOCKBACK", new FixedMetadataValue(OPotions.instance, potionObject.getKey())); // Добавляем игроку метку
                    // Delay and period are msg[1]*20 ticks because the scheduler runs 20 ticks per
                    // second, so an interval of 5 shows the first countdown after 100 ticks. The
                    // returned id is kept for the cleanup task to cancel.
                    int id = Bukkit.getScheduler().runTaskTimerAsynchronously(OPotions.instance, new Runnable() {
                        @Override
                        public void run() {
                            // Remaining whole seconds are start seconds plus duration minus
                            // current seconds, and the text is sent only while that is at least
                            // one interval. Example: duration 30, interval 5, start at 1000 s
                            // gives 25 at 1005 s (shown), 5 at 1025 s (shown) and 0 at 1030 s
                            // (skipped).
                            if ((((time / 1000) + (Short.parseShort(type[1])) - System.currentTimeMillis() / 1000) >= Long.parseLong(msg[1]))){
                                String message = Utils.translateColorCodes(msg[0]).replace("%time%", String.valueOf((((time / 1000) + (Long.parseLong(type[1])) - System.currentTimeMillis() / 1000))));
                                p.sendActionBar(message); // Сообщение об оставшемся времени
                            }
                        }
                    }, Long.parseLong(msg[1]) * 20, Long.parseLong(msg[1]) * 20).getTaskId();
                    // Fires once after duration*20 ticks (30 s is 600 ticks). Cancelling the timer
                    // first stops further countdown messages, and removing the map entry lets the
                    // player receive the effect again.
                    Bukkit.getScheduler().runTaskLater(OPotions.instance, new Runnable() {
                        @Override
                        public void run() {
                            Bukkit.getScheduler().cancelTask(id);
                            knockback.remove(p);
                            p.removeMetadata("KNOCKBACK", OPotions.instance); // Убираем метку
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
            // Checks every entity within 2.5 blocks horizontally and 3 vertically of the thrown
            // potion; each player found gets its own start time, countdown and cleanup.
            e.getPotion().getNearbyEntities(2.5, 3, 2.5).forEach(player -> {
                if (player != null && player instanceof Player){
                    // A player who already has an active entry is skipped, so a second splash
                    // neither restarts nor extends the effect.
                    if (!knockback.containsKey(player)){
                        PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));
                        String[] type = potionObject.getType().split(":");
                        if (type[0].equalsIgnoreCase("knockback")){
                            Player p = ((Player) player).getPlayer();
                            String[] msg = OPotions.instance.getConfig().getString("custom-messages.knockback").split(";");
                            long time = System.currentTimeMillis();
                            knockback.put(p, time);
                            player.setMetadata("KNOCKBACK", new FixedMetadataValue(OPotions.instance, potionObject.getKey()));
                            int id = Bukkit.getScheduler().runTaskTimerAsynchronously(OPotions.instance, new Runnable() {
                                @Override
                                public void run() {
                                    if ((((time / 1000) + (Short.parseShort(type[1])) - System.currentTimeMillis() / 1000) >= Long.parseLong(msg[1]))){
                                        String message = Utils.translateColorCodes(msg[0]).replace("%time%", String.valueOf((((time / 1000) + (Long.parseLong(type[1])) - System.currentTimeMillis() / 1000))));
                                        p.sendActionBar(message);
                                    }
                                }
                            }, Long.parseLong(msg[1]) * 20, Long.parseLong(msg[1]) * 20).getTaskId();
                            // Same expiry as the drink path, scheduled duration*20 ticks after the
                            // splash for this particular entity.
                            Bukkit.getScheduler().runTaskLater(OPotions.instance, new Runnable() {
                                @Override
                                public void run() {
                                    knockback.remove(player);
                                    Bukkit.getScheduler().cancelTask(id);
                                    player.removeMetadata("KNOCKBACK", OPotions.instance);
                                }
                            }, Long.parseLong(type[1]) * 20);
                        }
                    }
                }
            });
        }
    }

}
