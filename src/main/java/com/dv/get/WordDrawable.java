/*
 * Draws a word centred on a filled rounded rectangle, with the size and colours taken from the
 * attributes read in inflate. inflate must run before the first draw for the word, colour and size
 * to apply; otherwise it draws a grey shape and reports no intrinsic size.
 */
package com.dv.get;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.graphics.drawable.Drawable;

import org.xmlpull.v1.XmlPullParser;

/**
 * The placeholder of a button that has no art: one solid rounded shape in its colour with the
 * button's word on it, so the word changes with the image wherever the code swaps it. Written in
 * res/drawable-v24 as &lt;com.dv.get.WordDrawable android:text android:color android:width
 * android:height /&gt;. Tints put on the view are not applied: they would paint the word over.
 */
public class WordDrawable extends Drawable {
    // obtainAttributes wants the ids in ascending order: text, height, width, color
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.height, android.R.attr.width, android.R.attr.color};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    String word = "";
    /**
     * width and height stay -1 when the XML omits them, which Drawable callers read as no
     * intrinsic size; alpha is the drawable-level value from setAlpha, 0 to 255.
     */
    private int color = Color.GRAY, width = -1, height = -1, alpha = 255;

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) {
        TypedArray a = r.obtainAttributes(attrs, ATTRS);
        CharSequence text = a.getText(0);
        word = text == null ? "" : text.toString();
        height = a.getDimensionPixelSize(1, -1);
        width = a.getDimensionPixelSize(2, -1);
        color = a.getColor(3, color);
        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // e.g. bounds of 100 by 40 give a corner radius of 8.
        float radius = Math.min(b.width(), b.height()) / 5f;
        paint.setColor(color);
        // The colour's own alpha is scaled by setAlpha's value: colour alpha 255 with alpha 128
        // gives 128.
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        canvas.drawRoundRect(new RectF(b), radius, radius, paint);
        // dark words on light colours, white words on dark ones
        int light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114;
        paint.setColor(light > 150000 ? Color.BLACK : Color.WHITE);
        paint.setAlpha(alpha);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(b.height() * 0.5f);
        float wide = paint.measureText(word);
        // e.g. width 100 allows 86 px, so a word measuring 120 at size 20 shrinks to about 14.3.
        if (wide > b.width() * 0.86f)
            paint.setTextSize(paint.getTextSize() * b.width() * 0.86f / wide);
        Paint.FontMetrics m = paint.getFontMetrics();
        // Shifting by half of ascent plus descent puts the middle of the glyphs, not the baseline,
        // on the centre.
        canvas.drawText(word, b.exactCenterX(), b.exactCenterY() - (m.ascent + m.descent) / 2, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
