/*
 * Runs level 1 under the computer player until State.End, then checks that shots and score were
 * recorded. It also checks that a retry leaves exactly one TickThread alive and that leaving the
 * level stops it.
 */
package go.play.matchx.catalog.bubble;

import static go.play.matchx.GameHarness.*;
import static org.junit.Assert.*;

import go.play.matchx.catalog.bubble.cluster.TickThread;
import go.play.matchx.common.screen.StateGame.State;

import org.junit.Test;

public class ComputerPlayerTest {
	@Test
	public void startedWithItsArgumentTheComputerPlaysALevelToItsEnd() throws Exception {
		clearSaves();
		launch("--computer");
		StateGameBubble play = openLevel(1);
		await(240, () -> play.state == State.End);
		assertTrue(call(() -> play.levelStats.getMoves()) > 0);
		assertTrue(call(() -> play.scoreCounter.getScore()) > 0);

		// Retry is at y 530 under a won table's three choices and at 450 under a lost table's two.
		touch(play, 240, call(() -> play.isBoardCleared()) ? 530 : 450); // "Retry"
		await(10, () -> play.state == State.Wait);
		// Gives a second player thread time to appear, if the retry were to start one.
		Thread.sleep(500);
		assertEquals("one computer player", 1, players());

		// The pause button; the pause popup's third row, at y 610, leaves for the level list.
		touch(play, 440, 40);
		touch(play, 240, 610); // "Levels"
		await(5, () -> players() == 0);
	}

	private static long players() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof TickThread).count();
	}
}
