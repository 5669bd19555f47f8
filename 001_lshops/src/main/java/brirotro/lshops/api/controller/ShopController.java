/*
 * Registry of shops keyed by name, with lookup, registration and update, quest listing by name,
 * and open/close steps that may throw any Throwable.
 */
package brirotro.lshops.api.controller;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import brirotro.lshops.api.object.Shop;
import brirotro.lshops.object.quest.Quest;

public interface ShopController
{
	boolean hasRegisteredShop(final String shopName);
	
	Optional<Shop> getShopByName(final String name);
	
	void registerShop(final Shop shop);
	
	void updateShop(final Shop shop);
	
	Map<String, Shop> getRegisteredShops();
	
	void open() throws Throwable;
	
	void close() throws Throwable;
	
	List<Quest> getQuests(final String name);
}
