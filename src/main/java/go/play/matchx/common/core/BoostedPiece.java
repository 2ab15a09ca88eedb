/*
 * An immutable record of cell and boost, so the boost is kept even after the piece there is
 * cleared.
 */
package go.play.matchx.common.core;

import go.play.matchx.common.core.Piece.Boost;

/**
 * A boosted piece caught in a match, at its cell.
 */
public final class BoostedPiece {
	public final int x;
	public final int y;
	private final Boost boost;

	public BoostedPiece(int x, int y, Boost boost) {
		this.x = x;
		this.y = y;
		this.boost = boost;
	}

	public Boost getBoost() {
		return boost;
	}
}
