/*
 * A mutable position and size; position starts at zero.
 */
package go.play.matchx.common.core.util.cursor;

/**
 * A position within a sequence of a given size.
 */
public class Cursor {
	public long position;
	public long size;

	public Cursor(long size) {
		this.size = size;
	}
}
