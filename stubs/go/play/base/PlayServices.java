/*
 * Stand-in for the maker's go.play.base library, which no registry serves: the game-services
 * interface (leaderboards, achievements, platform level data), with only the calls the game makes.
 */
package go.play.base;

public interface PlayServices {
	void submitScore(String leaderboardId, long score);

	void incrementAchievement(String achievementId, int steps);

	void unlockAchievement(String achievementId);

	void showLeaderboard(String leaderboardId);

	void showAllLeaderboards();

	void flushPending();

	String[] loadLevelData();

	String[] loadEntryData();
}
