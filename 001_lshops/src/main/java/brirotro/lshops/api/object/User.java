/*
 * The plug-in keeps users in its UserController and writes each registered one through
 * DataController.updateUser on disable. QuestBrowserMenu compares getLevel with a quest's required
 * level, reads and adds quests through getQuests, and calls updateInfo after adding one.
 */
package brirotro.lshops.api.object;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import brirotro.lshops.object.Booster;
import brirotro.lshops.object.quest.QuestStore;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * A player's shop data: level, experience, quests and boosters. MUser implements it.
 */
public interface User
{
	UUID getUniqueId();
	
	String getName();
	
	OfflinePlayer asOfflinePlayer();
	
	Player asPlayer();
	
	int getLevel();
	
	int getNextLevel();
	
	String getNextLevelFormatted();
	
	void incrementLevel();
	
	long getCurrentExperience();
	
	long getLevelExperience();
	
	long getRequiredExperience();
	
	/**
	 * The tests expect MUser to carry surplus experience into the next level and to multiply it
	 * while a booster is active.
	 */
	void addExperience(final long amount);
	
	QuestStore getQuests();
	
	List<Booster> getHoldingBoosters();
	
	Optional<Booster> getActiveBooster();
	
	void setActiveBooster(final Booster booster);
	
	void updateActiveBooster(final Booster booster);
	
	void resetActiveBooster();
	
	void addBooster(final Booster booster);
	
	void removeBooster(final Booster booster);
	
	void incrementSell(final String item);
	
	int getSoldItemsCount(final String item);
	
	void updateInfo();
	
	void sendMessage(final String message);
	
	void sendMessage(final String... messages);
}
