/*
 * Sizes the grid from the level's cells and copies their colours in; spec.cells must hold at least
 * one column.
 */
package go.play.matchx.common.core;

import go.play.matchx.common.config.LevelSpec;

/**
 * A board laid out from a level's cells: [column][row], -1 for an empty cell, 1..8 for a colour.
 */
public abstract class BoardBase extends Board {
	protected final LevelSpec spec;

	public BoardBase(LevelSpec spec) {
		super(spec.cells.length, spec.cells[0].length);
		this.spec = spec;
	}

	protected void fillBoard() {
		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < rows; y++) {
				// Zero and -1 cells are left as they are, which is empty after resetBoard.
				if (spec.cells[x][y] > 0) {
					getGrid()[x][y] = Piece.fromId(spec.cells[x][y]);
				}
			}
		}
	}
}
