/*
 * Loads the bubble game's sprites, sounds and penguin animations into static fields that the game
 * screen reads while drawing and playing. loadSounds only queues the sound files; loadTextures
 * then fetches them from the asset manager, so queued loading has to finish before loadTextures
 * runs. The penguin sheet is cut into cells and regrouped into three animations by frame number.
 */
package go.play.matchx.catalog.bubble;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import go.play.matchx.helper.BaseAssets;

/**
 * A static bunch of assets :)
 *
 */
public final class BubbleAssets extends BaseAssets {
	
	public static TextureRegion craneRegion;
	public static TextureRegion craneSlingRegion;
	public static Sprite launcherSprite;
	
	public static Sound launchSound;
	public static Sound stickSound;
	public static Sound reboundSound;
	public static Sound swapSound;
	
	public static TextureRegion defaultPenguinFrame;
	private final static int[] LAUNCH_FRAMES={0,1};
	private final static int[] LOST_FRAMES={0,8,9,10,11,12,13,14};
	private final static int[] WON_FRAMES={0,7,6,15,16,17,18,19};
	
	public static Animation[] penguinAnimations=new Animation[3];
	
	TextureRegion[] penguinFrames;
	TextureRegion penguinSheet;

	public BubbleAssets(boolean ignored) {
		super(ignored);
	}
	
	@Override
	protected final void loadSounds() {
		super.loadSounds();
		// Each path queued here is fetched again with the same path and type in loadTextures.
		assetManager.load("sfx/launch.ogg", Sound.class);
		assetManager.load("sfx/stick.ogg", Sound.class);
		assetManager.load("sfx/rebound.ogg", Sound.class);
		assetManager.load("sfx/swap.ogg", Sound.class);
	}
	
	
	@Override
	public final void loadTextures() {
		super.loadTextures();

		craneRegion = atlas.findRegion("crane");
		craneSlingRegion = atlas.findRegion("craneSling");
		launcherSprite = atlas.createSprite("launcher");
		craneRegion.flip(false, true);
		craneSlingRegion.flip(false, true);
		launcherSprite.flip(false, true);
		
		// AssetManager.get throws if the file is not loaded yet, so these lines rely on loadSounds
		// having been loaded first.
		launchSound=assetManager.get("sfx/launch.ogg",Sound.class);
		stickSound=assetManager.get("sfx/stick.ogg",Sound.class);
		reboundSound=assetManager.get("sfx/rebound.ogg",Sound.class);
		swapSound=assetManager.get("sfx/swap.ogg",Sound.class);
		
		//penguin animation sheet
		penguinSheet=atlas.findRegion("aniPenguins");
		// The sheet is split into 4 columns and 5 rows of equal cells, so frame number f lies at
		// row f/4, column f%4.
		TextureRegion[][] penguinShards=penguinSheet.split(penguinSheet.getRegionWidth()/4, penguinSheet.getRegionHeight()/5);
		//flip shards one time
		for(int y=0;y<penguinShards.length;y++){
			for(int x=0;x<penguinShards[0].length;x++){
				penguinShards[y][x].flip(false, true);
			}
		}
		// Row 1, column 3 is frame 7 in the f/4, f%4 numbering.
		defaultPenguinFrame=penguinShards[1][3];//stopped
		penguinFrames=new TextureRegion[LAUNCH_FRAMES.length];
		int idx=0;
		for(int f:LAUNCH_FRAMES){
			// For example, frame 15 maps to penguinShards[3][3] and frame 8 maps to
			// penguinShards[2][0].
			penguinFrames[idx++]=penguinShards[f/4][f%4];
		}
		penguinAnimations[0]=new Animation(0.25f, penguinFrames);
		// Two frames at 0.25 seconds each make this animation run for half a second and finish
		// rather than loop.
		penguinAnimations[0].setPlayMode(Animation.NORMAL);
		
		//won
		penguinFrames=new TextureRegion[LOST_FRAMES.length];
		idx=0;
		for(int f:WON_FRAMES){
			penguinFrames[idx++]=penguinShards[f/4][f%4];
		}
		penguinAnimations[1]=new Animation(0.25f, penguinFrames);
		//lost
		penguinFrames=new TextureRegion[WON_FRAMES.length];
		idx=0;
		for(int f:LOST_FRAMES){
			penguinFrames[idx++]=penguinShards[f/4][f%4];
		}
		penguinAnimations[2]=new Animation(0.25f, penguinFrames);
	}
		

}
