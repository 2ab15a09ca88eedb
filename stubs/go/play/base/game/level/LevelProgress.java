/*
 * Stand-in for the maker's go.play.base library: the progress record of a level source, sized by its
 * number of levels.
 */
package go.play.base.game.level;

public class LevelProgress {
	public final LevelSource source;
	public final int levelCount;

	public LevelProgress(LevelSource source, int levelCount) {
		this.source = source;
		this.levelCount = levelCount;
	}
}
