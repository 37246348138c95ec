/*
 * Sets up the status bar on API 21 and up in three ways. applyTranslucentStatusBar paints a solid
 * colour and makes the first content child fit below the bar. applyTranslucent makes the bar
 * transparent and lays the content out behind it. The toolbar variants build on applyTranslucent,
 * pad the toolbar by the bar height and track the AppBarLayout offset to switch the bar's colour.
 * All of them write to the activity's window, so the last call wins.
 */
package com.media.movzy.util.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Status bar on API 21 and up, where the window draws the bar colour itself: a solid colour above the content,
 * a transparent bar over the content (dark icons from API 23), or a transparent bar over a collapsing toolbar
 * that takes the colour once the toolbar is collapsed.
 */
@TargetApi(value = 21)
class LollipopStatusBarHelper {

    static void applyTranslucentStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        // While FLAG_TRANSLUCENT_STATUS is set the window ignores setStatusBarColor.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the colour to be drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View child = contentChild(activity);
        if (child != null) {
            ViewCompat.setFitsSystemWindows(child, true);
            // Asks for the insets to be dispatched again, so the changed fitsSystemWindows takes
            // effect now.
            ViewCompat.requestApplyInsets(child);
        }
    }

    static void applyTranslucent(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN draws the content under the bar, and LAYOUT_STABLE keeps the insets
        // steady. The call below replaces all decor flags, so dark icons set earlier are cleared
        // when dark is false.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The light-status-bar flag exists only from API 23, so below that dark has no effect.
        if (dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        View child = contentChild(activity);
        if (child != null) {
            ViewCompat.setFitsSystemWindows(child, false);
        }
    }

    static void applyToolbarTranslucent(Activity activity, AppBarLayout appBarLayout,
                                        CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar, int color) {
        applyToolbar(activity, appBarLayout, collapsingToolbarLayout, toolbar, color, false);
    }

    /** As applyToolbarTranslucent, and the icons turn dark (API 23+) while the toolbar is collapsed. */
    static void applyToolbarTranslucentCompat(Activity activity, AppBarLayout appBarLayout,
                                              CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar, int color) {
        applyToolbar(activity, appBarLayout, collapsingToolbarLayout, toolbar, color, true);
    }

    private static void applyToolbar(final Activity activity, AppBarLayout appBarLayout,
                                     final CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar,
                                     final int color, final boolean darkWhenCollapsed) {
        // Starts with light icons; the listener below adds dark ones on collapse when
        // darkWhenCollapsed is set.
        applyTranslucent(activity, false);
        View child = contentChild(activity);
        if (child != null) child.setFitsSystemWindows(false);
        ((View) appBarLayout.getParent()).setFitsSystemWindows(false);
        appBarLayout.setFitsSystemWindows(false);
        collapsingToolbarLayout.setFitsSystemWindows(false);
        toolbar.setFitsSystemWindows(false);
        // The toolbar grows by the bar height once; the tag marks that it was done.
        if (toolbar.getTag() == null) {
            int statusBarHeight = statusBarHeight(activity);
            ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
            // Height and top padding grow by the same amount, e.g. a 168px toolbar under a 72px
            // bar becomes 240px with 72px more top padding, so its items sit below the bar.
            lp.height += statusBarHeight;
            toolbar.setLayoutParams(lp);
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight,
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.setTag(true);
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Null until the first callback, so the first offset always sets a colour; after that
            // only a change of state acts.
            private Boolean collapsed;

            @Override
            public void onOffsetChanged(AppBarLayout bar, int verticalOffset) {
                // Collapsed once the scroll passes height minus the scrim trigger: with a 600px
                // bar and a 200px trigger, offset -401 counts as collapsed and -400 does not.
                boolean now = Math.abs(verticalOffset) > bar.getHeight() - collapsingToolbarLayout.getScrimVisibleHeightTrigger();
                if (collapsed != null && collapsed == now) return;
                collapsed = now;
                Window window = activity.getWindow();
                window.setStatusBarColor(now ? color : Color.TRANSPARENT);
                if (darkWhenCollapsed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decor = window.getDecorView();
                    int flags = decor.getSystemUiVisibility();
                    // Only the light-icon bit changes, which keeps the layout flags set by
                    // applyTranslucent.
                    decor.setSystemUiVisibility(now ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        });
    }

    private static View contentChild(Activity activity) {
        ViewGroup content = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // The first child of the content frame is the root view set by setContentView; this is
        // null before any is set.
        return content == null ? null : content.getChildAt(0);
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks the platform dimension up by name and uses 0 if it is absent, in which case the
        // toolbar keeps its size.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
