/*
 * Base of the panels drawn over the play screen. draw paints into the game's batch, so it must run
 * between begin and end; onBack and handleTouch receive Back and touches. Subclasses compose draw
 * from drawLines and drawChoices and hit-test with choiceAt, which uses the same layout constants.
 */
package go.play.matchx.common.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.helper.CommonAssets;

/**
 * A panel drawn over the play screen: some lines of text and a column of choices, 280 x 60 each,
 * from y 420 down. It reads where the pointer is when it is touched.
 */
public abstract class Popup {
	private static final float CHOICE_X = 100.0F;
	private static final float CHOICE_Y = 420.0F;
	private static final float CHOICE_WIDTH = 280.0F;
	private static final float CHOICE_HEIGHT = 60.0F;
	private static final float CHOICE_STEP = 80.0F;

	protected final StateGame state;
	protected final AbstractMainGame game;
	private final Vector3 pointer = new Vector3();

	protected Popup(StateGame state) {
		this.state = state;
		this.game = state.game;
	}

	public abstract void draw();

	public abstract boolean onBack();

	public abstract boolean handleTouch(int button);

	protected final void drawLines(String... lines) {
		SpriteBatch batch = game.getBatch();
		BitmapFont font = CommonAssets.targetFont;
		for (int i = 0; i < lines.length; i++) {
			// Lines are centred on x 240 and start at y 160, 50 apart.
			font.draw(batch, lines[i], 240.0F - font.getBounds(lines[i]).width / 2.0F, 160.0F + i * 50.0F);
		}
	}

	protected final void drawChoices(String... labels) {
		SpriteBatch batch = game.getBatch();
		BitmapFont font = CommonAssets.font;
		for (int i = 0; i < labels.length; i++) {
			float y = CHOICE_Y + i * CHOICE_STEP;
			batch.draw(CommonAssets.button, CHOICE_X, y, CHOICE_WIDTH, CHOICE_HEIGHT);
			// Labels are centred on x 240, 22 below the button's top.
			font.draw(batch, labels[i], 240.0F - font.getBounds(labels[i]).width / 2.0F, y + 22.0F);
		}
	}

	/**
	 * The index of the choice under the pointer, or -1.
	 */
	protected final int choiceAt(int count) {
		// Reads the pointer's current position rather than an event's, and unprojects it with the
		// y-down camera into view units.
		pointer.set(Gdx.input.getX(), Gdx.input.getY(), 0.0F);
		game.getCamera().unproject(pointer);
		for (int i = 0; i < count; i++) {
			float y = CHOICE_Y + i * CHOICE_STEP;
			// With the 80 step, choices span y 420..480, 500..560 and 580..640; y 490 falls in a
			// gap and gives -1.
			if (pointer.x >= CHOICE_X && pointer.x <= CHOICE_X + CHOICE_WIDTH && pointer.y >= y
					&& pointer.y <= y + CHOICE_HEIGHT) {
				return i;
			}
		}
		return -1;
	}
}
