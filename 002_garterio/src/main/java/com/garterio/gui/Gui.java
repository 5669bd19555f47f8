/*
 * Builds a 27-slot menu from configured items and loaded effects, and handles clicks in it. A
 * click on an effect's slot charges the player through Vault and applies that effect to the item
 * in their main hand. setItems must run before initialize, which fills both the inventory and the
 * slot-to-effect map that the click handler reads.
 */
package com.garterio.gui;

import com.garterio.CustomEffects;
import com.garterio.effects.IEffect;
import com.garterio.settings.Config;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Gui implements Listener {
	private Inventory inv; 
	/**
	 * Maps a menu slot to the effect shown there; rebuilt on each initialize call.
	 */
	private HashMap<Integer, IEffect> effectsMap; 
	private HashMap<Integer, ItemStack> items; 
	
	public void initialize() {
		inv = Bukkit.createInventory(null, 9 * 3, Config.gui_name);
		inv.clear();
		effectsMap = new HashMap<>(); 
		for (Map.Entry<Integer, ItemStack> item : items.entrySet()) {
			inv.setItem(item.getKey(), item.getValue());
		}
		for (IEffect effect : CustomEffects.getEffects()) {
			// Effects are placed after the plain items, so an effect's preview replaces the item
			// at its slot and is built from it; the lookup gives null if no item sits there.
			inv.setItem(effect.getPlaceInGui(), effect.getPreviewItem(items.get(effect.getPlaceInGui())));
			effectsMap.put(effect.getPlaceInGui(), effect);
			
		}
		
	}
	
	public void openInventory(HumanEntity ent) {
	      ent.openInventory(inv);
	}
	
	public void setItems(HashMap<Integer, ItemStack> items) {
		this.items = items; 
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
	      if (!e.getInventory().getName().equals(Config.gui_name)) 
	         return;
	      // Cancelled before any other check, so no click in the menu moves items.
	      e.setCancelled(true);
	      ItemStack clickedItem = e.getCurrentItem();
	      if(clickedItem == null || clickedItem.getType() == Material.AIR) return;
	      Player player = (Player) e.getWhoClicked();
	      IEffect effect = effectsMap.get(e.getRawSlot()); 
	      
	      if (effect == null) {
	    	  closeInventory(player);
	    	  return;
	      }
	      
	      Economy eco = CustomEffects.getEconomy();
	      // An equal balance passes: with 100 and a cost of 100 the purchase goes ahead.
	      if (eco.getBalance(player) < effect.getCost()) {
	    	  player.sendMessage(Config.not_enough_money);
	    	  closeInventory(player);
	    	  return; 
	      }
	      ItemStack item = player.getInventory().getItemInMainHand();
	      item = effect.applyEffect(item);
	      // applyEffect returns null for an unsuitable hand item, and no money is taken then.
	      if (item == null) {
	    	  player.sendMessage(Config.wrong_item_type);
	    	  closeInventory(player);
	    	  return; 
	      }
	      player.getInventory().setItemInMainHand(item);
	      player.sendMessage(Config.effect_applied);
	      closeInventory(player);
	      eco.withdrawPlayer(player, effect.getCost());
	}
	
	private void closeInventory(Player player) {
		// Closing is scheduled for a later tick instead of running inside the click event handler.
		Bukkit.getScheduler().runTask(CustomEffects.getInstance(), new Runnable() {
			public void run() { player.closeInventory(); }});
	}
}
