/*
 * Abstract base for cancellable shop events, holding the shop and a cancel flag that starts false.
 */
package brirotro.lshops.api.event;

import brirotro.lshops.api.object.Shop;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class ShopEvent extends Event implements Cancellable
{
	/**
	 * Static and shared: ShopBuyEvent and ShopSellEvent declare no list of their own, so both
	 * getters return this one list for them.
	 */
	private static final HandlerList HANDLERS_LIST;
	private final Shop               shop;
	private boolean                  cancelled;
	
	static {
		HANDLERS_LIST = new HandlerList();
	}
	
	protected ShopEvent(final Shop shop) {
		this.shop = shop;
	}
	
	public Shop getShop() {
		return this.shop;
	}
	
	public boolean isCancelled() {
		return this.cancelled;
	}
	
	public static HandlerList getHandlerList() {
		return ShopEvent.HANDLERS_LIST;
	}
	
	public HandlerList getHandlers() {
		return ShopEvent.HANDLERS_LIST;
	}
	
	public void setCancelled(final boolean cancelled) {
		this.cancelled = cancelled;
	}
}
