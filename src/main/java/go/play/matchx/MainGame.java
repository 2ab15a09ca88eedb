/*
 * Fills in what AbstractMainGame leaves to a subclass, then opens on the level list; the
 * launcher's flag decides whether the play screen runs its computer player.
 */
package go.play.matchx;

import go.play.base.EventListener;
import go.play.base.PlayServices;
import go.play.matchx.catalog.bubble.BubbleAssets;
import go.play.matchx.catalog.bubble.BubbleCatalog;
import go.play.matchx.catalog.bubble.StateGameBubble;
import go.play.matchx.common.config.GameConfig;
import go.play.matchx.common.screen.StateLevels;

/**
 * The bubble game: its assets, its levels, the play screen and the level list it opens on.
 */
public final class MainGame extends AbstractMainGame {
	private final boolean computerPlayer;

	public MainGame(PlayServices services, EventListener eventListener, boolean computerPlayer) {
		super(services, eventListener);
		this.computerPlayer = computerPlayer;
	}

	@Override
	public void create() {
		super.create();
		gameType = Type.gmBubble;
		// GameConfig learns the type before assets, levels and screens are built, so anything that
		// reads it while they are built sees gmBubble.
		GameConfig.getInstance().setType(gameType);
		assets = new BubbleAssets(false);
		levelManager = new BubbleCatalog(this);
		StateGameBubble play = new StateGameBubble(this, Difficult.Easy);
		play.threaded = computerPlayer;
		screens.put("StateGame", play);
		// The level list holds the play screen so that a tap can set its level index before
		// showing it.
		screens.put("StateLevels", new StateLevels(this, play));
		showScreen("StateLevels");
	}
}
