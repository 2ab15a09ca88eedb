/*
 * Base grid that keeps a piece, a square and a move record per cell in three parallel
 * [column][row] arrays. The arrays hold nothing until resetBoard fills every cell. Subclasses
 * supply refresh, updateConnectivity and newMatchList, which generate, collapse and getHint call.
 */
package go.play.matchx.common.core;

import java.util.ArrayList;

/**
 * A grid of pieces indexed [column][row]; a flat index is x + y * columns.
 */
public abstract class Board {
	/**
	 * Where a piece moves from and by how much, in cells, while it is animated.
	 */
	public static final class Move {
		public int startX;
		public int startY;
		public int deltaX;
		public int deltaY;
	}

	public int columns;
	public int rows;
	private final Piece[][] pieces;
	private final Square[][] squares;
	private final Move[][] moves;

	protected Board(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
		pieces = new Piece[columns][rows];
		squares = new Square[columns][rows];
		moves = new Move[columns][rows];
	}

	/**
	 * Empties every cell.
	 */
	protected void resetBoard() {
		// Each call puts new objects in every cell, but the arrays themselves stay the same, so a
		// holder of getGrid sees the new pieces.
		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < rows; y++) {
				pieces[x][y] = new Piece(Piece.Type.sqEmpty);
				squares[x][y] = new Square();
				moves[x][y] = new Move();
			}
		}
	}

	public final Piece[][] getGrid() {
		return pieces;
	}

	public final Piece getPiece(int x, int y) {
		return pieces[x][y];
	}

	public final Piece getPiece(int index) {
		// With 8 columns, index 19 is column 3, row 2.
		return pieces[index % columns][index / columns];
	}

	public final Square getSquare(int x, int y) {
		return squares[x][y];
	}

	public final Move[][] getMoves() {
		return moves;
	}

	public final void removePiece(int x, int y) {
		// The piece object stays in its cell and is emptied in place, with its boost cleared too.
		pieces[x][y].setType(Piece.Type.sqEmpty);
		pieces[x][y].setBoost(Piece.Boost.none);
	}

	/**
	 * Builds the board anew.
	 */
	public void generate() {
		refresh();
	}

	/**
	 * Ends every piece's movement.
	 */
	public void settle() {
		// Clears the moving flags only; Move records are left as they were.
		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < rows; y++) {
				pieces[x][y].movingX = false;
				pieces[x][y].movingY = false;
			}
		}
	}

	/**
	 * Runs after matched pieces were removed.
	 */
	public void collapse() {
		updateConnectivity();
	}

	/**
	 * Cells of a move worth showing the player; this board offers none.
	 */
	public ArrayList getHint() {
		return newMatchList();
	}

	public abstract void refresh();

	public abstract void updateConnectivity();

	public abstract ArrayList newMatchList();
}
