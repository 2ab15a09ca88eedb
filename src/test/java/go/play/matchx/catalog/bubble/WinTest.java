/*
 * Plays level 1 to a win through the game harness and checks each place the win is reported. It
 * wipes the saves, launches, opens level 1, empties the board, puts two blue pieces on row 3 and
 * fires one blue shot at them. It then waits for the won state and the score popup. Last, it
 * checks the score table, the share text, the last platform event, the leaderboard and achievement
 * calls, the saved preferences and the first row of the level list.
 */
package go.play.matchx.catalog.bubble;

import static go.play.matchx.GameHarness.*;
import static go.play.matchx.catalog.bubble.ShootingTest.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;

import go.play.matchx.common.core.Piece.Type;
import go.play.matchx.common.screen.StateGame.StatePopup;

import java.util.List;

import org.junit.Test;

public class WinTest {
	@Test
	public void aClearedBoardWinsStoresStarsAndShotsAndReportsThem() throws Exception {
		clearSaves();
		launch();
		StateGameBubble play = openLevel(1);
		assertEquals("Amazing! I win the level 1 .\r", play.getWinMessage());
		clear(play);
		put(play, 3, 0, Type.sqBlue);
		put(play, 3, 1, Type.sqBlue);
		fire(play, Type.sqBlue, 240, 300);
		await(10, () -> play.penguinState == PenguinState.STATE_GAME_WON);
		assertEquals(1, ((List<?>) field(play, "overlaySprites")).size());
		await(10, () -> play.popupState == StatePopup.ShowingScoreTable);
		assertArrayEquals(new String[] { "Level 1 won", "3 of 3 stars", "Shots 1", "Score 30" }, (String[]) field(call(() -> field(play, "scoreTable")), "lines"));
		assertEquals("Amazing! I get 30 points in easy mode.\r", play.buildShareText());
		assertEquals("win", events().events.get(events().events.size() - 1));
		assertTrue(services().calls.contains("submitScore YOUR_LEADERBOARD_ID_1 3"));
		assertEquals(3, (int) services().achievementSteps.get("YOUR_ACHIEVEMENT_ID_8"));
		LwjglPreferences saved = new LwjglPreferences("matchx");
		assertEquals(3, saved.getInteger("star0"));
		// score0 holds the shot count, 1, not the 30 points, which is why the level list below
		// reads "best 1 shots".
		assertEquals(1L, saved.getLong("score0"));

		touch(play, 240, 610); // "Levels"
		assertEquals("Level 1   3 of 3 stars   best 1 shots", ((String[]) field(call(() -> game.getScreen()), "rows"))[0]);
	}
}
