/*
 * Saves a result for the second level, launches, and checks that the level list shows it. It then
 * touches the first row and follows that level as it starts. It logs each distinct play state
 * until Wait, to show that the initial pieces are placed before the target is shown. Last, it
 * checks the target texts, the pieces in the first two board rows, and that both launcher colours
 * occur on the board.
 */
package go.play.matchx.common.screen;

import static go.play.matchx.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;

import go.play.matchx.catalog.bubble.StateGameBubble;
import go.play.matchx.common.core.Piece.Type;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class OpenLevelTest {
	@Test
	public void theListShowsSavedStarsAndOpensTheChosenLevel() throws Exception {
		clearSaves();
		LwjglPreferences saved = new LwjglPreferences("matchx");
		// Save keys count from 0, so star1 and score1 fill the second row, which reads "Level 2"
		// below.
		saved.putInteger("star1", 2);
		saved.putLong("score1", 9);
		saved.flush();
		launch();
		await(10, () -> game.getScreen() instanceof StateLevels);
		String[] rows = call(() -> ((StateLevels) game.getScreen()).rows);
		assertEquals(3, rows.length);
		assertEquals("Level 2   2 of 3 stars   best 9 shots", rows[1]);

		touch((StateLevels) game.getScreen(), 240, 140);
		StateGameBubble play = play();
		List<StateGame.State> seen = new ArrayList<StateGame.State>();
		await(10, () -> {
			// A state is appended only when it differs from the last one, so seen lists states in
			// order and indexOf finds each state's first appearance.
			if (seen.isEmpty() || seen.get(seen.size() - 1) != play.state) {
				seen.add(play.state);
			}
			return play.state == StateGame.State.Wait;
		});
		assertTrue(seen.toString(), seen.indexOf(StateGame.State.InitialGems) < seen.indexOf(StateGame.State.ShowingTarget));
		assertArrayEquals(new String[] { "Level 1", "Clear the board" }, play.getTargetTexts());
		// "00112233" on row 0, and the seven cells of odd row 1 are aligned to column 0
		assertEquals(Type.sqRed, play.board.getPiece(0, 0).getType());
		assertEquals(Type.sqGreen, play.board.getPiece(7, 0).getType());
		assertEquals(Type.sqGreen, play.board.getPiece(6, 1).getType());
		assertTrue(play.board.getPiece(7, 1).isEmpty());
		// the launcher holds colours drawn from the board
		Set<Type> colours = new HashSet<Type>();
		for (int i = 0; i < 8 * 13; i++) {
			colours.add(play.board.getPiece(i).getType());
		}
		assertTrue(colours.contains(play.getCurrentType()) && colours.contains(play.getNextType()));
	}
}
