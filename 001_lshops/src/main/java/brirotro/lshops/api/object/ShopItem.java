package brirotro.lshops.api.object;

import brirotro.lshops.config.ShopItemConfig;

import org.bukkit.inventory.ItemStack;

/**
 * An item a shop buys or sells, with its stock. MShopItem implements it.
 */
public interface ShopItem
{
	ItemStack getRawStack();
	
	ShopItemConfig getConfig();
	
	int getCurrentCount();
	
	void setCurrentCount(final int amount);
	
	boolean isFull();
	
	void incrementCount();
	
	void decrementCount();
	
	void addCount(final int amount);
	
	void removeCount(final int amount);
	
	void incrementConfiguredCount();
}
