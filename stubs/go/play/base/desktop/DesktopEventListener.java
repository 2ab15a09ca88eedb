/*
 * Stand-in for the platform side of the game's events (on a phone, the ad service), which is not
 * rebuilt here: every event is recorded and printed.
 */
package go.play.base.desktop;

import go.play.base.EventListener;

import java.util.ArrayList;
import java.util.List;

public class DesktopEventListener implements EventListener {
	public final List<String> events = new ArrayList<String>();

	@Override
	public void onEvent(String event) {
		events.add(event);
		System.out.println("[event] " + event);
	}
}
