/*
 * Draws a bitmap inside an oval that fills the drawable's bounds, by filling that oval with a
 * paint whose shader is the bitmap. The intrinsic size is the bitmap's pixel size. Alpha, colour
 * filter, filtering and dither all go to the one shared Paint.
 */
package com.alvaria.arc.launcher;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleBitmapDrawable extends Drawable {

	private final Bitmap bitmap;
	private final Paint paint;
	private final RectF bounds;
	private final int bitmapWidth, bitmapHeight;

	public CircleBitmapDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		bounds = new RectF();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		// The shader has no matrix, so the bitmap is not scaled to the bounds; CLAMP repeats its
		// edge pixels wherever the oval reaches past it.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		bitmapWidth = this.bitmap.getWidth();
		bitmapHeight = this.bitmap.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawOval(bounds, paint);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// Copied into a float rectangle so draw can hand it straight to drawOval.
		this.bounds.set(bounds);
	}

	@Override
	public void setAlpha(int alpha) {
		// A redraw is requested only when the alpha actually changes.
		if (paint.getAlpha() != alpha) {
			paint.setAlpha(alpha);
			invalidateSelf();
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// Translucent because the corners outside the oval are left empty.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmapWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmapHeight;
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		paint.setFilterBitmap(filter);
		invalidateSelf();
	}

	@Override
	public void setDither(boolean dither) {
		paint.setDither(dither);
		invalidateSelf();
	}
}
