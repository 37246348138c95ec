package com.media.movzy.ui.widget.ratingbar;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;

/**
 * ClipDrawable kept as its own type so the rating layers can reach the star drawable it wraps.
 */
class GravityClipDrawable extends ClipDrawable {

    GravityClipDrawable(Drawable drawable, int gravity, int orientation) {
        super(drawable, gravity, orientation);
    }
}
