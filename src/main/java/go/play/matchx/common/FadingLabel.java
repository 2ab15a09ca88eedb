/*
 * Draws a score number that fades and drifts over 0.75 seconds. Each draw call advances the
 * label's own clock by the frame time, and isFinished turns true once that clock reaches the fade
 * length.
 */
package go.play.matchx.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import go.play.matchx.AbstractMainGame;

public final class FadingLabel {
	private String text;
	private BitmapFont font;
	private Vector2 position;
	private float elapsed;
	/**
	 * When true, opacity stays at 1 instead of fading.
	 */
	private boolean opaque;
	private AbstractMainGame game;

	public FadingLabel( AbstractMainGame game, BitmapFont font, int score,

			float x, float y) {
		this.game = game;

		this.font = font;
		text = String.valueOf(score);
		position = new Vector2(x, y);
		elapsed = 0.0F;
		opaque = false;
	}

	public final void draw() {
		SpriteBatch batch = game.getBatch();

		elapsed += Gdx.graphics.getDeltaTime();
		// At 0.375 s the opacity is 0.5 and the text sits 10 units below its start y, always 12
		// units left of x.
		float opacity = opaque ? 1.0F : 1.0F - elapsed / 0.75F;

		Vector2 textPosition = new Vector2(position.x - 12.0F, position.y - (1.0F - opacity) * 20.0F);

		// Two black copies offset 2 units along the diagonal outline the white text.
		Color previousColor = font.getColor();
		font.setColor(new Color(0.0F, 0.0F, 0.0F, opacity));
		font.draw( batch, text, (
				int) textPosition.x - 2, (
				int) textPosition.y - 2);
		font.draw(batch, text, (
				int) textPosition.x + 2, (
				int) textPosition.y + 2);
		font.setColor(new Color(1.0F, 1.0F, 1.0F, opacity));
		font.draw(batch, text, (
				int) textPosition.x, (
				int) textPosition.y);
		font.setColor(previousColor);
	}

	public final boolean isFinished() {
		return elapsed >= 0.75F;
	}
}
