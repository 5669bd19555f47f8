package brirotro.lshops.api.object.quest.req;

import brirotro.lshops.api.object.quest.QuestType;

import org.bukkit.event.Listener;

/**
 * A kind of quest task; it listens to the events that count its progress.
 */
public interface Requirement extends Listener
{
	String getReqName();
	
	QuestType getType();
	
	/**
	 * What runs when the player hands in a sub root from the menu; none by default.
	 */
	default Executor getExecutor() {
		return null;
	}
}
