/*
 * Gives the drinker of an "immortality" potion IMMORTALITY metadata, holding the potion's key, for
 * the potion's duration, with an action-bar countdown while it lasts. Only drinking triggers it.
 * The static immortality map and cancelImmortality let the effect end early. The helper cancels a
 * given task, removes the metadata and frees the map entry, the same three steps the delayed end
 * task performs.
 */
package ru.zenvazo.vpotions.events;

import de.tr7zw.nbtapi.NBTItem;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.metadata.FixedMetadataValue;

import ru.zenvazo.vpotions.main.OPotions;
import ru.zenvazo.vpotions.utils.PotionObject;
import ru.zenvazo.vpotions.utils.Utils;

public class Immortality implements Listener {

	/**
	 * Static, so it is shared by all instances of this listener; each player maps to the effect's
	 * start time in milliseconds.
	 */
	public static HashMap<Player, Long> immortality = new HashMap<>();

	public static void cancelImmortality(int id, PlayerItemConsumeEvent e) {
		Bukkit.getScheduler().cancelTask(id);
		e.getPlayer().removeMetadata("IMMORTALITY", OPotions.instance);
		immortality.remove(e.getPlayer());
	}

	@EventHandler
	public void onDrinkPotion(PlayerItemConsumeEvent e) {
		NBTItem item = new NBTItem(e.getItem());

		if (item.hasKey("ZDPotion")) {

			if (!immortality.containsKey(e.getPlayer())) {
				PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));
				String[] type = potionObject.getType().split(":");
				Player p = e.getPlayer();
				long time = System.currentTimeMillis();
				if (type[0].equalsIgnoreCase("immortality")) {
					immortality.put(p, time);

					e.getPlayer().setMetadata("IMMORTALITY", new FixedMetadataValue(OPotions.instance, potionObject.getKey()));

					String[] msg = OPotions.instance.getConfig().getString("custom-messages.immortality").split(";");

					final int id = Bukkit.getScheduler().runTaskTimerAsynchronously(OPotions.instance, new Runnable() {

						@Override
						public void run() {
							if (time / 1000 + Short.parseShort(type[1]) - System.currentTimeMillis() / 1000 >= Long.parseLong(msg[1])) {
								String message = Utils.translateColorCodes(msg[0]).replace("%time%", String.valueOf((time / 1000 + Long.parseLong(type[1])) - System.currentTimeMillis() / 1000));
								p.sendActionBar(message);
							}
						}

					}, Long.parseLong(msg[1]) * 20, Long.parseLong(msg[1]) * 20).getTaskId();
					// Records the countdown task's id on the PotionObject, so code holding that
					// object can pass it to cancelImmortality.
					potionObject.setId(id);

					// With "immortality:20" this fires after 400 ticks.
					Bukkit.getScheduler().runTaskLater(OPotions.instance, new Runnable() {

						@Override
						public void run() {
							Bukkit.getScheduler().cancelTask(id);
							p.removeMetadata("IMMORTALITY", OPotions.instance);
							immortality.remove(p);
						}
					}, Long.parseLong(type[1]) * 20);

				}

			}
		}
	}

}
