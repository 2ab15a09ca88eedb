/*
 * Checks level parsing, board geometry, connectivity, clustering and score keeping directly on
 * BubbleCatalog, BubbleBoard and Cluster. Each test builds a fresh catalog over a new MainGame
 * with its own cleared preferences store, so saved progress cannot leak in from other runs or
 * tests. Cells are addressed as (x, y) or as the index x + 8y.
 */
package go.play.matchx.catalog.bubble;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;

import go.play.base.desktop.DesktopEventListener;
import go.play.base.desktop.DesktopPlayServices;
import go.play.matchx.MainGame;
import go.play.matchx.catalog.bubble.cluster.Cluster;
import go.play.matchx.common.config.LevelSpec;
import go.play.matchx.common.core.Piece.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules under the bubble game that need no window: levels as read from data/levels.txt, the
 * staggered board, clusters, and what a won level keeps.
 */
public class BubbleRulesTest {
	private DesktopPlayServices services;
	private BubbleCatalog catalog;

	@Before
	public void readTheLevels() {
		// No application is started, so the file module is set by hand before the catalog reads
		// level data.
		Gdx.files = new LwjglFiles();
		services = new DesktopPlayServices();
		MainGame game = new MainGame(services, new DesktopEventListener(), false);
		game.preferences = new LwjglPreferences("rules");
		game.preferences.clear();
		catalog = new BubbleCatalog(game);
	}

	/**
	 * Copies row y across the eight columns of the spec's cells, which are indexed [x][y].
	 */
	private static byte[] row(LevelSpec spec, int y) {
		byte[] cells = new byte[8];
		for (int x = 0; x < 8; x++) {
			cells[x] = spec.cells[x][y];
		}
		return cells;
	}

	private BubbleBoard board(int level) {
		BubbleBoard board = new BubbleBoard(catalog.loadLevel(level));
		board.generate();
		return board;
	}

	@Test
	public void levelsAreReadAlignedAndRemappedToTheLevelsColours() {
		assertEquals(3, catalog.getLevelCount());
		LevelSpec one = catalog.loadLevel(1);
		assertArrayEquals(new byte[] { 1, 1, 2, 2, 3, 3, 4, 4 }, row(one, 0));
		// odd rows hold seven cells and are moved back to column 0
		assertArrayEquals(new byte[] { 1, 1, 2, 2, 3, 3, 4, -1 }, row(one, 1));
		assertArrayEquals(new byte[] { -1, -1, -1, -1, -1, -1, -1, -1 }, row(one, 12));
		// level 2 uses all five colours, so 6, 7 and 8 wrap round to 1, 2 and 3
		assertArrayEquals(new byte[] { 1, 1, 2, 2, 3, 3, 1, 1 }, row(catalog.loadLevel(2), 0));
		// level 3 leaves colour 3 unused, and its 8 takes it
		assertArrayEquals(new byte[] { 3, 3, 1, 1, 2, 2, 3, 3 }, row(catalog.loadLevel(3), 0));
	}

	@Test
	public void neighboursFollowTheStaggerAndLooseBubblesDrop() {
		BubbleBoard board = board(3);
		// Neighbours come as left, right, the two above and the two below. The odd row 1 reaches
		// columns x and x+1, so cell 9, at (1,1), touches 1, 2, 17 and 18.
		assertEquals(Arrays.asList(8, 10, 1, 2, 17, 18), board.getNeighbors(9));
		// An even row reaches columns x and x−1 instead, so cell 18, at (2,2), touches 10, 9, 26
		// and 25.
		assertEquals(Arrays.asList(19, 17, 10, 9, 26, 25), board.getNeighbors(18));
		assertEquals(1, catalog.loadLevel(3).cells[3][7]);
		// generate drops bubbles that the level lists but that hang from nothing, which is why the
		// lowest filled row is 5 and not 7.
		assertTrue("the bubble on row 7 hangs from nothing", board.getPiece(3, 7).isEmpty());
		assertEquals(5, board.lowestFilledRow);

		// Three of the eight top cells are emptied, two by removePiece and one by setType; the
		// bubble at (0,5) still hangs from the rest.
		board.removePiece(3, 0);
		board.removePiece(4, 0);
		board.getPiece(7, 0).setType(Type.sqEmpty);
		board.updateConnectivity();
		assertFalse(board.getPiece(0, 5).isEmpty());
		Set<Type> left = new HashSet<Type>();
		for (Object cell : board.spawnCells) {
			left.add(board.getPiece((Integer) cell).getType());
		}
		// Over twenty draws, pickRandomPiece offers only colours still present among the spawn
		// cells.
		for (int i = 0; i < 20; i++) {
			assertTrue(left.contains(board.pickRandomPiece().getType()));
		}
		for (int x = 0; x < 8; x++) {
			board.removePiece(x, 0);
		}
		// With the whole top row gone nothing hangs, so updateConnectivity empties the spawn cells
		// and lowestFilledRow falls to 0.
		board.updateConnectivity();
		assertTrue(board.spawnCells.isEmpty());
		assertEquals(0, board.lowestFilledRow);
	}

	@Test
	public void clustersGrowOverOneColourOnly() {
		BubbleBoard board = board(1);
		ArrayList<Integer> group = new ArrayList<Integer>();
		// cyan cells 4..7 of row 4, joined by a cyan landing in row 5, column 3
		board.getPiece(3, 5).setType(Type.sqCyan);
		board.collectCluster(group, 3 + 5 * 8);
		// Cell 43 is (3,5); the odd row 5 reaches up to 36, and from there the group runs along
		// row 4 to 39.
		assertEquals(new HashSet<Integer>(Arrays.asList(43, 36, 37, 38, 39)), new HashSet<Integer>(group));

		// a white bubble hanging under the cyan row is loose once the cyan group would pop
		board.getPiece(5, 5).setType(Type.sqWhite);
		int[][] judged = Cluster.computeCluster(4, 5, Type.sqCyan, board.getGrid());
		// The test pins the codes computeCluster assigns. The cluster cells (4,5) and (7,4) share
		// one code, the white bubble at (5,5) gets another, and the top cell (0,0) a third.
		assertEquals(2, judged[4][5]);
		assertEquals(2, judged[7][4]);
		assertEquals(5, judged[5][5]);
		assertEquals(3, judged[0][0]);
		assertEquals(0, judged[0][6]);
		int[][] small = Cluster.computeCluster(4, 5, Type.sqBlue, board.getGrid());
		// Judged as blue, the cyan cell (4,5) and the white bubble both get codes unlike the cyan
		// case.
		assertEquals(1, small[4][5]);
		assertEquals(3, small[5][5]);

		// a column hanging down to the bottom row stays linked to the top all the way
		for (int y = 5; y < 13; y++) {
			board.getPiece(0, y).setType(Type.sqWhite);
		}
		// Even the bottom cell of a column joined to row 0 gets the same code as the top cell
		// (0,0).
		assertEquals(3, Cluster.computeCluster(4, 5, Type.sqCyan, board.getGrid())[0][12]);
	}

	@Test
	public void aWonLevelKeepsItsBestStarsAndFewestShots() {
		// updateScore keeps the fewest shots per level, and scores is indexed by level − 1. 9
		// after 7 keeps 7, and 4 then replaces it.
		catalog.updateScore(1, 7);
		catalog.updateScore(1, 9);
		assertEquals(7L, catalog.scores[0]);
		catalog.updateScore(1, 4);
		assertEquals(4L, catalog.scores[0]);

		catalog.updateStars(2, 1);
		catalog.updateStars(2, 3);
		catalog.updateStars(2, 2);
		assertEquals(3, catalog.stars[1]);
		// Only the two raises, to 1 and then to 3 stars, reach the services. The lower 2 and the
		// updateScore calls add no entries.
		assertEquals(Arrays.asList("submitScore YOUR_LEADERBOARD_ID_1 1", "incrementAchievement YOUR_ACHIEVEMENT_ID_6 1",
				"incrementAchievement YOUR_ACHIEVEMENT_ID_7 1", "incrementAchievement YOUR_ACHIEVEMENT_ID_8 1",
				"submitScore YOUR_LEADERBOARD_ID_1 3", "incrementAchievement YOUR_ACHIEVEMENT_ID_6 2",
				"incrementAchievement YOUR_ACHIEVEMENT_ID_7 2", "incrementAchievement YOUR_ACHIEVEMENT_ID_8 2"),
				services.calls);
	}
}
