/*
 * Level table contract; Tester.LevelController implements it with cumulative experience totals.
 */
package brirotro.lshops.api.controller;

public interface LevelController
{
	void loadLevels(final long experiencePerLevel, final int max);
	
	int getFinalLevel();
	
	boolean isMaxLevel(final int level);
	
	long getLevelExperience(final int level);
}
