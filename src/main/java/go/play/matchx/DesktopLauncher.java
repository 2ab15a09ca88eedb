/*
 * Starts the desktop build: a 480 x 800 window running MainGame with the desktop services, driven
 * by the computer player when asked.
 */
package go.play.matchx;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import go.play.base.desktop.DesktopEventListener;
import go.play.base.desktop.DesktopPlayServices;

/**
 * Opens the game in a 480 x 800 window; the argument --computer lets the computer player play.
 */
public final class DesktopLauncher {
	public static void main(String[] args) {
		// Only the first argument is read; any other argument, or none, gives a human player.
		boolean computer = args.length > 0 && "--computer".equals(args[0]);
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Bubble";
		config.width = 480;
		config.height = 800;
		config.useGL20 = true;
		new LwjglApplication(new MainGame(new DesktopPlayServices(), new DesktopEventListener(), computer), config);
	}
}
