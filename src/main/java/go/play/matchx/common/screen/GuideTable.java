/*
 * Implemented by tutorial popups; touches arrive already mapped to a board cell.
 */
package go.play.matchx.common.screen;

import go.play.matchx.common.core.CellPosition;

/**
 * A tutorial popup that follows touches on the board cells.
 */
public interface GuideTable {
	void draw();

	boolean onTouchDown(CellPosition cell);

	boolean onTouchDragged(CellPosition cell);

	void reset();
}
