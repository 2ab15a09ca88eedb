/*
 * A static holder with no behaviour: every field stays null until BaseAssets.loadTextures assigns
 * it, so nothing may draw or play from here before that call. Each run of loadTextures replaces
 * all the fields at once.
 */
package go.play.matchx.helper;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The art, fonts and sounds every game screen shares; BaseAssets fills them once loaded, all
 * flipped for the y-down camera.
 */
public final class CommonAssets {
	public static TextureRegion background;
	public static TextureRegion red, orange, yellow, green, cyan, blue, purple, white;
	/**
	 * The six boost colours each have three regions, suffixed 1, 11 and 2; yellow and cyan have
	 * none.
	 */
	public static TextureRegion redBoost1, redBoost11, redBoost2;
	public static TextureRegion orangeBoost1, orangeBoost11, orangeBoost2;
	public static TextureRegion greenBoost1, greenBoost11, greenBoost2;
	public static TextureRegion blueBoost1, blueBoost11, blueBoost2;
	public static TextureRegion purpleBoost1, purpleBoost11, purpleBoost2;
	public static TextureRegion whiteBoost1, whiteBoost11, whiteBoost2;
	public static TextureRegion boost3, down1, down2, down3, fixed1, fixed2, fixed3, obstacle1;
	public static TextureRegion highlight, selection, spark, beam, bonus, pauseButton, button;
	public static Sprite winBanner, targetBanner, bonusBanner;
	public static BitmapFont font, scoreFont, targetFont;
	public static Sound matchSound1, matchSound2, matchSound3, clickSound;
}
