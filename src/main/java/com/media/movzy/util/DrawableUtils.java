/*
 * Builds tinted copies of drawables from state-to-color tables, and state lists that show one
 * drawable for a given set of states.
 */
package com.media.movzy.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {
    public static Drawable tintDrawable(Drawable drawable, int[] colors, int[][] states) {
        // states and colors are paired by index. The first state set that matches wins, so
        // specific states must come before a catch-all empty state.
        ColorStateList tintList = new ColorStateList(states, colors);

        Drawable.ConstantState state = drawable.getConstantState();
        // Building a new instance from the constant state and then calling mutate keeps the tint
        // from reaching other drawables that share that state. The original drawable is used only
        // when there is no constant state.
        Drawable wrappedDrawable = DrawableCompat.wrap(state != null ? state.newDrawable() : drawable).mutate();
        DrawableCompat.setTintList(wrappedDrawable, tintList);

        return wrappedDrawable;
    }

    public static StateListDrawable createStateListDrawable(Drawable drawable, int[][] states) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        for (int[] state : states) {
            // Every state maps to the same drawable, so this only decides which states the
            // drawable is shown for; states not listed show nothing.
            stateListDrawable.addState(state, drawable);
        }

        return stateListDrawable;
    }
}
