package go.play.matchx.common.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Returns to Wait after the bonus banner or the bonus drops, where the target is checked again.
 */
final class TargetFinishedCallback implements TweenCallback {
	private final StateGame game;

	TargetFinishedCallback(StateGame game) {
		this.game = game;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		game.state = StateGame.State.Wait;
	}
}
