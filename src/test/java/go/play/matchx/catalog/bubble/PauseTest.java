/*
 * Opens the pause popup with the top-right button and with Escape, and checks that Back closes it.
 * It then uses each of the three rows: Resume at y 450, Restart at 530 and Levels at 610.
 */
package go.play.matchx.catalog.bubble;

import static go.play.matchx.GameHarness.*;
import static go.play.matchx.catalog.bubble.ShootingTest.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;

import go.play.matchx.common.core.Piece.Type;
import go.play.matchx.common.screen.StateGame.State;
import go.play.matchx.common.screen.StateGame.StatePopup;
import go.play.matchx.common.screen.StateLevels;

import org.junit.Test;

public class PauseTest {
	@Test
	public void thePausePopupResumesRestartsAndLeaves() throws Exception {
		launch();
		StateGameBubble play = openLevel(1);
		touch(play, 440, 40);
		assertEquals(StatePopup.ShowingPauseTable, call(() -> play.popupState));
		assertEquals("pause", events().events.get(events().events.size() - 1));
		touch(play, 240, 450); // "Resume"
		assertEquals(StatePopup.None, call(() -> play.popupState));

		call(() -> play.keyDown(Keys.ESCAPE));
		assertEquals(StatePopup.ShowingPauseTable, call(() -> play.popupState));
		call(() -> play.keyDown(Keys.BACK));
		assertEquals(StatePopup.None, call(() -> play.popupState));

		fire(play, Type.sqWhite, 240, 300);
		// The white shot adds a bubble to level 1's 38 without popping, so the restart shows as a
		// return to 38.
		assertEquals(39, count(play));
		touch(play, 440, 40);
		touch(play, 240, 530); // "Restart"
		await(10, () -> play.state == State.Wait);
		assertEquals(38, count(play));

		touch(play, 440, 40);
		touch(play, 240, 610); // "Levels"
		assertTrue(call(() -> game.getScreen()) instanceof StateLevels);
	}
}
