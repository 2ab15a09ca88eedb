/*
 * Mutable type and boost of a cell, plus flags for highlighting and movement; pieces match by type
 * alone.
 */
package go.play.matchx.common.core;

/**
 * One cell's content. Type ids follow the enum order, so id 1..8 are the eight colours that level
 * cells hold and id 0 is the empty cell.
 */
public final class Piece {
	public static enum Type {
		sqEmpty, sqRed, sqOrange, sqYellow, sqGreen, sqCyan, sqBlue, sqPurple, sqWhite,
		sqDown1, sqDown2, sqDown3, sqFixed1, sqFixed2, sqFixed3, sqNA
	}

	public static enum Boost {
		none, stBoost1, stBoost11, stBoost2, stBoost3
	}

	private Type type;
	private Boost boost;
	public boolean highlighted;
	public boolean movingX;
	public boolean movingY;

	public Piece(Type type) {
		this.type = type;
		this.boost = Boost.none;
	}

	public Piece(Piece other) {
		// Copies type and boost only; highlighted and the moving flags start false.
		this(other.type);
		boost = other.boost;
	}

	public static Piece fromId(int id) {
		// id 3 gives sqYellow; an id beyond the enum's 16 values throws.
		return new Piece(Type.values()[id]);
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Boost getBoost() {
		return boost;
	}

	public void setBoost(Boost boost) {
		this.boost = boost;
	}

	public boolean isEmpty() {
		return type == Type.sqEmpty;
	}

	/**
	 * Fixed pieces stay where they are.
	 */
	public boolean isLocked() {
		return type == Type.sqFixed1 || type == Type.sqFixed2 || type == Type.sqFixed3;
	}

	public boolean matches(Type other) {
		// Compares types only, so boosts never affect a match.
		return type == other;
	}

	public boolean matches(Piece other) {
		return matches(other.type);
	}

	public boolean sameColor(Piece other) {
		// False whenever this piece is empty, even against another empty piece.
		return !isEmpty() && matches(other);
	}
}
