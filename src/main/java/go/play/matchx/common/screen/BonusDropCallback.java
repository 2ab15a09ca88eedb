/*
 * Tween callback that takes the bonus sprite out of targetSprites and sets the piece at the stored
 * cell to StateGame.defaultBoost, replacing any boost it had.
 */
package go.play.matchx.common.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.Sprite;

import go.play.matchx.common.core.CellPosition;

/**
 * A bonus has landed on its cell: the sprite goes and the piece there takes the default boost.
 */
final class BonusDropCallback implements TweenCallback {
	private final StateGame game;
	private final Sprite sprite;
	private final CellPosition cell;

	BonusDropCallback(StateGame game, Sprite sprite, CellPosition cell) {
		this.game = game;
		this.sprite = sprite;
		this.cell = cell;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		game.targetSprites.remove(sprite);
		// The piece is looked up when the event fires, so it is whatever occupies the cell at that
		// moment.
		game.board.getPiece(cell.x, cell.y).setBoost(StateGame.defaultBoost());
	}
}
