/*
 * A caller hands solve the bubble to shoot, the next one and the rows dropped, then either polls
 * isBusy or waits for the listener's wake, and reads getAngle. The worker copies the request under
 * the lock and pauses. It then rebuilds a board from the shared pieces array, simulates every
 * candidate and publishes the angle before clearing busy.
 */
package go.play.matchx.catalog.bubble.cluster;

import go.play.matchx.catalog.bubble.BubbleBoard;
import go.play.matchx.catalog.bubble.StateGameBubble;
import go.play.matchx.common.config.LevelSpec;
import go.play.matchx.common.core.Piece;

/**
 * Picks the computer player's shot on a thread of its own. Angles are taken from straight up,
 * positive to the right, within the launcher's range of +-MAX_ANGLE. Each candidate shot is
 * followed as StateGameBubble.update moves it to the cell it would fill, that cell is judged with
 * Cluster.computeCluster, and the best angle is kept; the listener is woken once it is ready.
 */
public final class AimSolver implements Runnable {
	private static final double MAX_ANGLE = Math.PI / 2 - 0.12D;
	private static final int CANDIDATES = 120;
	private static final int BUBBLE = 48;
	private static final int ROW = BUBBLE - 6;
	/**
	 * A pause before each answer, so the listener is waiting when it is woken and the shots come
	 * at a pace a player can follow.
	 */
	private static final long THINK_MILLIS = 150L;

	public TickListener listener;
	private final Piece[][] pieces;
	private boolean running = true;
	/**
	 * Volatile like angle, which is written first, so a thread that sees busy false also sees the
	 * new angle.
	 */
	private volatile boolean busy;
	private volatile double angle;
	private Piece.Type current;
	private Piece.Type next;
	private int rowsDropped;

	public AimSolver(Piece[][] pieces) {
		this.pieces = pieces;
		Thread worker = new Thread(this, "AimSolver");
		worker.setDaemon(true);
		worker.start();
	}

	/**
	 * busy turns true here and false once the worker has published an angle; notify wakes the
	 * worker waiting in run.
	 */
	public synchronized void solve(Piece.Type current, Piece.Type next, int rowsDropped) {
		this.current = current;
		this.next = next;
		this.rowsDropped = rowsDropped;
		busy = true;
		notify();
	}

	public boolean isBusy() {
		return busy;
	}

	public double getAngle() {
		return angle;
	}

	/**
	 * The worker stops at its next wait, so a solve already under way still finishes and wakes the
	 * listener first.
	 */
	public synchronized void shutdown() {
		running = false;
		notify();
	}

	@Override
	public void run() {
		try {
			while (true) {
				Piece.Type shot;
				Piece.Type following;
				int dropped;
				synchronized (this) {
					while (running && !busy) {
						wait();
					}
					if (!running) {
						return;
					}
					shot = current;
					following = next;
					dropped = rowsDropped;
				}
				Thread.sleep(THINK_MILLIS);
				angle = bestAngle(snapshot(), shot, following, dropped);
				busy = false;
				if (listener != null) {
					listener.wake();
				}
			}
		} catch (InterruptedException e) {
			// An interrupt ends the worker with busy cleared, so pollers are not left waiting;
			// angle keeps its last value.
			busy = false;
		}
	}

	/**
	 * A board of its own holding the colours now on the game's board, so the game may go on while
	 * the shots are judged.
	 */
	private BubbleBoard snapshot() {
		// Cells follow the level format: -1 for empty, otherwise the type's ordinal, which for the
		// colours is 1..8 as Piece.fromId reads it.
		LevelSpec spec = new LevelSpec(null);
		spec.cells = new byte[pieces.length][pieces[0].length];
		for (int x = 0; x < pieces.length; x++) {
			for (int y = 0; y < pieces[0].length; y++) {
				spec.cells[x][y] = pieces[x][y].isEmpty() ? -1 : (byte) pieces[x][y].getType().ordinal();
			}
		}
		BubbleBoard board = new BubbleBoard(spec);
		board.generate();
		return board;
	}

	/**
	 * Returns the offset from straight up, not the launcher angle; landingCell is given PI/2 plus
	 * that offset.
	 */
	private static double bestAngle(BubbleBoard board, Piece.Type shot, Piece.Type following, int dropped) {
		// Cluster reaches diagonally to x+1 from even rows, so it counts the columns of this board,
		// whose odd rows are the shifted ones, from the right: it is handed the board mirrored.
		Piece[][] mirrored = new Piece[board.columns][];
		for (int x = 0; x < board.columns; x++) {
			mirrored[board.columns - 1 - x] = board.getGrid()[x];
		}
		double best = 0.0D;
		int bestScore = Integer.MIN_VALUE;
		// from straight up outwards, so that of equal shots the most direct is kept
		for (int i = 0; i <= CANDIDATES; i++) {
			// i 0 gives 0, then the sign alternates: i 1 and 2 give -MAX_ANGLE/60 and
			// +MAX_ANGLE/60, on up to i 119 and 120 at -MAX_ANGLE and +MAX_ANGLE, 121 shots in
			// all.
			double candidate = (i % 2 == 0 ? 1 : -1) * MAX_ANGLE * ((i + 1) / 2) / (CANDIDATES / 2);
			int cell = landingCell(board, Math.PI / 2 + candidate, dropped);
			int score = judge(mirrored, board.columns - 1 - cell % board.columns, cell / board.columns, shot, following,
					dropped);
			if (score > bestScore) {
				bestScore = score;
				best = candidate;
			}
		}
		return best;
	}

	/**
	 * Popping scores above everything else, more for every bubble popped or dropped; a shot that
	 * pops nothing is better high up and beside its own colour, best when the next bubble shares
	 * it, and worst when it would end the level.
	 */
	private static int judge(Piece[][] grid, int x, int y, Piece.Type shot, Piece.Type following, int dropped) {
		int[][] cluster = Cluster.computeCluster(x, y, shot, grid);
		int popped = 0;
		int loose = 0;
		int group = 0;
		for (int cx = 0; cx < grid.length; cx++) {
			for (int cy = 0; cy < grid[0].length; cy++) {
				if (cluster[cx][cy] == 2) {
					popped++;
				} else if (cluster[cx][cy] == 5) {
					loose++;
				} else if (cluster[cx][cy] == 1) {
					group++;
				}
			}
		}
		if (popped > 0) {
			// Three popped and two dropped score 1000 + 30 + 40 = 1070, above any shot that pops
			// nothing.
			return 1000 + 10 * popped + 20 * loose;
		}
		// Row 12 - dropped or lower counts as ending the level; with 2 rows dropped that is row 10
		// onwards.
		if (y >= 12 - dropped) {
			return -1000;
		}
		// A group of 2 in row 3 with a matching next bubble gives 40 + 10 - 3 = 47; each lower row
		// costs one point.
		return 20 * group + (group > 1 && shot == following ? 10 : 0) - y;
	}

	/**
	 * The cell a shot fired at the launcher angle fills: 12-unit steps from (216,604), bouncing at
	 * x 48 and 384, stopping beside a bubble or above the ceiling. The position is kept in floats,
	 * as the bubble's sprite keeps it.
	 */
	private static int landingCell(BubbleBoard board, double aim, int dropped) {
		float x = 216;
		float y = 604;
		boolean movingLeft = false;
		// At PI/2 the step is delX 0 and delY -12, straight up on the y-down screen; angles past
		// PI/2 make delX positive, to the right.
		double delX = 12 * -Math.cos(aim);
		double delY = 12 * -Math.sin(aim);
		while (true) {
			double nextX = x + (movingLeft ? -delX : delX);
			double aX = x + BUBBLE / 2 + (movingLeft ? -delX : delX);
			if (nextX >= 432 - BUBBLE || nextX <= 48) {
				movingLeft = !movingLeft;
				nextX = x + (movingLeft ? -delX : delX);
				aX = nextX + BUBBLE / 2;
			}
			double nextY = y + delY;
			double aY = y + BUBBLE / 2 + delY;
			x = (float) nextX;
			y = (float) nextY;
			// aX and aY are the bubble's centre, half a bubble in from the sprite's top-left; the
			// ceiling sits 42 pixels lower for each dropped row.
			if (touches(board, aX, aY, dropped) || nextY < 76 + dropped * ROW) {
				return cellAt(board, (int) aX, (int) aY, dropped);
			}
		}
	}

	private static boolean touches(BubbleBoard board, double px, double py, int dropped) {
		for (Object n : board.getNeighbors(cellAt(board, (int) px, (int) py, dropped))) {
			int gx = (Integer) n % board.columns;
			int gy = (Integer) n / board.columns;
			if (!board.getPiece(gx, gy).isEmpty()) {
				// Neighbour (gx, gy) is centred at x 48 + 48*gx, plus 24 on odd rows, plus 24, and
				// at y 76 + 42*(dropped + gy) + 21.
				double dx = 48 + BUBBLE * gx + gy % 2 * BUBBLE / 2 + BUBBLE / 2 - px;
				double dy = 76 + (dropped + gy) * ROW + ROW / 2 - py;
				if (dx * dx + dy * dy < StateGameBubble.collisionRadiusSquared) {
					return true;
				}
			}
		}
		return false;
	}

	private static int cellAt(BubbleBoard board, int wx, int wy, int dropped) {
		// For wx 240, wy 160 and no dropped rows: row 84/42 = 2, column 192/48 = 4, index
		// 2*columns + 4; points off the grid clamp to an edge cell.
		int ry = (wy - 76 - dropped * ROW) / ROW;
		int cx = (wx - 48 - (ry % 2) * BUBBLE / 2) / BUBBLE;
		cx = Math.max(0, Math.min(board.columns - 1, cx));
		ry = Math.max(0, Math.min(board.rows - 1, ry));
		return board.columns * ry + cx;
	}
}
