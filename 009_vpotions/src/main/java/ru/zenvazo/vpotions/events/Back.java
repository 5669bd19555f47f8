/*
 * Gives a "back" potion its effect: a player who drinks it, or stands near where it splashes, is
 * sent back after a delay to where they stood at that moment. Both handlers read the potion key
 * from the item's ZDPotion NBT tag, look up its PotionObject, and split its type on ':' into a
 * name and a duration in seconds. Each puts the player in the back map and starts a repeating
 * async action-bar countdown. Each also schedules a delayed task that teleports the player,
 * cancels the countdown and removes the map entry, so a player already waiting is skipped until
 * then.
 */
package ru.zenvazo.vpotions.events;

import de.tr7zw.nbtapi.NBTItem;

import java.util.HashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;

import ru.zenvazo.vpotions.main.OPotions;
import ru.zenvazo.vpotions.utils.PotionObject;
import ru.zenvazo.vpotions.utils.Utils;

public class Back implements Listener {

	/**
	 * Players with a pending return, keyed to the millisecond time the effect began; an entry
	 * lasts from application until the delayed teleport task removes it.
	 */
	public HashMap<Player, Long> back = new HashMap<>();

	@EventHandler
	public void onDrinkPotion(PlayerItemConsumeEvent e) {
		NBTItem item = new NBTItem(e.getItem());

		if (item.hasKey("ZDPotion")) {

			if (!back.containsKey(e.getPlayer())) {
				PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));

				String[] type = potionObject.getType().split(":");

				if (type[0].equalsIgnoreCase("back")) {
					String[] msg = OPotions.instance.getConfig().getString("custom-messages.back").split(";");
					Player p = e.getPlayer();
					Location loc = p.getLocation();
					long time = System.currentTimeMillis();
					back.put(p, time);
					// Both the first delay and the period come from the second ';' field of the
					// message config, in seconds times 20 ticks: a config of "&aBack in %time%;2"
					// repeats every 40 ticks.
					final int id = Bukkit.getScheduler().runTaskTimerAsynchronously(OPotions.instance, new Runnable() {

						@Override
						public void run() {
							// Shows the remaining seconds only while at least one period remains;
							// with type "back:10" and period 2, the bar reads 8, 6, 4, 2, and the
							// task is cancelled at 10 seconds.
							if (time / 1000 + Short.parseShort(type[1]) - System.currentTimeMillis() / 1000 >= Long.parseLong(msg[1])) {
								String message = Utils.translateColorCodes(msg[0]).replace("%time%", String.valueOf((time / 1000 + Long.parseLong(type[1])) - System.currentTimeMillis() / 1000));
								p.sendActionBar(message);
							}

						}
					}, Long.parseLong(msg[1]) * 20, Long.parseLong(msg[1]) * 20).getTaskId();

					// Runs type[1] × 20 ticks later on the main thread, and teleports to the
					// location captured at drink time, not the current one.
					Bukkit.getScheduler().runTaskLater(OPotions.instance, new Runnable() {

						@Override
						public void run() {
							p.teleport(loc);
							Bukkit.getScheduler().cancelTask(id);
							back.remove(p);
						}
					}, Long.parseLong(type[1]) * 20);

				}

			}
		}
	}

	@EventHandler
	public void onDropSplashPotion(PotionSplashEvent e) {

		NBTItem item = new NBTItem(e.getPotion().getItem());

		if (item.hasKey("ZDPotion")) {

			// Every player within 2.5 blocks on x and z and 3 on y of the potion entity gets their
			// own location snapshot, countdown and return task.
			e.getPotion().getNearbyEntities(2.5, 3, 2.5).forEach((player) -> {

				if (player != null) {

					if (player instanceof Player) {

						if (!back.containsKey(player)) {
							PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));

							String[] type = potionObject.getType().split(":");

							if (type[0].equalsIgnoreCase("back")) {
								Player p = ((Player) player).getPlayer();
								String[] msg = OPotions.instance.getConfig().getString("custom-messages.back").split(";");
								Location loc = p.getLocation();
								long time = System.currentTimeMillis();
								back.put(((Player) player), time);
								final int id = Bukkit.getScheduler().runTaskTimerAsynchronously(OPotions.instance, new Runnable() {

									@Override
									public void run() {
										if (time / 1000 + Short.parseShort(type[1]) - System.currentTimeMillis() / 1000 >= Long.parseLong(msg[1])) {

											String message = Utils.translateColorCodes(msg[0]).replace("%time%", String.valueOf((time / 1000 + Long.parseLong(type[1])) - System.currentTimeMillis() / 1000));

											p.sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message));

										}

									}
								}, Long.parseLong(msg[1]) * 20, Long.parseLong(msg[1]) * 20).getTaskId();

								Bukkit.getScheduler().runTaskLater(OPotions.instance, new Runnable() {

									@Override
									public void run() {
										player.teleport(loc);
										Bukkit.getScheduler().cancelTask(id);
										back.remove(player);
									}
								}, Long.parseLong(type[1]) * 20);

							}

						}

					}
				}
			});

		}

	}
}
