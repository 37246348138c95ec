/*
 * Draws one drawable repeatedly, scaled to the bounds' height. With a negative star count it tiles
 * the width, otherwise it centres exactly starCount copies in equal slots. Alpha and the colour
 * filter from StarDrawableBase are copied onto the inner drawable before each draw.
 */
package com.media.movzy.ui.widget.ratingbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

class RepeatedStarDrawable extends StarDrawableBase {
    private Drawable drawable;
    /**
     * -1 selects the tile-across-the-width mode until setStarCount is called.
     */
    private int starCount = -1;

    public RepeatedStarDrawable(final Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(final int count) {
        this.starCount = count;

        invalidateSelf();
    }

    @NonNull
    @Override
    public Drawable mutate() {
        // Replaces the reference because mutate may return a different instance.
        drawable = drawable.mutate();

        return this;
    }

    @Override
    protected void drawTiles(final Canvas canvas, final int width, final int height) {
        drawable.setAlpha(alpha);

        final ColorFilter colorFilter = getDrawColorFilter();
        if (colorFilter != null) {
            drawable.setColorFilter(colorFilter);
        }

        // Scale to the target height; a negative star count tiles the whole width,
        // otherwise the given number of stars is spread evenly.
        int w, h = drawable.getIntrinsicHeight();
        // Example: height 48 with a 24px star gives hs 2, and width 240 then gives cw 120 in
        // unscaled units.
        final float hs = (float) height / (float) h;
        canvas.scale(hs, hs);

        final float cw = (float) width / hs;

        if (starCount < 0) {
            w = drawable.getIntrinsicWidth();

            // The last tile may run past cw, e.g. cw 120 with w 50 draws at 0, 50 and 100.
            for (int x = 0; x < cw; x += w) {
                drawable.setBounds(x, 0, x + w, h);
                drawable.draw(canvas);
            }
        } else {
            // Example: cw 120 and 5 stars give slot 24, centres 12, 36, 60, 84 and 108, and a 24px
            // star spans 0..24 first. A count of 0 draws nothing.
            final float sw = cw / (float) starCount;

            for (int i = 0; i < starCount; i++) {
                w = drawable.getIntrinsicWidth();

                final float c = sw * (i + 0.5f), r = (float) w / 2f;

                drawable.setBounds(Math.round(c - r), 0, Math.round(c + r), h);
                drawable.draw(canvas);
            }
        }
    }
}
