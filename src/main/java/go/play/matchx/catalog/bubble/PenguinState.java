/*
 * Selects which penguin animation drawLauncher plays; STATE_VOID shows the stopped frame.
 */
package go.play.matchx.catalog.bubble;

enum PenguinState {
	STATE_TURN_LEFT,
	STATE_TURN_RIGHT,
	STATE_LAUNCH,
	STATE_VOID,
	STATE_GAME_WON,
	STATE_GAME_LOST
}
