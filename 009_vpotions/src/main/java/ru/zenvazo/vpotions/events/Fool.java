/*
 * Marks a player with FOOL metadata, holding the potion's key, for as long as a "fool" potion
 * lasts, whether it is drunk or splashes near them. Each handler reads the ZDPotion NBT tag,
 * splits the PotionObject's type on ':' into a name and a number of seconds, and does nothing for
 * a player already in the fool map. It then starts a repeating async action-bar countdown and a
 * delayed task. After the duration, that task cancels the countdown, drops the map entry and
 * removes the metadata, which ends the effect.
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

public class Fool implements Listener {

	/**
	 * Players currently fooled, mapped to the start time in milliseconds; an entry blocks the
	 * effect from being applied again until the delayed task removes it.
	 */
	public HashMap<Player, Long> fool = new HashMap<>();

	@EventHandler
	public void onDrinkPotion(PlayerItemConsumeEvent e) {
		NBTItem item = new NBTItem(e.getItem());

		if (item.hasKey("ZDPotion")) {

			if (!fool.containsKey(e.getPlayer())) {
				PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));

				String[] type = potionObject.getType().split(":");

				if (type[0].equalsIgnoreCase("fool")) {
					String[] msg = OPotions.instance.getConfig().getString("custom-messages.fool").split(";");
					Player p = e.getPlayer();
					long time = System.currentTimeMillis();
					fool.put(p, time);
					p.setMetadata("FOOL", new FixedMetadataValue(OPotions.instance, potionObject.getKey()));

					// Both the first run and the period are msg[1] seconds in ticks, so a config
					// ending in ";3" refreshes the countdown every 60 ticks.
					final int id = Bukkit.getScheduler().runTaskTimerAsynchronously(OPotions.instance, new Runnable() {

						@Override
						public void run() {
							// Remaining seconds are the start second plus the duration minus the
							// current second, both cut to whole seconds; with "fool:12" and period
							// 3 the bar shows 9, 6, 3.
							if (time / 1000 + Short.parseShort(type[1]) - System.currentTimeMillis() / 1000 >= Long.parseLong(msg[1])) {
								String message = Utils.translateColorCodes(msg[0]).replace("%time%", String.valueOf((time / 1000 + Long.parseLong(type[1])) - System.currentTimeMillis() / 1000));
								p.sendActionBar(message);
							}

						}
					}, Long.parseLong(msg[1]) * 20, Long.parseLong(msg[1]) * 20).getTaskId();

					// The delay is type[1] × 20 ticks, so "fool:12" ends after 240 ticks.
					Bukkit.getScheduler().runTaskLater(OPotions.instance, new Runnable() {

						@Override
						public void run() {
							Bukkit.getScheduler().cancelTask(id);
							fool.remove(p);
							p.removeMetadata("FOOL", OPotions.instance);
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

			// Each player in the 2.5 by 3 by 2.5 box around the potion entity gets their own map
			// entry, metadata and pair of tasks.
			e.getPotion().getNearbyEntities(2.5, 3, 2.5).forEach((player) -> {

				if (player != null) {

					if (player instanceof Player) {

						if (!fool.containsKey(player)) {
							PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));

							String[] type = potionObject.getType().split(":");

							if (type[0].equalsIgnoreCase("fool")) {
								Player p = ((Player) player).getPlayer();
								String[] msg = OPotions.instance.getConfig().getString("custom-messages.fool").split(";");
								long time = System.currentTimeMillis();
								fool.put(p, time);

								player.setMetadata("FOOL", new FixedMetadataValue(OPotions.instance, potionObject.getKey()));

								int id = Bukkit.getScheduler().runTaskTimerAsynchronously(OPotions.instance, new Runnable() {

									@Override
									public void run() {
										if (time / 1000 + Short.parseShort(type[1]) - System.currentTimeMillis() / 1000 >= Long.parseLong(msg[1])) {
											String message = Utils.translateColorCodes(msg[0]).replace("%time%", String.valueOf((time / 1000 + Long.parseLong(type[1])) - System.currentTimeMillis() / 1000));

											p.sendActionBar(message);
										}

									}
								}, Long.parseLong(msg[1]) * 20, Long.parseLong(msg[1]) * 20).getTaskId();

								Bukkit.getScheduler().runTaskLater(OPotions.instance, new Runnable() {

									@Override
									public void run() {
										fool.remove(player);
										Bukkit.getScheduler().cancelTask(id);
										player.removeMetadata("FOOL", OPotions.instance);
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
