/*
 * Stand-in for the maker's go.play.base library: the hook through which the game tells its host
 * platform about events such as "win" and "pause" (on a phone, where ads are shown).
 */
package go.play.base;

public interface EventListener {
	void onEvent(String event);
}
