package go.play.matchx.catalog.bubble.cluster;

import go.play.matchx.catalog.bubble.StateGameBubble;

public final class TickThread extends Thread implements TickListener {
	private boolean running;
	private boolean woken;
	private StateGameBubble game;
	private AimSolver solver;

	public TickThread(StateGameBubble game) {
		this.game = game;
		solver = new AimSolver(game.board.getGrid());
		solver.listener = this;
		running = true;
	}

	/**
	 * Ends the loop: the interrupt breaks any wait, after which the loop sees it is not running.
	 */
	public final void shutdown() {
		running = false;
		interrupt();
	}

	@Override	public final void wake() {
		synchronized (this) {
			woken = true;
			notify();
		}
	}

	@Override
	public final void run() {
		while (running) {
			try {

				if ((running) && (game != null)
						&& (!solver.isBusy())) {
					solver.solve( game.getCurrentType(),

							game.getNextType(),
							game.getRowsDropped());
				}

				if ((running) && (game != null) && (game.isWaiting())) {
					synchronized (this) {
						// Busy is checked under the lock that wake() takes, so the solver's wake
						// cannot fall between the check and the wait, and again after every wake, so
						// an early or spurious notify cannot launch before the angle is ready.
						while ((running) && (solver.isBusy())) {
							wait();
						}
					}
					// The game may have left Wait while the solver ran.
					if ((running) && (game != null) && (game.isWaiting())) {
						// the solver's angle is taken from straight up; launchAt takes the launcher's
						// radians, where PI/2 fires straight up
						double currentAngle = Math.PI / 2 + solver.getAngle();

						game.launchAt(currentAngle);
					}
				}

				if (running) {
					// Each wake() runs one more pass, also one that came while this pass ran, and an
					// interrupt only sends the loop back to check running.
					synchronized (this) {
						while ((running) && (!woken)) {
							wait();
						}
						woken = false;
					}
				}
			}
			catch (InterruptedException interrupted) {
			}
		}
        solver.shutdown();

		solver = null;
		game = null;
	}
}
