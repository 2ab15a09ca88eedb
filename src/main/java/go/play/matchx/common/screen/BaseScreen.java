/*
 * Base of the screens: libGDX calls show, render(float) and hide, and this class turns them into
 * resetState then restart, a per-frame update2, and a draw-only render(). Input reaches a screen
 * only after it calls activateInput, which StateLevels does in resetState; hide detaches it. Every
 * input handler reports its event as unhandled unless overridden.
 */
package go.play.matchx.common.screen;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import go.play.matchx.AbstractMainGame;

/**
 * A screen that takes its own input. Showing it resets and restarts it; each frame updates its
 * tweens, runs update2 and draws render() inside the game's batch.
 */
public abstract class BaseScreen implements Screen, InputProcessor {
	protected final AbstractMainGame game;
	protected final TweenManager tweenManager = new TweenManager();

	protected BaseScreen(AbstractMainGame game) {
		this.game = game;
	}

	public void activateInput() {
		// Catching Back keeps the platform from acting on it, so keyDown receives it.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(this);
	}

	public abstract void resetState();

	public abstract void restart();

	public void update2(double delta) {
	}

	public abstract void render();

	@Override
	public void show() {
		// resetState runs before restart; PauseTable and ScoreTable repeat the same order to
		// restart a level.
		resetState();
		restart();
	}

	@Override
	public void render(float delta) {
		tweenManager.update(delta);
		update2(delta);
		Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		SpriteBatch batch = game.getBatch();
		// The projection is set from the camera every frame, so camera changes take effect at
		// once. render() draws between begin and end and must not call them itself.
		batch.setProjectionMatrix(game.getCamera().combined);
		batch.begin();
		render();
		batch.end();
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
