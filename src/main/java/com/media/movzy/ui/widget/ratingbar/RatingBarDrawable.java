/*
 * Builds the layered drawable for a rating bar. It stacks three layers of repeated star tiles: a
 * background, a secondary progress layer and a progress layer. The two progress layers are wrapped
 * in GravityClipDrawable with left gravity and horizontal clipping. Star colours come from theme
 * attributes, except that in indicator mode the secondary layer gets a tint value of 0. setStars
 * pushes one star count to every layer, and getStarLayer finds each layer by the id set in the
 * constructor and unwraps the clip.
 */
package com.media.movzy.ui.widget.ratingbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import androidx.appcompat.content.res.AppCompatResources;

import com.media.movzy.R;

public class RatingBarDrawable extends LayerDrawable {
    public RatingBarDrawable(final Context context, final boolean indicator) {
        // Array order is index 0 background, 1 secondary progress, 2 progress, and the setId calls
        // below rely on it.
        super(new Drawable[]{
                createTintedAttrDrawable(indicator ? R.drawable.a4updated_prefers : R.drawable.d18updates_frames, indicator ? R.attr.colorControlHighlight : R.attr.colorControlNormal, context),
                indicator ? createClippedDrawable(R.drawable.a4updated_prefers, 0, context) : createClippedAttrDrawable(R.drawable.d18updates_frames, R.attr.colorControlActivated, context),
                createClippedAttrDrawable(R.drawable.a4updated_prefers, R.attr.colorControlActivated, context)
        });

        // These ids let findDrawableByLayerId in getStarLayer locate layers, so reordering the
        // array means changing these indexes too.
        this.setId(0, android.R.id.background);
        this.setId(1, android.R.id.secondaryProgress);
        this.setId(2, android.R.id.progress);
    }

    /**
     * mutate runs before setTint so the tint stays on this wrapper's own copy of the inner
     * resource drawable.
     */
    private static Drawable createTintedDrawable(final int drawable, final int color, final Context context) {
        final RepeatedStarDrawable d = new RepeatedStarDrawable(AppCompatResources.getDrawable(context, drawable));
        d.mutate();
        d.setTint(color);

        return d;
    }

    /**
     * getColorAttr yields 0 when the attribute does not resolve, so a missing theme colour tints
     * with 0.
     */
    private static Drawable createTintedAttrDrawable(final int drawable, final int attr, final Context context) {
        return createTintedDrawable(drawable, com.media.movzy.ui.widget.ratingbar.util.AttributeUtils.getColorAttr(attr, context), context);
    }

    /**
     * Fixed LEFT rather than START, which the RtlHardcoded suppression covers.
     */
    @SuppressLint("RtlHardcoded")
    private static Drawable createClippedDrawable(final int drawable, final int color, final Context context) {
        return new GravityClipDrawable(createTintedDrawable(drawable, color, context), Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    @SuppressLint("RtlHardcoded")
    private static Drawable createClippedAttrDrawable(final int drawable, final int attr, final Context context) {
        return new GravityClipDrawable(createTintedAttrDrawable(drawable, attr, context), Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    @SuppressLint("RtlHardcoded")
    private static Drawable createEmptyDrawable() {
        return new GravityClipDrawable(new RepeatedStarDrawable(new ColorDrawable(Color.TRANSPARENT)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    /**
     * Ratio of one star tile from the progress layer's inner drawable: 24x12 gives 2.0, and an
     * intrinsic height of 0 gives a non-finite float.
     */
    public float getAspectRatio() {
        final Drawable drawable = getStarLayer(android.R.id.progress).getDrawable();

        return (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
    }

    /**
     * All three layers get the same count so their stars sit at the same positions.
     */
    public void setStars(final int stars) {
        getStarLayer(android.R.id.background).setStarCount(stars);
        getStarLayer(android.R.id.secondaryProgress).setStarCount(stars);
        getStarLayer(android.R.id.progress).setStarCount(stars);
    }

    /**
     * The background layer is stored bare while both progress layers sit inside a
     * GravityClipDrawable. Any other id throws.
     */
    @SuppressLint("NewApi")
    private RepeatedStarDrawable getStarLayer(final int id) {
        final Drawable drawable = this.findDrawableByLayerId(id);

        switch (id) {
            case android.R.id.background: return ((RepeatedStarDrawable) drawable);
            case android.R.id.progress:
            case android.R.id.secondaryProgress: return (RepeatedStarDrawable) (((GravityClipDrawable) drawable).getDrawable());
            default: throw new RuntimeException();
        }
    }
}
