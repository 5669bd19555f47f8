/*
 * Called with the user, the quest and the sub root being handed in; Requirement.getExecutor
 * supplies it and returns null by default.
 */
package brirotro.lshops.api.object.quest.req;

import brirotro.lshops.api.object.User;
import brirotro.lshops.object.quest.Quest;
import brirotro.lshops.object.quest.SubRoot;

@FunctionalInterface
public interface Executor
{
	void handle(final User user, final Quest quest, final SubRoot subRoot);
}
