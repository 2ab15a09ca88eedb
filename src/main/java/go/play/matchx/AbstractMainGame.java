/*
 * Holds what every screen shares and sets it up in create, which a subclass's create must call
 * before anything else. After that call, the subclass fills assets, levelManager and the screens
 * map, then shows a screen. getAssetManager, showScreen and playClickSound depend on those being
 * set. Screens draw through getBatch with getCamera's matrix and unproject touches with the same
 * camera.
 */
package go.play.matchx;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import go.play.base.EventListener;
import go.play.base.PlayServices;
import go.play.base.PowerUps;
import go.play.matchx.common.config.LevelManager;
import go.play.matchx.helper.BaseAssets;
import go.play.matchx.helper.CommonAssets;
import go.play.matchx.helper.SpriteAccessor;

import java.util.HashMap;
import java.util.Map;

/**
 * What every screen of the game shares: the 480 x 800 y-down camera and batch, the assets, the
 * saved preferences, the level manager, the platform's services and the screens by name.
 */
public abstract class AbstractMainGame extends Game {
	public static enum Difficult {
		Easy, Normal, Master
	}

	public static enum Type {
		gmMatch3GemSwap, gmBubble
	}

	public final PlayServices services;
	public final EventListener eventListener;
	public final PowerUps powerUps = new PowerUps();
	public Preferences preferences;
	public Type gameType;
	public long highLevel;
	public boolean soundEnabled = true;
	public LevelManager levelManager;
	protected BaseAssets assets;
	protected final Map<String, Screen> screens = new HashMap<String, Screen>();
	private OrthographicCamera camera;
	private SpriteBatch batch;

	protected AbstractMainGame(PlayServices services, EventListener eventListener) {
		this.services = services;
		this.eventListener = eventListener;
	}

	@Override
	public void create() {
		// Registered once, so Tween timelines can animate Sprite values through SpriteAccessor.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		preferences = Gdx.app.getPreferences("matchx");
		camera = new OrthographicCamera();
		// The y axis points down, so (0,0) is the top-left of the 480 x 800 view; popups and lists
		// grow their y downwards for this reason.
		camera.setToOrtho(true, 480, 800);
		batch = new SpriteBatch();
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public SpriteBatch getBatch() {
		return batch;
	}

	public AssetManager getAssetManager() {
		return assets.assetManager;
	}

	public void showScreen(String name) {
		// A name that is not in screens hands null to setScreen, and no screen is left showing.
		setScreen(screens.get(name));
	}

	public void playClickSound() {
		if (soundEnabled) {
			CommonAssets.clickSound.play();
		}
	}
}
