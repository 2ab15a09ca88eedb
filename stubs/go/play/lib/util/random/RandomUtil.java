/*
 * Stand-in for the maker's go.play.lib library: the shared random source.
 */
package go.play.lib.util.random;

import java.util.Random;

public final class RandomUtil {
	private static final Random random = new Random();

	public static int nextInt(int bound) {
		return random.nextInt(bound);
	}
}
