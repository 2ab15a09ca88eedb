/*
 * Tween callback that empties all of effectSprites at once, not only the sprites of the tween that
 * fired it.
 */
package go.play.matchx.common.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Clears the boost effects once they have played.
 */
final class BoostCallback implements TweenCallback {
	private final StateGame game;

	BoostCallback(StateGame game) {
		this.game = game;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		game.effectSprites.clear();
	}
}
