/*
 * Adds nothing to ShowTargetCallback: its whole behaviour is inherited, and the game is only
 * handed to the parent constructor.
 */
package go.play.matchx.common.screen;

/**
 * Returns to Wait after the bonus banner or the bonus drops, where the target is checked again.
 */
final class TargetFinishedCallback extends ShowTargetCallback {
	TargetFinishedCallback(StateGame game) {
		super(game);
	}
}
