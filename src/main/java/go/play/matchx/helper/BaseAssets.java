/*
 * Loads every shared asset synchronously in the constructor and publishes the results into
 * CommonAssets' static fields. Sounds are queued on the AssetManager, and the constructor blocks
 * until they are all loaded. Only then does it open the atlas and look up each region, sprite,
 * font and sound. The order matters because loadTextures reads the sounds back from the manager.
 */
package go.play.matchx.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Loads the sounds through the asset manager, then the atlas, and fills CommonAssets. Subclasses
 * add their own sounds in loadSounds and read them in loadTextures.
 */
public class BaseAssets {
	public final AssetManager assetManager;
	protected TextureAtlas atlas;

	/**
	 * The constructor calls the overridable loadSounds and loadTextures, so a subclass's overrides
	 * run before that subclass's own field initialisers and constructor body.
	 */
	public BaseAssets(boolean ignored) {
		assetManager = new AssetManager();
		loadSounds();
		// Blocks until every queued sound is ready; the get calls in loadTextures need them
		// loaded.
		assetManager.finishLoading();
		loadTextures();
	}

	protected void loadSounds() {
		assetManager.load("sfx/match1.ogg", Sound.class);
		assetManager.load("sfx/match2.ogg", Sound.class);
		assetManager.load("sfx/match3.ogg", Sound.class);
		assetManager.load("sfx/click.ogg", Sound.class);
	}

	public void loadTextures() {
		// The atlas is created directly rather than through the asset manager, so the manager does
		// not track it.
		atlas = new TextureAtlas(Gdx.files.internal("gfx/pack.atlas"));
		CommonAssets.background = region("background");
		CommonAssets.red = region("red");
		CommonAssets.orange = region("orange");
		CommonAssets.yellow = region("yellow");
		CommonAssets.green = region("green");
		CommonAssets.cyan = region("cyan");
		CommonAssets.blue = region("blue");
		CommonAssets.purple = region("purple");
		CommonAssets.white = region("white");
		CommonAssets.redBoost1 = region("redBoost1");
		CommonAssets.redBoost11 = region("redBoost11");
		CommonAssets.redBoost2 = region("redBoost2");
		CommonAssets.orangeBoost1 = region("orangeBoost1");
		CommonAssets.orangeBoost11 = region("orangeBoost11");
		CommonAssets.orangeBoost2 = region("orangeBoost2");
		CommonAssets.greenBoost1 = region("greenBoost1");
		CommonAssets.greenBoost11 = region("greenBoost11");
		CommonAssets.greenBoost2 = region("greenBoost2");
		CommonAssets.blueBoost1 = region("blueBoost1");
		CommonAssets.blueBoost11 = region("blueBoost11");
		CommonAssets.blueBoost2 = region("blueBoost2");
		CommonAssets.purpleBoost1 = region("purpleBoost1");
		CommonAssets.purpleBoost11 = region("purpleBoost11");
		CommonAssets.purpleBoost2 = region("purpleBoost2");
		CommonAssets.whiteBoost1 = region("whiteBoost1");
		CommonAssets.whiteBoost11 = region("whiteBoost11");
		CommonAssets.whiteBoost2 = region("whiteBoost2");
		CommonAssets.boost3 = region("boost3");
		CommonAssets.down1 = region("down1");
		CommonAssets.down2 = region("down2");
		CommonAssets.down3 = region("down3");
		CommonAssets.fixed1 = region("fixed1");
		CommonAssets.fixed2 = region("fixed2");
		CommonAssets.fixed3 = region("fixed3");
		CommonAssets.obstacle1 = region("obstacle1");
		CommonAssets.highlight = region("highlight");
		CommonAssets.selection = region("selection");
		CommonAssets.spark = region("spark");
		CommonAssets.beam = region("beam");
		CommonAssets.bonus = region("bonus");
		CommonAssets.pauseButton = region("pauseButton");
		CommonAssets.button = region("button");
		CommonAssets.winBanner = sprite("winBanner");
		CommonAssets.targetBanner = sprite("targetBanner");
		CommonAssets.bonusBanner = sprite("bonusBanner");
		// BitmapFont(true) builds libGDX's built-in font flipped, matching the flipped regions.
		CommonAssets.font = new BitmapFont(true);
		CommonAssets.scoreFont = new BitmapFont(true);
		// The three fonts share the same glyphs and differ only in scale: 1, 1.5 and 2.
		CommonAssets.scoreFont.setScale(1.5F);
		CommonAssets.targetFont = new BitmapFont(true);
		CommonAssets.targetFont.setScale(2.0F);
		CommonAssets.matchSound1 = assetManager.get("sfx/match1.ogg", Sound.class);
		CommonAssets.matchSound2 = assetManager.get("sfx/match2.ogg", Sound.class);
		CommonAssets.matchSound3 = assetManager.get("sfx/match3.ogg", Sound.class);
		CommonAssets.clickSound = assetManager.get("sfx/click.ogg", Sound.class);
	}

	/**
	 * findRegion hands back the region object the atlas holds, so the flip changes it in place; a
	 * name missing from the atlas gives null and fails at the flip.
	 */
	private TextureRegion region(String name) {
		TextureRegion region = atlas.findRegion(name);
		region.flip(false, true);
		return region;
	}

	/**
	 * createSprite builds a new Sprite on each call, so flipping it leaves the atlas region as it
	 * was; a missing name gives null here too.
	 */
	private Sprite sprite(String name) {
		Sprite sprite = atlas.createSprite(name);
		sprite.flip(false, true);
		return sprite;
	}
}
