package go.play.matchx.catalog.bubble.cluster;

import go.play.matchx.catalog.bubble.StateGameBubble;

public final class TickThread extends Thread implements TickListener {
	private boolean running;
	private StateGameBubble game;
	private AimSolver solver;

	public TickThread(StateGameBubble paramGameFlow) {
		game = paramGameFlow;
		solver = new AimSolver(paramGameFlow.board.getPieces());
		solver.listener = this;
		running = true;
	}

	@Override	public final void wake() {
		synchronized (this) {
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
					while ((running) && (solver.isBusy())) {
						synchronized (this) {
							// Busy is rechecked after every wake, so an early or spurious notify
							// cannot launch before the angle is ready.
							wait();
						}
					}
					// The game may have left Wait while the solver ran.
					if ((running) && (game != null) && (game.isWaiting())) {
						// map the solver's angle onto the launcher's range
						double currentAngle = (solver.getAngle() - -1.4507963267948965D) / 2.901592653589793D * 38.0D + 1.0D;

						// For example, a solver angle of -1.4508 gives 1, 0 gives 20, and +1.4508
						// gives 39.
						game.launchAt(currentAngle);
					}
				}

				if (running) {
					// Each wake() runs one more pass, and an interrupt only sends the loop back to
					// check running.
					synchronized (this) {
						wait();
					}
				}
			}
			catch (InterruptedException local1) {
			}
		}
        solver.shutdown();

		solver = null;
		game = null;
	}
}
