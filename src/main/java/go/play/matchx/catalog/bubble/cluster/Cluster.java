/*
 * Flood-fills the staggered 8-column, 13-row board from one cell to find the same-type group
 * joined to it. It then flood-fills from the top row to find which other pieces stay attached, and
 * returns one code per cell. mark and tagNonvoid queue neighbours by writing -1, and each loop
 * rescans the board until a pass settles nothing new.
 */
package go.play.matchx.catalog.bubble.cluster;

import go.play.matchx.common.core.Piece;

public final class Cluster {

	// tags the non-empty neighbours of a cell on the staggered grid
	private static void mark(int column, int row,

			Piece[][] pieces, int[][] grid, boolean anchoring) {

		if (column > 0) {
			tagNonvoid(column - 1, row,

					pieces, grid, anchoring);
		}
		if (column < 8 - 1) {
			tagNonvoid(column + 1, row,

					pieces, grid, anchoring);
		}

		if (row > 0) {
			tagNonvoid(column, row - 1,

					pieces, grid, anchoring);

			// Even rows reach their diagonal neighbours at column+1 and odd rows reach them at
			// column-1, matching the staggered layout.
			if (row % 2 == 0)
			{
				if (column < 8 - 1) {
					tagNonvoid(column + 1, row - 1,

							pieces, grid, anchoring);
				}
			} else if (column > 0) {
				tagNonvoid(column - 1, row - 1,

						pieces, grid, anchoring);
			}
		}
		if (row < 13 - 1) {
			tagNonvoid(column, row + 1,

					pieces, grid, anchoring);

			if (row % 2 == 0)
			{
				if (column < 8 - 1) {
					tagNonvoid(column + 1, row + 1,

							pieces, grid, anchoring);
				}
			} else if (column > 0) {
				tagNonvoid(column - 1, row + 1,

						pieces, grid, anchoring);
			}
		}
	}

	public static int[][] computeCluster( int column,
			 int row,  Piece.Type type,

			Piece[][] pieces
			) {
		int[][] grid = new int[8][13];

		int size;
		int filled = 1;
		size = 1;
		// The start cell counts toward size without an emptiness or type check.
		grid[column][row] = 2;
		mark(column, row, pieces, grid, false);
		// grow the cluster of pieces of the same type
		while (filled != 0) {
			filled = 0;
			for (int x = 0; x < 8; x++) {
				for (int y = 0; y < 13; y++) {
					// A queued cell either joins the group and queues its own neighbours, or
					// becomes -2 so it is never queued again in this phase.
					if (grid[x][y] == -1) {
						if (!pieces[x][y].isEmpty()

								&& pieces[x][y].matches(type)) {

							grid[x][y] = 2;
							mark(x, y, pieces, grid, false);
							size++;
							filled = 1;
						} else {
							grid[x][y] = -2;
						}
					}
				}
			}
		}

		// pieces in the top row are anchored
		for (int x = 0; x < 8; x++) {
			Piece piece = pieces[x][0];
			// Group cells (2) are not anchors, and the spread below never crosses them, so pieces
			// hanging only from the group count as unattached.
			if ((!piece.isEmpty()) && (
					(grid[x][0] == 0) || (grid[x][0] == -2))) {
				grid[x][0] = -1;
			}
		}
		filled = 1;
		// spread the anchoring to every connected piece
		while (filled != 0) {
			filled = 0;
			for (int x = 0; x < 8; x++) {
				for (int y = 0; y < 13; y++) {
					if (grid[x][y] == -1) {
						grid[x][y] = 3;
						mark(x, y, pieces, grid, true);
						filled = 1;
					}
				}
			}
		}
		// Final codes are 3 for anchored, 2 for a group of three or more, 1 for a smaller group,
		// and 5 or 4 for unattached pieces, chosen the same way; e.g. a pair leaves its cells at 1
		// and any cut-off pieces at 4.
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 13; y++) {
				if ((!pieces[x][y].isEmpty()) && (
						(grid[x][y] == 0) || (grid[x][y] == -2))) {
					if (size >= 3) {
						grid[x][y] = 5;
					} else {
						grid[x][y] = 4;
					}
				}
				if ((grid[x][y] == 2) && (size < 3)) {
					grid[x][y] = 1;
				}
			}
		}
		return grid;
	}

	private static void tagNonvoid(int column, int row,

			Piece[][] pieces, int[][] grid, boolean anchoring) {
		if (anchoring) {
			// While anchoring, pieces already rejected from the group (-2) may be queued again.
			if ( !pieces[column][row].isEmpty()

					&& (
					(grid[column][row] == 0) || (grid[column][row] == -2))) {

				grid[column][row] = -1;
			}
		} else if (( !pieces[column][row].isEmpty())

				&& (grid[column][row] == 0)) {

			grid[column][row] = -1;
		}
	}
}
