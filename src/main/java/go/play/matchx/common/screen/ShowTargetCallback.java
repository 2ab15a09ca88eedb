/*
 * Tween callback that sets StateGame's state to Wait, whatever its current state.
 */
package go.play.matchx.common.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Starts play once the target banner has slid away.
 */
class ShowTargetCallback implements TweenCallback {
	private final StateGame game;

	ShowTargetCallback(StateGame game) {
		this.game = game;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		game.state = StateGame.State.Wait;
	}
}
