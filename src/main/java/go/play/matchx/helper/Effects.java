/*
 * Both methods first reset the banner's colour or scale, then start a Timeline on the given
 * manager. The tweens advance only while that manager is updated, and the callback runs once the
 * whole sequence completes. Sprite must be registered with SpriteAccessor, since the tweens use
 * its ALPHA and SCALE ids.
 */
package go.play.matchx.helper;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Banner animations; each calls back once it has ended.
 */
public final class Effects {
	/**
	 * Fades the banner in, holds it for the given seconds and fades it out.
	 */
	public static void showBanner(Sprite banner, TweenManager manager, TweenCallback callback, float hold) {
		// Alpha starts at 0, so the fade-in begins hidden; a hold of 1 gives a 1.6 s sequence (0.3
		// + 1 + 0.3).
		banner.setColor(1.0F, 1.0F, 1.0F, 0.0F);
		Timeline.createSequence()
				.push(Tween.to(banner, SpriteAccessor.ALPHA, 0.3F).target(1.0F))
				.pushPause(hold)
				.push(Tween.to(banner, SpriteAccessor.ALPHA, 0.3F).target(0.0F))
				.setCallback(callback).start(manager);
	}

	/**
	 * Grows the banner from nothing and holds it for the given seconds; it stays shown.
	 */
	public static void animate(Sprite banner, TweenManager manager, TweenCallback callback, float hold) {
		// Full opacity is restored first, since an earlier showBanner leaves the sprite at alpha
		// 0.
		banner.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		// The sprite grows from scale 0 to 1 over 0.4 s, and nothing in this sequence shrinks it
		// back.
		banner.setScale(0.0F);
		Timeline.createSequence()
				.push(Tween.to(banner, SpriteAccessor.SCALE, 0.4F).target(1.0F, 1.0F))
				.pushPause(hold)
				.setCallback(callback).start(manager);
	}
}
