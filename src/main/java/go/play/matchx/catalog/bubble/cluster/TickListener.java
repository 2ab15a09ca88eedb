/*
 * One-method callback; TickThread implements wake to let its loop run another pass.
 */
package go.play.matchx.catalog.bubble.cluster;

public interface TickListener {
	void wake();
}
