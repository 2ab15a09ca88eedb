/*
 * One eagerly made instance holds the game type, null until MainGame.create sets it; every caller
 * shares that instance.
 */
package go.play.matchx.common.config;

import go.play.matchx.AbstractMainGame.Type;

/**
 * Settings shared by every screen: which game is being played.
 */
public final class GameConfig {
	private static final GameConfig instance = new GameConfig();
	private Type type;

	public static GameConfig getInstance() {
		return instance;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}
}
