/*
 * Calls each GameService helper on a desktop services object that records its calls, then compares
 * the recorded log, in order, with the expected calls.
 */
package go.play.matchx.common.config;

import static org.junit.Assert.*;

import go.play.base.desktop.DesktopPlayServices;

import java.util.Arrays;

import org.junit.Test;

public class GameServiceTest {
	@Test
	public void callsReachThePlayServices() {
		DesktopPlayServices services = new DesktopPlayServices();
		GameService.submitLeaderboard(services);
		GameService.submitLeaderboard(services, "other");
		GameService.unlockAchievements(services, 31);
		GameService.unlockAchievements(services, 30);
		GameService.incrementSteps(services, 2);
		GameService.flushPending(services);
		// The log shows that unlockAchievements with 31 logs one unlock and with 30 logs none,
		// that incrementSteps(2) adds 2 to three achievements, and that submitLeaderboard logs a
		// showLeaderboard call.
		assertEquals(Arrays.asList("showLeaderboard YOUR_LEADERBOARD_ID_1 best null", "showLeaderboard other best null",
				"unlockAchievement YOUR_ACHIEVEMENT_ID_2", "incrementAchievement YOUR_ACHIEVEMENT_ID_6 2",
				"incrementAchievement YOUR_ACHIEVEMENT_ID_7 2", "incrementAchievement YOUR_ACHIEVEMENT_ID_8 2",
				"flushPending"), services.calls);
		assertEquals("default", GameService.getLeaderboardId(1));
	}
}
