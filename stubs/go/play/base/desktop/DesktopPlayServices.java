/*
 * Stand-in for the platform's game services (leaderboards, achievements, sign-in), which are not
 * rebuilt here: every call is recorded and printed, the best score submitted to each leaderboard
 * and the progress of each achievement are kept for this run, and the desktop has no platform
 * level data.
 */
package go.play.base.desktop;

import go.play.base.PlayServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DesktopPlayServices implements PlayServices {
	public final List<String> calls = new ArrayList<String>();
	public final Map<String, Long> bestScores = new HashMap<String, Long>();
	public final Map<String, Integer> achievementSteps = new HashMap<String, Integer>();
	public final Set<String> unlocked = new HashSet<String>();

	private void record(String call) {
		calls.add(call);
		System.out.println("[play services] " + call);
	}

	@Override
	public void submitScore(String leaderboardId, long score) {
		record("submitScore " + leaderboardId + " " + score);
		Long best = bestScores.get(leaderboardId);
		if (best == null || score > best) {
			bestScores.put(leaderboardId, score);
		}
	}

	@Override
	public void incrementAchievement(String achievementId, int steps) {
		record("incrementAchievement " + achievementId + " " + steps);
		Integer done = achievementSteps.get(achievementId);
		achievementSteps.put(achievementId, (done == null ? 0 : done) + steps);
	}

	@Override
	public void unlockAchievement(String achievementId) {
		record("unlockAchievement " + achievementId);
		unlocked.add(achievementId);
	}

	@Override
	public void showLeaderboard(String leaderboardId) {
		// A leaderboard with no submitted score logs as "best null", which is what GameServiceTest
		// expects.
		record("showLeaderboard " + leaderboardId + " best " + bestScores.get(leaderboardId));
	}

	@Override
	public void showAllLeaderboards() {
		record("showAllLeaderboards " + bestScores);
	}

	@Override
	public void flushPending() {
		record("flushPending");
	}

	@Override
	public String[] loadLevelData() {
		return new String[0];
	}

	@Override
	public String[] loadEntryData() {
		return new String[0];
	}
}
