/*
 * Progress p = t/duration is capped at 1, so calls past the end hold at start + delta. Halfway
 * through, easeOut has covered 0.75 of delta and easeIn 0.25.
 */
package go.play.matchx.helper;

/**
 * Quadratic easing: the value at time t of a move from start by delta that lasts duration.
 */
public final class Animation {
	public static float easeOut(double t, float start, float delta, double duration) {
		double p = Math.min(t / duration, 1.0D);
		return (float) (start + delta * p * (2.0D - p));
	}

	public static float easeIn(double t, float start, float delta, double duration) {
		double p = Math.min(t / duration, 1.0D);
		return (float) (start + delta * p * p);
	}
}
