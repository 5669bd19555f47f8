/*
 * Plays an explosion sound and deals a single hit to a player who drinks an "explode" potion or
 * stands near where one splashes. Both handlers find the PotionObject through the ZDPotion NBT tag
 * and split its type on ':', taking the second part as the damage amount. No state is kept between
 * calls.
 */
package ru.zenvazo.vpotions.events;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;

import ru.zenvazo.vpotions.main.OPotions;
import ru.zenvazo.vpotions.utils.PotionObject;

public class Explode implements Listener {

    
    @EventHandler
    public void onDrinkPotion(PlayerItemConsumeEvent e) {
	NBTItem item = new NBTItem(e.getItem());

	if (item.hasKey("ZDPotion")) {
	    PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));

	    String[] args = potionObject.getType().split(":");
	    Player p = e.getPlayer();
	    if (args[0].equalsIgnoreCase("explode")) {
		p.playSound(p.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1.0f, 1.0f);
		// With type "explode:6" the player takes 6 damage; the sound plays only for this player,
		// at their location.
		p.damage(Short.parseShort(args[1]));
	    }

	}
    }
    
    @EventHandler
    public void onDropSplashPotion(PotionSplashEvent e) {

	NBTItem item = new NBTItem(e.getPotion().getItem());

	if (item.hasKey("ZDPotion")) {
	    // Every player in the 2.5 by 3 by 2.5 box takes the full amount, with no reduction by
	    // distance.
	    e.getPotion().getNearbyEntities(2.5, 3, 2.5).forEach((player) -> {
		if (player != null) {
		    if (player instanceof Player) {
			Player p = (((Player) player).getPlayer());
			
			PotionObject potionObject = OPotions.getPotions().get(item.getString("ZDPotion"));

			String[] args = potionObject.getType().split(":");
			
			if (args[0].equalsIgnoreCase("explode")) {
			p.playSound(p.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1.0f, 1.0f);
			p.damage(Short.parseShort(args[1]));
			}
		    }
		}
	    });

	}
    }
}
