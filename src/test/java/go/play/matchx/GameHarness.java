/*
 * Starts the desktop build inside the test JVM on the first launch and keeps its MainGame in a
 * static field, so every test in the process shares one running game. Test code stays on the JUnit
 * thread and hands each step to the render thread through call, which blocks for the answer. await
 * polls through call.
 */
package go.play.matchx;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

import go.play.base.desktop.DesktopEventListener;
import go.play.base.desktop.DesktopPlayServices;
import go.play.matchx.catalog.bubble.StateGameBubble;
import go.play.matchx.common.screen.StateGame;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;

/**
 * Starts the program through its launcher, once a test process, and runs test steps on the game's
 * thread. Popups read the pointer from Gdx.input, so touches also set the pointer there.
 */
public final class GameHarness {
	public interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Holds what the proxied Gdx.input returns for getX and getY; touch writes it from the test
	 * thread.
	 */
	private static final int[] pointer = new int[2];
	public static MainGame game;

	public static MainGame launch(String... args) throws Exception {
		// On other architectures the tests are skipped instead of failing.
		Assume.assumeTrue("the desktop backend ships natives for x86 / x86_64 only",
				System.getProperty("os.arch").matches("x86|i[3-6]86|amd64|x86_64"));
		// Later calls return the running game untouched, so only the first caller's arguments ever
		// reach the launcher.
		if (game == null) {
			DesktopLauncher.main(args);
			// Polls until the launcher has set Gdx.app; await checks Gdx.app itself before posting
			// anything to the game thread.
			await(10, () -> Gdx.app != null);
			game = (MainGame) ((LwjglApplication) Gdx.app).getApplicationListener();
			call(() -> {
				final Input real = Gdx.input;
				// Only argument-less getX and getY are answered from pointer; every other call,
				// getX(int) included, goes on to the real Input.
				Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[] { Input.class },
						(proxy, method, args1) -> args1 == null && method.getName().equals("getX") ? pointer[0]
								: args1 == null && method.getName().equals("getY") ? pointer[1] : method.invoke(real, args1));
				return null;
			});
		}
		return game;
	}

	/**
	 * Forgets what earlier runs saved, before the program starts.
	 */
	public static void clearSaves() {
		// Deletes the desktop file that holds the preferences named matchx in the user's home.
		new File(System.getProperty("user.home"), ".prefs/matchx").delete();
	}

	/**
	 * Runs the task through postRunnable and waits up to 20 seconds. An Exception from the task is
	 * rethrown as is, and an Error is wrapped in an AssertionError.
	 */
	public static <T> T call(final Callable<T> task) throws Exception {
		final Object[] result = new Object[1];
		final Throwable[] error = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result[0] = task.call();
			} catch (Throwable t) {
				error[0] = t;
			}
			// The latch is counted down after a failure too, so a timeout means the runnable never
			// ran.
			done.countDown();
		});
		assertTrue("the game thread did not answer", done.await(20, TimeUnit.SECONDS));
		if (error[0] instanceof Exception) {
			throw (Exception) error[0];
		} else if (error[0] != null) {
			throw new AssertionError(error[0]);
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/**
	 * Waits until the condition holds on the game's thread.
	 */
	public static void await(double seconds, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		// Each check is a separate call, evaluated between frames, with 10 ms sleeps until the
		// deadline fails the test.
		while (!(Gdx.app != null && call(condition::holds))) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	public static void touch(InputProcessor screen, int x, int y) throws Exception {
		pointer[0] = x;
		pointer[1] = y;
		// The non-short-circuit | makes touchUp run even when touchDown reports the touch handled.
		call(() -> screen.touchDown(x, y, 0, 0) | screen.touchUp(x, y, 0, 0));
	}

	public static StateGameBubble play() {
		return (StateGameBubble) game.screens.get("StateGame");
	}

	public static DesktopPlayServices services() {
		return (DesktopPlayServices) game.services;
	}

	public static DesktopEventListener events() {
		return (DesktopEventListener) game.eventListener;
	}

	/**
	 * Chooses the level in the level list, as a player taps it, and waits for the first shot.
	 */
	public static StateGameBubble openLevel(int number) throws Exception {
		call(() -> {
			game.showScreen("StateLevels");
			return null;
		});
		// Level rows are taken to start at y 140 and lie 64 apart, so level 3 is tapped at (240,
		// 268).
		touch((InputProcessor) game.getScreen(), 240, 140 + 64 * (number - 1));
		await(10, () -> play().state == StateGame.State.Wait);
		return play();
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		// Climbs the superclass chain, so private fields declared by a parent class are found too.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
