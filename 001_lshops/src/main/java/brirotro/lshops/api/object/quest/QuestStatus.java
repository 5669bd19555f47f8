package brirotro.lshops.api.object.quest;

/**
 * The state of a quest or of one of its sub roots.
 */
public enum QuestStatus
{
	RUNNING, 
	COMPLETED;
	
	/**
	 * true once completed.
	 */
	public boolean asBoolean() {
		return this == COMPLETED;
	}
}
