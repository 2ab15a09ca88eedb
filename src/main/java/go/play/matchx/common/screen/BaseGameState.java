/*
 * Adapts StateGame to these levels, and the final overrides route StateGame's hooks to the
 * abstract methods a level game supplies. resetBoard leads to resetGame, which loads level
 * levelIndex + 1 from the level manager before StateGame rebuilds. update2 runs StateGame's step
 * and then update. finishLevel stores stars and the shot count only for a cleared board.
 */
package go.play.matchx.common.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.AbstractMainGame.Difficult;
import go.play.matchx.common.config.LevelSpec;
import go.play.matchx.common.config.LevelStats;
import go.play.matchx.common.core.CellPosition;
import go.play.matchx.common.core.score.ScoreCounter;
import go.play.matchx.helper.CommonAssets;

import java.util.ArrayList;
import java.util.List;

/**
 * A level of the game manager's levels played through StateGame's frame flow. The board is drawn
 * in rows that the subclass lays out, the launcher and overlays in place of the gem grid; the
 * level ends through StateGame's checks: when it is over it is lost, when the board is cleared it
 * is won, and a win stores its stars and moves.
 */
public abstract class BaseGameState extends StateGame implements TargetGame {
	/**
	 * Zero-based; getLevelNumber() is the level's number.
	 */
	public int levelIndex;
	protected LevelSpec levelSpec;
	public LevelStats levelStats;
	protected boolean finished;
	protected final List<Sprite> overlaySprites = new ArrayList<Sprite>();
	protected final CellPosition cellCursor = new CellPosition();

	public BaseGameState(AbstractMainGame game, Difficult difficult) {
		super(game, difficult);
		// No level here runs on a clock.
		scoreCounter = new ScoreCounter(null);
	}

	public final int getLevelNumber() {
		return levelIndex + 1;
	}

	@Override
	protected final void resetBoard() {
		// Final, so subclasses change how a level starts by overriding resetGame; such an override
		// must call this class's resetGame to reach StateGame's resetBoard.
		resetGame();
	}

	/**
	 * Loads the level and builds its board.
	 */
	protected void resetGame() {
		// levelSpec and levelStats are replaced before super.resetBoard, so whatever runs from it
		// sees the new level and not the last one.
		levelSpec = game.levelManager.loadLevel(getLevelNumber());
		levelStats = new LevelStats(getLevelNumber(), scoreCounter);
		finished = false;
		overlaySprites.clear();
		super.resetBoard();
	}

	/**
	 * Pops the matches found by the last move.
	 */
	protected final void resolveMatches() {
		startDisappearing();
	}

	@Override
	public void update2(double delta) {
		super.update2(delta);
		// StateGame's step runs first, so update sees this frame's state and timer.
		update(delta);
	}

	public void update(double delta) {
		// StateGame resets the timer to 0 when the fall has played and the board has settled.
		if (state == State.FallingGems && stateTimer == 0.0D) {
			setWaiting();
		}
	}

	@Override
	public final boolean isTimeUp() {
		// Losing goes through StateGame's time-up check, which isLevelOver answers here since no
		// clock runs.
		return isLevelOver();
	}

	@Override
	public final boolean canCheckTarget() {
		return isBoardCleared();
	}

	@Override
	protected final void checkTarget() {
		onLevelWon();
	}

	@Override
	protected final void finishLevel() {
		// Stars and the shot count are saved only when the board is cleared, and before
		// super.finishLevel runs.
		if (canCheckTarget()) {
			game.levelManager.updateStars(getLevelNumber(), getStars());
			// updateScore gets the shot count from levelStats, not the points.
			game.levelManager.updateScore(getLevelNumber(), levelStats.getMoves());
		}
		super.finishLevel();
	}

	@Override
	public final boolean isTimeLimited() {
		return hasTimeLimit();
	}

	@Override
	protected final ScoreTable createScoreTable() {
		return createUi();
	}

	@Override
	public final String[] getTargetTexts() {
		return new String[] { "Level " + getLevelNumber(), "Clear the board" };
	}

	@Override
	protected final float cellY(int gy) {
		// The subclass's rowY and rowCenterY place StateGame's cell rows.
		return rowY(gy);
	}

	@Override
	protected final float cellCenterY(int gy) {
		return rowCenterY(gy);
	}

	@Override
	protected final void drawGems(SpriteBatch batch) {
		// Drawn in this order, so the launcher sits over the background and the overlay sprites
		// over both.
		renderBackground(batch);
		drawLauncher(batch);
		for (Sprite sprite : overlaySprites) {
			sprite.draw(batch);
		}
	}

	/**
	 * Tints the cell with its row's colour, RGBA8888; 0 leaves it as it is.
	 */
	protected final void drawCellOverlay(SpriteBatch batch, CellPosition cell) {
		int rgba = getRowColor(cell.y);
		// For example, 0xFF000080 tints the cell red at half opacity.
		if (rgba != 0) {
			drawRegion(batch, CommonAssets.highlight, cellX(cell.x, cell.y), rowY(cell.y), new Color(rgba));
		}
	}

	protected abstract float rowY(int gy);

	protected abstract float rowCenterY(int gy);

	protected abstract float getCellCenterX(int gx, int gy);

	protected abstract int getRowColor(int gy);

	protected abstract void renderBackground(SpriteBatch batch);

	protected abstract void drawLauncher(SpriteBatch batch);

	public abstract String getWinMessage();

	public abstract String getThemeName();

	public abstract int getStars();

	protected abstract void setWaiting();

	protected abstract void resetToWait();

	protected abstract void onLevelWon();

	protected abstract boolean isPowerUpAvailable();

	public abstract boolean hasTimeLimit();

	public abstract boolean isBoardCleared();

	public abstract boolean isLevelOver();

	protected abstract ScoreTable createUi();
}
