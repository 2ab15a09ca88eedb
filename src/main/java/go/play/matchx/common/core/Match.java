/*
 * A list of cells; getFirst throws when the list is empty.
 */
package go.play.matchx.common.core;

import java.util.ArrayList;

/**
 * The cells of one group of matching pieces.
 */
public final class Match extends ArrayList<CellPosition> {
	public CellPosition getFirst() {
		return get(0);
	}
}
