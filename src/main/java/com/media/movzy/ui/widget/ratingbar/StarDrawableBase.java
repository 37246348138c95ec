/*
 * Shared Drawable handling for the star tiles. Subclasses implement only drawTiles, which draw
 * calls with the canvas moved to the bounds' top-left, so tiles paint from (0,0) in a width by
 * height box. Alpha, an explicit colour filter and a tint list with its mode are stored here. The
 * tint becomes a PorterDuffColorFilter for the current state. getDrawColorFilter gives subclasses
 * the filter to paint with, and an explicit filter wins over the tint.
 */
package com.media.movzy.ui.widget.ratingbar;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of the star drawables: keeps alpha, colour filter and tint, and hands the bounds to
 * drawTiles with the canvas moved to the top-left corner.
 */
abstract class StarDrawableBase extends Drawable implements TintableDrawable {

    /**
     * Protected so subclasses can apply it when painting; it starts fully opaque at 255.
     */
    protected int alpha = 255;
    private ColorFilter colorFilter;
    private ColorStateList tintList;
    /**
     * SRC_IN, the default, replaces the drawable's colours with the tint while keeping its alpha
     * shape.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    private PorterDuffColorFilter tintFilter;

    protected abstract void drawTiles(Canvas canvas, int width, int height);

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        // Bounds with no width or height leave nothing to draw.
        if (b.width() == 0 || b.height() == 0) {
            return;
        }
        // Saving and restoring to this count undoes the translation, so the caller's canvas is
        // left as it was.
        int save = canvas.save();
        canvas.translate(b.left, b.top);
        drawTiles(canvas, b.width(), b.height());
        canvas.restoreToCount(save);
    }

    protected ColorFilter getDrawColorFilter() {
        return colorFilter != null ? colorFilter : tintFilter;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setTint(int color) {
        setTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void setTintList(@Nullable ColorStateList list) {
        tintList = list;
        updateTintFilter();
    }

    @Override
    public void setTintMode(@NonNull PorterDuff.Mode mode) {
        tintMode = mode;
        updateTintFilter();
    }

    /**
     * The drawable reports itself as stateful only when the tint list varies by state, so state
     * changes are delivered to onStateChange only in that case.
     */
    @Override
    public boolean isStateful() {
        return tintList != null && tintList.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateTintFilter();
    }

    /**
     * Rebuilds the filter from the colour for the current state, or the list's default colour if
     * the state has none. A null list clears the tint. It always returns true, so onStateChange
     * reports a change and the drawable is redrawn.
     */
    private boolean updateTintFilter() {
        tintFilter = tintList == null ? null
                : new PorterDuffColorFilter(tintList.getColorForState(getState(), tintList.getDefaultColor()), tintMode);
        invalidateSelf();
        return true;
    }
}
