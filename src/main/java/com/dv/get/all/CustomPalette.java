/*
 * Paints a square whose colour at each point is a white-to-hue horizontal gradient multiplied by a
 * white-to-black vertical one, so the top right is the pure hue and the bottom row is black.
 * setHue changes only the hue and schedules a redraw, while saturation and value stay at 1 in the
 * array.
 */
package com.dv.get.all;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colour picker's saturation/brightness square for one hue: saturation grows from left to
 * right and brightness falls from top to bottom.
 */
public class CustomPalette extends View {

	private final Paint paint = new Paint();
	private final float[] color = {1.0F, 1.0F, 1.0F};
	private Shader brightness;

	public CustomPalette(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/** Redraws the square for a hue in degrees (0..360). */
	public void setHue(float hue) {
		color[0] = hue;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getMeasuredWidth(), h = getMeasuredHeight();
		if (w == 0 || h == 0) return;
		// The vertical gradient depends only on the height, so it is rebuilt only when the height
		// changes; the horizontal one carries the hue and is made on every draw.
		if (brightness == null || h != lastHeight) {
			brightness = new LinearGradient(0, 0, 0, h, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
			lastHeight = h;
		}
		Shader saturation = new LinearGradient(0, 0, w, 0, Color.WHITE, Color.HSVToColor(color), Shader.TileMode.CLAMP);
		paint.setShader(new ComposeShader(brightness, saturation, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(0, 0, w, h, paint);
	}

	private int lastHeight;
}
