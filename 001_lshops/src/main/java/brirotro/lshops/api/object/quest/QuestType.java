package brirotro.lshops.api.object.quest;

/**
 * AUTO: progress is counted from events; NONE: the player hands it in from the quest menu.
 */
public enum QuestType
{
	AUTO, 
	NONE;
}
