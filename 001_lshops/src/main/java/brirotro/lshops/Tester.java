/*
 * Runs a fixed level-up calculation against an in-memory level table and prints the results. main
 * loads levels 1 to 50 into the nested LevelController, which stores a running total of 3600 per
 * level. It then spends a starting 4000 experience from level 1 upward and prints the sum of all
 * stored totals (4,590,000), the reached level (2) and the leftover experience (400).
 */
package brirotro.lshops;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Tester
{
	/**
	 * Index 0 holds 1, used as the starting level and as an offset in main; index 1 holds 50, the
	 * highest level loaded.
	 */
	private static int[] constants;
	
	static {
		initConstants();
	}
	
	private static int compareLong(final long lhs, final long rhs) {
		return (lhs < rhs) ? -1 : ((lhs == rhs) ? 0 : 1);
	}
	
	private static boolean isNonNegative(final int n) {
		return n >= 0;
	}
	
	private static boolean isGreater(final int lhs, final int rhs) {
		return lhs > rhs;
	}
	
	public static void main(final String... args) {
		int currentLevel = Tester.constants[0];
		long currentExperience = 4000L;
		final LevelController levelController = new LevelController();
		levelController.loadLevels(3600L, Tester.constants[1]);
		if (isNonNegative(compareLong(currentExperience, levelController.getLevelExperience(currentLevel)))) {
			long leftExperience = currentExperience;
			long nextLevelExperience;
			// With 4000 left and level 1 storing 3600, one step runs and leaves 400, which is
			// below level 2's stored 7200, so the loop stops.
			while (isNonNegative(compareLong(leftExperience, nextLevelExperience = levelController.getLevelExperience(currentLevel)))) {
				// Past the last loaded level getLevelExperience gives 0, so the loop condition
				// still holds and this branch ends at the final level with nothing left.
				if (isNonZero(levelController.isMaxLevel(currentLevel) ? 1 : 0)) {
					leftExperience = 0L;
					currentLevel = levelController.getFinalLevel();
					break;
				}
				leftExperience -= nextLevelExperience;
				++currentLevel;
				if (isGreater(currentLevel, Tester.constants[0])) {
					currentExperience -= levelController.getLevelExperience(currentLevel - Tester.constants[0]);
				}
			}
			currentExperience = leftExperience;
		}
		// Sums every stored total: 3600 × (1 + … + 50) = 4,590,000.
		System.out.println(levelController.cachedLevels.values().stream().mapToLong((Long n) -> n).sum());
		System.out.println(currentLevel);
		System.out.println(currentExperience);
	}
	
	private static void initConstants() {
		Tester.constants = new int[2];
		Tester.constants[0] = " ".length();
		Tester.constants[1] = (0x20 ^ 0x39) << " ".length();
	}
	
	private static boolean isNonZero(final int n) {
		return n != 0;
	}
	
	static class LevelController implements brirotro.lshops.api.controller.LevelController
	{
		private final Map<Integer, Long> cachedLevels;
		private static int[] flags;
		
		static {
			initFlags();
		}
		
		public LevelController() {
			this.cachedLevels = new ConcurrentHashMap<>();
		}
		
		private static boolean isZero(final int n) {
			return n == 0;
		}
		
		/**
		 * Level n maps to n × experiencePerLevel; a repeated call overwrites the same keys, and a
		 * max below 1 loads nothing.
		 */
		public void loadLevels(final long experiencePerLevel, final int max) {
			long experience = 0L;
			int level = LevelController.flags[0];
			while (isLessOrEqual(level, max)) {
				experience += experiencePerLevel;
				this.cachedLevels.put(level, experience);
				++level;
			}
		}
		
		private static void initFlags() {
			(LevelController.flags = new int[2])[0] = " ".length();
			// Both shifted terms are equal, so the mask clears every bit and flags[1] is 0.
			LevelController.flags[1] = ((0x6e ^ 0x67) << "   ".length() & ~((0x85 ^ 0x8c) << "   ".length()));
		}
		
		public long getLevelExperience(final int level) {
			// Unknown levels return 0, so the unboxing get below runs only for keys that are
			// present.
			if (isZero(this.cachedLevels.containsKey(level) ? 1 : 0)) {
				return 0L;
			}
			return this.cachedLevels.get(level);
		}
		
		private static boolean isLessOrEqual(final int lhs, final int rhs) {
			return lhs <= rhs;
		}
		
		/**
		 * Equals the highest level only because loadLevels numbers from 1 without gaps.
		 */
		public int getFinalLevel() {
			return this.cachedLevels.size();
		}
		
		public boolean isMaxLevel(final int level) {
			// a level outside the loaded range counts as the max level
			final int n = isZero(this.cachedLevels.containsKey(level) ? 1 : 0) ? LevelController.flags[0] : LevelController.flags[1];
			// flags[1] is 0 and flags[0] is 1, so the low bit is set only for unloaded levels; no
			// loaded level, the last included, reports true.
			return (n & " ".length()) != 0x0;
		}
	}
}
