/*
 * Base of the end-of-level popups, offering retry, the next level and Back to the list.
 */
package go.play.matchx.common.screen;

/**
 * The popup at the end of a level, with what its choices do; Back opens the level list.
 */
public abstract class ScoreTable extends Popup {
	protected final BaseGameState level;

	protected ScoreTable(BaseGameState level) {
		super(level);
		this.level = level;
	}

	protected final void retry() {
		state.resetState();
		state.restart();
	}

	protected final boolean hasNextLevel() {
		// With 10 levels, index 9 has no level after it.
		return level.levelIndex + 1 < game.levelManager.getLevelCount();
	}

	protected final void nextLevel() {
		// levelIndex is raised without a bound; hasNextLevel tells whether a next level exists.
		level.levelIndex++;
		retry();
	}

	@Override
	public boolean onBack() {
		state.goToLevels();
		return true;
	}
}
