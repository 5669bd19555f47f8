/*
 * Bukkit event carrying a user and an amount of experience; unlike the shop events it cannot be
 * cancelled.
 */
package brirotro.lshops.api.event;

import brirotro.lshops.api.object.User;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ExperienceAddEvent extends Event
{
	private final User          user;
	private final long          experience;
	/**
	 * One static list serves both getHandlers and the static getHandlerList, the pair Bukkit needs
	 * to register listeners for this event type.
	 */
	private static final HandlerList handlerList;
	
	static {
		handlerList = new HandlerList();
	}
	
	@Override
	public HandlerList getHandlers() {
		return ExperienceAddEvent.handlerList;
	}
	
	public ExperienceAddEvent(final User user, final long experience) {
		this.user = user;
		this.experience = experience;
	}
	
	public User getUser() {
		return this.user;
	}
	
	public long getExperience() {
		return this.experience;
	}
	
	public static HandlerList getHandlerList() {
		return ExperienceAddEvent.handlerList;
	}
}
