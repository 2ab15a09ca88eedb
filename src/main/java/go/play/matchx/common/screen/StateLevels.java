/*
 * Showing the list attaches input and rewords every row from the level manager's saved stars and
 * scores, so results from a level just played appear on return. A tap inside a row sets the play
 * screen's levelIndex and then switches to that screen.
 */
package go.play.matchx.common.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.common.config.LevelManager;
import go.play.matchx.helper.CommonAssets;

/**
 * The level list: one row a level with its saved stars and best result; a tap plays that level.
 */
public final class StateLevels extends BaseScreen {
	private static final float ROW_X = 40.0F;
	private static final float ROW_Y = 120.0F;
	private static final float ROW_WIDTH = 400.0F;
	private static final float ROW_HEIGHT = 56.0F;
	private static final float ROW_STEP = 64.0F;

	private final BaseGameState play;
	private final Vector3 touchPoint = new Vector3();
	String[] rows = new String[0];

	public StateLevels(AbstractMainGame game, BaseGameState play) {
		super(game);
		this.play = play;
	}

	@Override
	public void resetState() {
		activateInput();
	}

	/**
	 * Words every row from the stars and scores saved so far.
	 */
	@Override
	public void restart() {
		LevelManager levels = game.levelManager;
		rows = new String[levels.getLevelCount()];
		for (int i = 0; i < rows.length; i++) {
			// Level 3 with 2 stars and a best of 14 reads "Level 3   2 of 3 stars   best 14
			// shots", and a score of 0 leaves the best out. stars and scores need at least
			// getLevelCount entries.
			rows[i] = "Level " + (i + 1) + "   " + levels.stars[i] + " of 3 stars"
					+ (levels.scores[i] > 0 ? "   best " + levels.scores[i] + " shots" : "");
		}
	}

	@Override
	public void render() {
		SpriteBatch batch = game.getBatch();
		batch.draw(CommonAssets.background, 0.0F, 0.0F);
		CommonAssets.targetFont.draw(batch, "Levels", 240.0F - CommonAssets.targetFont.getBounds("Levels").width / 2.0F, 40.0F);
		for (int i = 0; i < rows.length; i++) {
			float y = ROW_Y + i * ROW_STEP;
			batch.draw(CommonAssets.button, ROW_X, y, ROW_WIDTH, ROW_HEIGHT);
			CommonAssets.font.draw(batch, rows[i], ROW_X + 16.0F, y + 20.0F);
		}
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		touchPoint.set(screenX, screenY, 0.0F);
		game.getCamera().unproject(touchPoint);
		// Truncation maps y 120..183 to row 0; the check below rejects y under 120, which also
		// truncates to row 0.
		int row = (int) ((touchPoint.y - ROW_Y) / ROW_STEP);
		if (touchPoint.x < ROW_X || touchPoint.x > ROW_X + ROW_WIDTH || touchPoint.y < ROW_Y
				|| touchPoint.y > ROW_Y + row * ROW_STEP + ROW_HEIGHT || row >= rows.length) {
			return false;
		}
		game.playClickSound();
		// Set before showing, so the play screen starts at the tapped level.
		play.levelIndex = row;
		game.showScreen("StateGame");
		return true;
	}
}
