/*
 * A tween-end hook for one game: when the tween it is attached to finishes, the game's hintActive
 * flag drops to false.
 */
package go.play.matchx.common.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Ends the hint wiggle, so the hinted pieces are drawn in their cells again.
 */
final class SwapCallback implements TweenCallback {
	private final StateGame game;

	SwapCallback(StateGame game) {
		this.game = game;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		game.hintActive = false;
	}
}
