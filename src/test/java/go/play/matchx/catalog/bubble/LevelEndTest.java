/*
 * Drives level 1 to both endings through the shared game, from deleted saves and a freshly opened
 * level. A loss comes from firing until the state leaves Wait. A win comes from clearing the board
 * down to two blue bubbles and completing the trio.
 */
package go.play.matchx.catalog.bubble;

import static go.play.matchx.GameHarness.*;
import static go.play.matchx.catalog.bubble.ShootingTest.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;

import go.play.matchx.common.core.Piece.Type;
import go.play.matchx.common.screen.StateGame.State;
import go.play.matchx.common.screen.StateGame.StatePopup;
import go.play.matchx.common.screen.StateLevels;

import org.junit.Before;
import org.junit.Test;

public class LevelEndTest {
	private StateGameBubble play;

	@Before
	public void openLevelOne() throws Exception {
		clearSaves();
		launch();
		play = openLevel(1);
	}

	/** Leaves two blue bubbles under the ceiling and pops them with a third, fired straight up. */
	private void win() throws Exception {
		clear(play);
		put(play, 3, 0, Type.sqBlue);
		put(play, 3, 1, Type.sqBlue);
		fire(play, Type.sqBlue, 240, 300);
		await(10, () -> play.popupState == StatePopup.ShowingScoreTable);
	}

	private String[] tableLines() throws Exception {
		// The score table is fetched on the game thread, and its lines array is then read
		// reflectively.
		return field(call(() -> field(play, "scoreTable")), "lines");
	}

	@Test
	public void aMissOnTheBottomRowLosesKeepsTheBestScoreAndPauses() throws Exception {
		fire(play, Type.sqCyan, 240, 300);
		assertEquals(50, (int) call(() -> play.scoreCounter.getScore()));
		Type[] colours = { Type.sqWhite, Type.sqBlue, Type.sqPurple };
		// Fires white, blue and purple in turn until the state leaves Wait; needing more than
		// eight shots fails the test.
		for (int i = 0; call(() -> play.state) == State.Wait; i++) {
			assertTrue(i < 8);
			fire(play, colours[i % 3], 240, 300);
		}
		await(10, () -> play.popupState == StatePopup.ShowingScoreTable);
		assertEquals("Level 1 lost", tableLines()[0]);
		// The best score kept at the loss equals the 50 from the first shot.
		assertEquals(50L, (long) call(() -> play.getBestScore()));
		// The loss is also saved to the matchx preferences under highlevel.
		assertEquals(50L, new LwjglPreferences("matchx").getLong("highlevel"));
		// The last event sent to the listener is pause.
		assertEquals("pause", events().events.get(events().events.size() - 1));
	}

	@Test
	public void theScoreTableRetriesGoesOnAndGoesBack() throws Exception {
		win();
		touch(play, 240, 530); // "Retry"
		await(10, () -> play.state == State.Wait);
		assertEquals(1, play.getLevelNumber());
		// The retry rebuilt level 1 with its 38 bubbles.
		assertEquals(38, count(play));
		win();
		touch(play, 240, 450); // "Next level"
		await(10, () -> play.state == State.Wait);
		assertEquals(2, play.getLevelNumber());
		win();
		// A key press on the open score table leaves for the level list.
		call(() -> play.keyDown(131));
		assertTrue(call(() -> game.getScreen()) instanceof StateLevels);
	}
}
