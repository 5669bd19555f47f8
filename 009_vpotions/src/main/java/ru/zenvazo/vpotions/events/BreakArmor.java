/*
 * Applies a "breakarmor" potion for a set time by tagging the affected player with BREAKARMOR
 * metadata that holds the potion's key, then removing it when the time runs out. The splash
 * handler covers players near the landed potion and the consume handler covers the drinker. Both
 * read the ZDPotion NBT tag, split the PotionObject's type on ':' into a name and a number of
 * seconds, and skip players already in the breakArmor map. While the tag is set, a repeating async
 * task shows the remaining seconds on the action bar, and one delayed task clears the tag, stops
 * the countdown and frees the map entry together.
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

public class BreakArmor implements Listener {

	/**
	 * Players currently under the effect, mapped to the start time in milliseconds; an entry here
	 * is what stops a second potion from restarting the timers.
	 */
	public HashMap<Player, Long> breakArmor = new HashMap<>();

	@EventHandler
	public void onDrinkPotion(PotionSplashEvent e) {

		NBTItem item = new NBTItem(e.getPotion().getItem());

		if (item.hasKey("ZDPotion")) {

			// Searches a box reaching 2.5 blocks out on x and z and 3 on y from the potion entity;
			// each player found is handled on their own.
			e.getPotion().getNearbyEntities(2.5, 3, 2.5).forEach((player) -> {
				if (player != null) {

					if (player instanceof Player) {

						if (!breakArmor.containsKey(player)) {
							PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));

							String[] type = potionObject.getType().split(":");
							if (type[0].equalsIgnoreCase("breakarmor")) {
								Player p = (((Player) player).getPlayer());
								breakArmor.put(p, System.currentTimeMillis());
								long time = System.currentTimeMillis();
								// The metadata is registered under this plugin's instance, so the
								// later removeMetadata call with the same plugin clears exactly
								// this value.
								player.setMetadata("BREAKARMOR", new FixedMetadataValue(OPotions.instance, potionObject.getKey()));
								String[] msg = OPotions.instance.getConfig().getString("custom-messages.breakarmor").split(";");
								final int id = Bukkit.getScheduler().runTaskTimerAsynchronously(OPotions.instance, new Runnable() {

									@Override
									public void run() {
										// Skips the message once fewer seconds than one period
										// remain; with "breakarmor:30" and a period of 5, the last
										// value shown is 5.
										if (time / 1000 + Short.parseShort(type[1]) - System.currentTimeMillis() / 1000 >= Long.parseLong(msg[1])) {

											String message = Utils.translateColorCodes(msg[0]).replace("%time%", String.valueOf((time / 1000 + Long.parseLong(type[1])) - System.currentTimeMillis() / 1000));

											p.sendActionBar(message);
										}
									}

								}, Long.parseLong(msg[1]) * 20, Long.parseLong(msg[1]) * 20).getTaskId();

								// Fires type[1] × 20 ticks after the splash, for example 600 ticks
								// for 30 seconds, which ends the effect.
								Bukkit.getScheduler().runTaskLater(OPotions.instance, new Runnable() {

									@Override
									public void run() {
										Bukkit.getScheduler().cancelTask(id);
										breakArmor.remove(player);
										player.removeMetadata("BREAKARMOR", OPotions.instance);
									}
								}, Long.parseLong(type[1]) * 20);

							}
						}
					}
				}
			});

		}

	}

	@EventHandler
	public void onDrinkPotion(PlayerItemConsumeEvent e) {

		NBTItem item = new NBTItem(e.getItem());

		if (item.hasKey("ZDPotion")) {
			if (!breakArmor.containsKey(e.getPlayer())) {
				PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));

				String[] type = potionObject.getType().split(":");

				if (type[0].equalsIgnoreCase("breakarmor")) {
					Player p = e.getPlayer();
					p.setMetadata("BREAKARMOR", new FixedMetadataValue(OPotions.instance, potionObject.getKey()));
					String[] msg = OPotions.instance.getConfig().getString("custom-messages.breakarmor").split(";");
					long time = System.currentTimeMillis();
					breakArmor.put(e.getPlayer(), time);
					final int id = Bukkit.getScheduler().runTaskTimerAsynchronously(OPotions.instance, new Runnable() {

						@Override
						public void run() {
							if (time / 1000 + Short.parseShort(type[1]) - System.currentTimeMillis() / 1000 >= Long.parseLong(msg[1])) {

								// Turns & into the section sign here for color codes, instead of
								// going through Utils.translateColorCodes.
								String message = msg[0].replace("&", "§").replace("%time%", String.valueOf((time / 1000 + Long.parseLong(type[1])) - System.currentTimeMillis() / 1000));

								p.sendActionBar(message);
							}
						}

					}, Long.parseLong(msg[1]) * 20, Long.parseLong(msg[1]) * 20).getTaskId();

					// Removing the metadata, cancelling the countdown and freeing the map entry
					// happen in one task, so the player can be affected again only once the tag is
					// gone.
					Bukkit.getScheduler().runTaskLater(OPotions.instance, new Runnable() {

						@Override
						public void run() {
							p.removeMetadata("BREAKARMOR", OPotions.instance);
							Bukkit.getScheduler().cancelTask(id);
							breakArmor.remove(p);
						}
					}, Long.parseLong(type[1]) * 20);

				}
			}
		}

	}
}
