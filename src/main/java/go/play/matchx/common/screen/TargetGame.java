/*
 * Callers read at most two entries and must allow for a null array.
 */
package go.play.matchx.common.screen;

/**
 * A game whose level opens with a banner naming its target: up to two lines, null for none.
 */
public interface TargetGame {
	String[] getTargetTexts();
}
