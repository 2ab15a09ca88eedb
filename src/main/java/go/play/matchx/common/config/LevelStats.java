/*
 * Tracks shots for one level; BaseGameState makes a new one at each level start, and the score is
 * read live from the shared counter.
 */
package go.play.matchx.common.config;

import go.play.matchx.common.core.score.ScoreCounter;

/**
 * Counts the moves of the level being played and words the status line.
 */
public final class LevelStats {
	private final int level;
	private final ScoreCounter scoreCounter;
	private int moves;

	public LevelStats(int level, ScoreCounter scoreCounter) {
		this.level = level;
		this.scoreCounter = scoreCounter;
	}

	public void addMoves(int count) {
		moves += count;
	}

	public int getMoves() {
		return moves;
	}

	public String getStatusText() {
		// Level 2 after 5 shots with 300 points reads "Level 2   Shots 5   Score 300".
		return "Level " + level + "   Shots " + moves + "   Score " + scoreCounter.getScore();
	}

	public GameConfig getConfig() {
		return GameConfig.getInstance();
	}
}
