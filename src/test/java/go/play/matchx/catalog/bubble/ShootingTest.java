/*
 * Plays shots on level 1 through the shared game, setting the current piece directly to choose
 * each colour. clear, put, fire and count are also used by the pause and level-end tests. Boards
 * are 8 by 13 cells, and index i is x + 8y.
 */
package go.play.matchx.catalog.bubble;

import static go.play.matchx.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;

import go.play.matchx.catalog.bubble.cluster.AimSolver;
import go.play.matchx.common.core.Piece;
import go.play.matchx.common.core.Piece.Type;
import go.play.matchx.common.screen.StateGame.State;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

public class ShootingTest {
	private StateGameBubble play;

	@Before
	public void openLevelOne() throws Exception {
		launch();
		play = openLevel(1);
	}

	/**
	 * Empties all 104 cells; nothing is left to reconnect, so updateConnectivity is not needed.
	 */
	static void clear(StateGameBubble play) throws Exception {
		call(() -> {
			for (int x = 0; x < 8; x++) {
				for (int y = 0; y < 13; y++) {
					play.board.removePiece(x, y);
				}
			}
			return null;
		});
	}

	/** Puts a bubble and drops what no longer hangs from the top row. */
	static void put(StateGameBubble play, int x, int y, Type type) throws Exception {
		call(() -> {
			play.board.getPiece(x, y).setType(type);
			play.board.updateConnectivity();
			return null;
		});
	}

	static void fire(StateGameBubble play, Type type, int x, int y) throws Exception {
		call(() -> play.currentPiece = new Piece(type));
		touch(play, x, y);
		// touch delivers press and release in one frame, so the shot is already in flight when
		// this is read.
		assertEquals(State.FiringBubble, call(() -> play.state));
		await(10, () -> play.state == State.Wait || play.state == State.End);
	}

	static int count(StateGameBubble play) throws Exception {
		return call(() -> {
			int n = 0;
			for (int i = 0; i < 8 * 13; i++) {
				n += play.board.getPiece(i).isEmpty() ? 0 : 1;
			}
			return n;
		});
	}

	@Test
	public void aimDragAndReleaseFiresABubbleThatBouncesAndSticks() throws Exception {
		int before = count(play);
		call(() -> play.touchDown(60, 540, 0, 0));
		assertTrue(call(() -> play.aiming));
		double first = call(() -> play.aimAngle);
		Sprite[] dots = field(play, "trajectorySprites");
		// blockedIndex above 0 shows a dot past the reflection; every dot must stay within x 48 to
		// 384.
		assertTrue("a dot is mirrored at the left wall", call(() -> play.blockedIndex) > 0);
		for (Sprite dot : dots) {
			assertTrue(dot.getX() >= 48 && dot.getX() <= 384);
		}
		call(() -> play.touchDragged(90, 560, 0));
		// Dragging re-aims, so the angle must move off its first value.
		assertNotEquals(first, call(() -> play.aimAngle), 1e-6);
		call(() -> play.currentPiece = new Piece(Type.sqWhite));
		call(() -> play.touchUp(90, 560, 0, 0));
		assertEquals(State.FiringBubble, call(() -> play.state));
		// One update at dt 0.016 must move the bubble exactly 12 pixels, whatever the direction.
		double[] step = call(() -> {
			float x = play.bubbleSprite.getX();
			float y = play.bubbleSprite.getY();
			play.update(0.016D);
			return new double[] { play.bubbleSprite.getX() - x, play.bubbleSprite.getY() - y };
		});
		assertEquals(12.0D, Math.hypot(step[0], step[1]), 1e-3);
		// Waits either for the bounce or for the shot to end, so a shot that never bounces fails
		// the next assertion instead of timing out.
		await(10, () -> play.movingLeft || play.state != State.FiringBubble);
		assertTrue("the shot bounced off the left wall", call(() -> play.movingLeft));
		await(10, () -> play.state == State.Wait);
		assertEquals(before + 1, count(play));
		int white = call(() -> {
			for (int i = 0; i < 8 * 13; i++) {
				if (play.board.getPiece(i).getType() == Type.sqWhite) {
					return i;
				}
			}
			return -1;
		});
		// A bubble in row 0, index below 8, counts as touching the ceiling.
		boolean touching = white < 8;
		for (Object n : call(() -> ((BubbleBoard) play.board).getNeighbors(white))) {
			touching |= !play.board.getPiece((Integer) n).isEmpty();
		}
		assertTrue("the bubble stuck beside another one", touching);
	}

	@Test
	public void aTapOnTheSwapAreaSwapsAndNeverFires() throws Exception {
		Piece current = call(() -> play.currentPiece);
		Piece next = call(() -> play.nextPiece);
		// A tap at y 700 only swaps current and next, and the state stays Wait.
		touch(play, 240, 700);
		assertSame(next, call(() -> play.currentPiece));
		assertSame(current, call(() -> play.nextPiece));
		assertEquals(State.Wait, call(() -> play.state));
	}

	@Test
	public void threeJoinedBubblesPopAndWhatNoLongerHangsDrops() throws Exception {
		clear(play);
		put(play, 3, 0, Type.sqYellow);
		put(play, 3, 1, Type.sqYellow);
		put(play, 3, 2, Type.sqYellow);
		put(play, 3, 3, Type.sqBlue);
		put(play, 2, 3, Type.sqBlue);
		put(play, 2, 4, Type.sqRed);
		// The expected next piece is taken before the shot, to check it becomes current
		// afterwards.
		Piece next = call(() -> play.nextPiece);
		call(() -> play.currentPiece = new Piece(Type.sqBlue));
		touch(play, 240, 300);
		await(10, () -> play.state == State.DisappearingGems);
		// Popped are the shot at (4,4) with the blues at (3,3) and (2,3), scoring 30 at multiplier
		// 1. There is one particle effect per popped bubble and a single floating text.
		assertEquals(1, (int) field(play, "comboMultiplier"));
		assertEquals(30, (int) call(() -> play.scoreCounter.getScore()));
		List<ParticleEffect> particles = field(play, "particles");
		assertEquals(3, particles.size());
		// the shot landed in cell (4,4), whose centre is (264, 265)
		assertEquals(264.0F, particles.get(0).getEmitters().get(0).getX(), 0.01F);
		assertEquals(265.0F, particles.get(0).getEmitters().get(0).getY(), 0.01F);
		assertEquals(1, ((List<?>) field(play, "floatingTexts")).size());
		await(10, () -> play.state == State.Wait);
		// The red at (2,4) hung only from (2,3), so it drops; the three yellows remain.
		assertEquals(3, count(play));
		assertTrue(call(() -> play.board.getPiece(2, 4).isEmpty()));
		assertSame(next, call(() -> play.currentPiece));
		Type drawn = call(() -> play.nextPiece.getType());
		// The new next piece is one of the colours that were on the board.
		assertTrue(drawn == Type.sqYellow || drawn == Type.sqBlue || drawn == Type.sqRed);
	}

	@Test
	public void everyEighthMissDropsTheCeilingOneRow() throws Exception {
		// none of these colours is on level 1, and no three of a colour land together
		Type[] colours = { Type.sqWhite, Type.sqBlue, Type.sqPurple };
		// Eight misses spread across the width; the loop checks that rowsDropped stays 0 before
		// each one.
		int[] xs = { 70, 130, 190, 250, 310, 370, 100, 340 };
		for (int i = 0; i < xs.length; i++) {
			assertEquals(0, (int) call(() -> play.rowsDropped));
			fire(play, colours[i % 3], xs[i], 400);
		}
		// The eighth miss drops the ceiling one row, resets shotsFired to 0, and moves row 0 from
		// 76 down to 118.
		assertEquals(1, (int) call(() -> play.rowsDropped));
		assertEquals(0, (int) call(() -> play.shotsFired));
		assertEquals(76.0F + 42.0F, call(() -> play.rowY(0)), 0.01F);
	}

	@Test
	public void theSolverPicksAShotThatPops() throws Exception {
		clear(play);
		for (int x = 0; x < 8; x++) {
			put(play, x, 0, Type.sqYellow);
		}
		put(play, 1, 1, Type.sqBlue);
		put(play, 1, 2, Type.sqBlue);
		// Blues at (1,1) and (1,2) under a full yellow row leave one blue shot that pops.
		AimSolver solver = new AimSolver(call(() -> play.board.getGrid()));
		CountDownLatch ready = new CountDownLatch(1);
		solver.listener = ready::countDown;
		// solve runs off the render thread; the listener counts down the latch once getAngle is
		// ready.
		solver.solve(Type.sqBlue, Type.sqYellow, 0);
		assertTrue(ready.await(5, TimeUnit.SECONDS));
		call(() -> play.currentPiece = new Piece(Type.sqBlue));
		call(() -> {
			// The solver's angle is measured from straight up, so π/2 is added before launching.
			play.launchAt(Math.PI / 2 + solver.getAngle());
			return null;
		});
		await(10, () -> play.state == State.Wait);
		solver.shutdown();
		assertEquals(30, (int) call(() -> play.scoreCounter.getScore()));
		// The three blues pop for 30, leaving only the eight yellows of row 0.
		assertEquals(8, count(play));
	}
}
