/*
 * Stand-in for the maker's go.play.lib library: a rectangular touch area in world units.
 */
package go.play.lib.ui.input;

import com.badlogic.gdx.math.Rectangle;

public class ClickArea {
	private final Rectangle bounds;

	public ClickArea(Rectangle bounds) {
		this.bounds = bounds;
	}

	public boolean contains(int x, int y) {
		return bounds.contains(x, y);
	}
}
