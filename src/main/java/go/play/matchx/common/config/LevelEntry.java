/*
 * Only owner is fixed at construction and visible to the package alone; the public arrays stay
 * null until they are assigned.
 */
package go.play.matchx.common.config;

/**
 * One parsed entry of the entry data; see LevelManager.parseEntry for the format.
 */
public final class LevelEntry {
	final LevelManager owner;
	public int groupId;
	public String[] tags;
	public int[] cellIndices;
	public int[] cellValues;
	public int[] orderKeys;
	public int[] bounds;

	public LevelEntry(LevelManager owner) {
		this.owner = owner;
	}
}
