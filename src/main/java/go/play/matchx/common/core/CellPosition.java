/*
 * Mutable cell coordinates with value equality; (2,3) hashes to 65, so changing a position used as
 * a hash key loses it.
 */
package go.play.matchx.common.core;

public final class CellPosition {
	public int x;
	public int y;

	public CellPosition() {
	}

	public CellPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CellPosition && ((CellPosition) o).x == x && ((CellPosition) o).y == y;
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}
}
