package go.play.matchx.catalog.bubble.cluster;

public abstract interface TickListener {
	/**
	 * Lets the solver rouse a thread that is blocked in wait() on this listener.
	 */
	public abstract void wake();
}
