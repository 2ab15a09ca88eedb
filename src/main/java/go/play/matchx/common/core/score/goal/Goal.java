/*
 * Implemented by timed goals, which ScoreCounter asks whether time has run out.
 */
package go.play.matchx.common.core.score.goal;

/**
 * What a timed level asks for: over when its time has run out, with the bonus pieces it then grants.
 */
public interface Goal {
	boolean isOver();

	int getBonusCount();
}
