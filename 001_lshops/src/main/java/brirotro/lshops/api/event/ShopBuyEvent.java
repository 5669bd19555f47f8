/*
 * Cancellable shop event naming the item being bought; a protected constructor on a final class
 * limits creation to this package.
 */
package brirotro.lshops.api.event;

import brirotro.lshops.api.object.Shop;
import brirotro.lshops.api.object.ShopItem;

public final class ShopBuyEvent extends ShopEvent
{
	private final ShopItem buyingItem;
	
	protected ShopBuyEvent(final Shop shop, final ShopItem buyingItem) {
		super(shop);
		this.buyingItem = buyingItem;
	}
	
	public ShopItem getBuyingItem() {
		return this.buyingItem;
	}
}
