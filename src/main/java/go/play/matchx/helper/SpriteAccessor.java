/*
 * The tween engine reads a sprite's current values through getValues, interpolates from them, and
 * writes each step back through setValues. The count that getValues returns tells the engine how
 * many array slots the type uses. The constants are the tween type ids callers pass, and no id 2
 * is defined.
 */
package go.play.matchx.helper;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Lets tweens drive a Sprite: 1 position x,y; 3 scale x,y; 4 rotation; 5 alpha.
 */
public final class SpriteAccessor implements TweenAccessor<Sprite> {
	public static final int POSITION = 1;
	public static final int SCALE = 3;
	public static final int ROTATION = 4;
	public static final int ALPHA = 5;

	@Override
	public int getValues(Sprite sprite, int tweenType, float[] values) {
		switch (tweenType) {
		case POSITION:
			values[0] = sprite.getX();
			values[1] = sprite.getY();
			return 2;
		case SCALE:
			values[0] = sprite.getScaleX();
			values[1] = sprite.getScaleY();
			return 2;
		case ROTATION:
			values[0] = sprite.getRotation();
			return 1;
		case ALPHA:
			values[0] = sprite.getColor().a;
			return 1;
		default:
			// An unknown type reports -1 values, and setValues ignores it.
			return -1;
		}
	}

	@Override
	public void setValues(Sprite sprite, int tweenType, float[] values) {
		switch (tweenType) {
		case POSITION:
			sprite.setPosition(values[0], values[1]);
			break;
		case SCALE:
			sprite.setScale(values[0], values[1]);
			break;
		case ROTATION:
			sprite.setRotation(values[0]);
			break;
		case ALPHA:
			// Only alpha changes; the sprite's r, g and b tint is kept.
			Color c = sprite.getColor();
			sprite.setColor(c.r, c.g, c.b, values[0]);
			break;
		default:
			break;
		}
	}
}
