/*
 * Stand-in for the store that sells power-ups, which is not rebuilt here: on the desktop nothing is
 * ever bought, so every level answers unpaid.
 */
package go.play.base;

public class PowerUps {
	public boolean isAvailable(int level) {
		return false;
	}
}
