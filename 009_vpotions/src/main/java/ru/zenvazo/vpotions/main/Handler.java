package ru.zenvazo.vpotions.main;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;

import ru.zenvazo.vpotions.events.Immortality;
import ru.zenvazo.vpotions.utils.ItemBuilder;
import ru.zenvazo.vpotions.utils.PotionObject;

/**
 * Gives the marks that the effect classes set their effect. Each mark holds the key of the potion
 * that set it.
 */
public class Handler implements Listener {

	private static PotionObject potion(Entity entity, String mark) {
		if (!entity.hasMetadata(mark))
			return null;
		return OPotions.getPotions().get(entity.getMetadata(mark).get(0).asString());
	}

	/**
	 * IMMORTALITY: the player takes no damage. REINCARNATION: a blow that would kill the player is
	 * cancelled and the player is reborn with full health and the potion's reincarnation effects;
	 * this uses the mark up.
	 */
	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		if (!(e.getEntity() instanceof Player))
			return;
		Player p = (Player) e.getEntity();

		if (p.hasMetadata("IMMORTALITY")) {
			e.setCancelled(true);
			return;
		}

		PotionObject potionObject = potion(p, "REINCARNATION");
		if (potionObject != null && e.getFinalDamage() >= p.getHealth()) {
			e.setCancelled(true);
			p.removeMetadata("REINCARNATION", OPotions.instance);
			p.setHealth(p.getMaxHealth());
			for (String effect : potionObject.getReincarnationEffects())
				p.addPotionEffect(ItemBuilder.toPotionEffect(effect));
		}
	}

	/**
	 * Marks on the one who strikes. PACIFISM: the blow does nothing. FOOL: the blow lands on the
	 * striker instead. BREAKARMOR: the struck player's armor breaks. KNOCKBACK: the struck entity
	 * is thrown back, away from the striker.
	 */
	@EventHandler
	public void onHit(EntityDamageByEntityEvent e) {
		Entity damager = e.getDamager();
		Entity entity = e.getEntity();

		if (damager.hasMetadata("PACIFISM")) {
			e.setCancelled(true);
			return;
		}

		if (damager.hasMetadata("FOOL") && damager instanceof Player) {
			e.setCancelled(true);
			((Player) damager).damage(e.getDamage());
			return;
		}

		if (damager.hasMetadata("BREAKARMOR") && entity instanceof Player)
			((Player) entity).getInventory().setArmorContents(new ItemStack[4]);

		if (damager.hasMetadata("KNOCKBACK"))
			entity.setVelocity(entity.getLocation().toVector().subtract(damager.getLocation().toVector()).setY(0).normalize().multiply(2).setY(0.5));
	}

	/**
	 * Drinking milk ends IMMORTALITY at once, as milk clears other effects.
	 */
	@EventHandler
	public void onDrink(PlayerItemConsumeEvent e) {
		PotionObject potionObject = potion(e.getPlayer(), "IMMORTALITY");
		if (potionObject != null && e.getItem().getType() == Material.MILK_BUCKET)
			Immortality.cancelImmortality(potionObject.getId(), e);
	}
}
