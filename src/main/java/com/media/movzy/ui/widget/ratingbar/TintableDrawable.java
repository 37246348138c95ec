/*
 * Tint setters with the same shape as the platform Drawable tint methods, for drawables that
 * accept tinting.
 */
package com.media.movzy.ui.widget.ratingbar;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface TintableDrawable {
    void setTintList(@Nullable final ColorStateList list);
    void setTint(@ColorInt final int color);
    void setTintMode(@NonNull final PorterDuff.Mode mode);
}
