/*
 * The plug-in reaches shops through its ShopController and, on disable, writes each registered one
 * through DataController.updateShop. QuestBrowserMenu uses only a shop's config name and its
 * related quests, while the other methods deal with balance and with stock by Material and amount.
 */
package brirotro.lshops.api.object;

import java.util.List;
import java.util.Optional;

import brirotro.lshops.config.ShopConfig;
import brirotro.lshops.object.quest.Quest;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * A shop: the items it buys and sells, its balance and the quests that belong to it. MShop implements it.
 */
public interface Shop
{
	String getRawName();
	
	/**
	 * QuestBrowserMenu takes its title from this config's name.
	 */
	ShopConfig getConfig();
	
	double getCurrentBalance();
	
	void setCurrentBalance(final double balance);
	
	void depositCurrentBalance(final double balance);
	
	void withdrawCurrentBalance(final double balance);
	
	List<ShopItem> getSellingItems();
	
	List<ShopItem> getBuyingItems();
	
	void addSellingItem(final ShopItem item);
	
	void addBuyingItem(final ShopItem item);
	
	void addSellingItems(final List<ShopItem> sellingItems);
	
	void addBuyingItems(final List<ShopItem> buyingItems);
	
	void updateSellingItem(final ShopItem newItem);
	
	void updateBuyingItem(final ShopItem newItem);
	
	boolean hasSellingItem(final Material material, final int amount);
	
	boolean hasBuyingItem(final Material material, final int amount);
	
	void incrementSame(final Material material, final int amount);
	
	Optional<ShopItem> foundSameBuying(final ShopItem shopItem);
	
	void addUnregisteredItems(final List<ShopItem> sellingItems, final List<ShopItem> buyItems);
	
	void removeUnregisteredItems(final List<ShopItem> sellingItems, final List<ShopItem> buyItems);
	
	/**
	 * QuestBrowserMenu builds one button per quest in this list, in list order.
	 */
	List<Quest> getRelatedQuests();
	
	void setRelatedQuests(final List<Quest> relatedQuests);
	
	void openMenu(final Player player);
}
