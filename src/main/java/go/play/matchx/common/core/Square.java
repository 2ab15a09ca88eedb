/*
 * Holds one cell's bar, which starts as none.
 */
package go.play.matchx.common.core;

/**
 * The ground under a cell, which may carry a bar.
 */
public final class Square {
	public static enum Bar {
		none, stObstacle1
	}

	private Bar bar = Bar.none;

	public Bar getBar() {
		return bar;
	}
}
