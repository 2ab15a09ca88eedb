/*
 * Adds up points and answers the clock questions from its goal, if any.
 */
package go.play.matchx.common.core.score;

import go.play.matchx.common.core.score.goal.Goal;

/**
 * The points of the current level, with the goal whose clock may end it; null for a level without
 * a clock.
 */
public final class ScoreCounter {
	private final Goal goal;
	private int score;

	public ScoreCounter(Goal goal) {
		this.goal = goal;
	}

	public int getScore() {
		return score;
	}

	public void addScore(int points) {
		// Points are added as given, so a negative value lowers the score.
		score += points;
	}

	public void reset() {
		// Zeroes the points only; the goal stays.
		score = 0;
	}

	public Goal getGoal() {
		return goal;
	}

	/**
	 * No clock runs without a goal.
	 */
	public boolean isPaused() {
		return goal == null;
	}

	public boolean checkTimeUp() {
		// Always false when there is no goal.
		return goal != null && goal.isOver();
	}
}
