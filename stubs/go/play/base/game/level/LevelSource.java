/*
 * Stand-in for the maker's go.play.base library: a source of levels that carries their progress.
 */
package go.play.base.game.level;

public class LevelSource {
	public LevelProgress progress;
}
