/*
 * When any tween event fires, whatever its type or source, puts the bubble game back into its
 * waiting state and clears the penguin state.
 */
package go.play.matchx.catalog.bubble;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import go.play.matchx.common.screen.StateGame;

final class ResetCallback implements TweenCallback {

	final StateGameBubble game;

	ResetCallback(StateGameBubble game) {
		this.game = game;
	}

	@Override	public final void onEvent(int type, BaseTween<?> source) {
		game.state = StateGame.State.Wait;
		game.penguinState = PenguinState.STATE_VOID;
	}
}
