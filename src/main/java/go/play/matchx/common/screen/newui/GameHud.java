/*
 * Builds the end-of-level popup text once, in the constructor, from the level's state, then draws
 * it and maps touches onto the choice rows. The lines and choices arrays are fixed for the table's
 * lifetime. A touch dispatches on the label in the chosen row, not on its position, so the same
 * row can mean Next level on one table and Retry on another.
 */
package go.play.matchx.common.screen.newui;

import go.play.matchx.AbstractMainGame.Type;
import go.play.matchx.common.screen.BaseGameState;
import go.play.matchx.common.screen.ScoreTable;

/**
 * The score table of a finished level: won or lost, the stars of a win, the score and the moves;
 * then next level (after a win, when there is one), retry and the level list.
 */
public final class GameHud extends ScoreTable {
	private final String[] lines;
	private final String[] choices;

	public GameHud(BaseGameState level, Type type) {
		super(level);
		boolean won = level.isBoardCleared();
		// The gem-swap type counts moves, and every other type shows the same counter as shots.
		String moves = (type == Type.gmMatch3GemSwap ? "Moves " : "Shots ") + level.levelStats.getMoves();
		String score = "Score " + level.scoreCounter.getScore();
		if (won) {
			lines = new String[] { "Level " + level.getLevelNumber() + " won", level.getStars() + " of 3 stars", moves, score };
		} else {
			lines = new String[] { "Level " + level.getLevelNumber() + " lost", moves, score };
		}
		// Next level is offered only after a win with a level to follow; otherwise Retry moves up
		// to the first row.
		choices = won && hasNextLevel() ? new String[] { "Next level", "Retry", "Levels" }
				: new String[] { "Retry", "Levels" };
	}

	@Override
	public void draw() {
		drawLines(lines);
		drawChoices(choices);
	}

	@Override
	public boolean handleTouch(int button) {
		int choice = choiceAt(choices.length);
		// A negative index means no choice row was hit, so the touch is reported as not handled.
		if (choice < 0) {
			return false;
		}
		game.playClickSound();
		String chosen = choices[choice];
		if (chosen.equals("Next level")) {
			nextLevel();
		} else if (chosen.equals("Retry")) {
			retry();
		} else {
			level.goToLevels();
		}
		return true;
	}
}
