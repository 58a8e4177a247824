package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws a fixed fish icon in the bottom-left corner and a light strip that moves right on each
 * draw call.
 */
class FishLightDrawable extends Drawable {

	public int alpha = 0;
	public int width = 0;
	public int height = 0;
	public float scale = 1;
	public int offsetX = -180;
	public int offsetY = 0;
	public Canvas canvas = null;

	Bitmap fishBitmap = null;
	Bitmap lightBitmap = null;

	/**
	 * Constructor.
	 *
	 * @param w
	 * @param h
	 * @param s
	 */
	public FishLightDrawable(final int w, final int h,
			final float s) {
		super();
		width = w;
		height = h;
		scale = s;
		try (InputStream fish = getClass().getResourceAsStream("/com/priroren/android/sdk/fish.png");
				InputStream light = getClass().getResourceAsStream("/com/priroren/android/sdk/light.png")) {
			fishBitmap = BitmapFactory.decodeStream(fish);
			lightBitmap = BitmapFactory.decodeStream(light);
		} catch (IOException e) {
		}
	}

	/**
	 * @param canvas
	 *   画布
	 */
	public void draw(final Canvas canvas) {
		this.canvas = canvas;

		Rect rFish = new Rect();
		Rect rLight = new Rect();
		rFish.left = 0;
		// The fish is a square of 25*scale pixels; a scale of 2 gives 50x50.
		rFish.top = height - (int) (scale * 25);
		rFish.right = 0 + (int) (scale * 25);
		rFish.bottom = height;

		// The light strip is always 180 pixels wide, whatever the scale.
		rLight.left = offsetX;
		rLight.top = offsetY;
		rLight.right = offsetX + 180;
		rLight.bottom = height;
		// With width 480 and scale 1.5, offsetX goes -180, -30, 120, 270, then 420, which snaps to
		// 680. From then on every draw resets it to 680, off-screen.
		offsetX += (int) (scale * 100);
		if (offsetX + 180 >= width) {
			offsetX = width + 200;
		}

		canvas.drawBitmap(fishBitmap, null, rFish, null);
		canvas.drawBitmap(lightBitmap, null, rLight, null);
	}

	/**
	 * Returns the appearance in opacity mode.
	 *
	 * @return 透明度
	 */
	public int getOpacity() {
		// The fish and the light strip leave the rest of the bounds see-through.
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Sets the alpha property.
	 *
	 * @param a
	 * @see android.graphics.drawable.Drawable#setAlpha(int)
	 */
	public void setAlpha(final int a) {
		this.alpha = a;
	}

	public void setColorFilter(final ColorFilter cf) {
		// do nothing
	}
}
