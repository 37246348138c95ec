/*
 * Emulates a colored status bar on API 19, where a window cannot color the bar directly.
 * FLAG_TRANSLUCENT_STATUS lets the window draw under the bar. A plain view, tagged and sized to
 * the bar's height, is laid over the top of the decor view, and the content's first child is
 * pushed down by a top margin. Tags on the fake view and the content child let later calls find
 * and undo earlier changes. The toolbar variants instead let the content run under the bar, grow
 * the Toolbar by the bar's height, and fade the fake bar in as the AppBarLayout collapses.
 */
package com.media.movzy.util.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.media.movzy.R;

/**
 * StatusBarUtil calls this class for API 19 and 20, sending Lollipop and later to
 * LollipopStatusBarHelper.
 */
@TargetApi(value = 19)
class StatusBarHelper {

    /**
     * Tag on the fake status bar view inside the decor view, so removeStatusBarView can find it.
     */
    private static final String STATUS_BAR_VIEW_TAG = "statusBarView";
    /**
     * Set as the content child's tag once its top margin includes the bar height. It stops the
     * margin from being added twice and lets removeTopMargin undo exactly one addition. It
     * replaces any other tag the view had.
     */
    private static final String MARGIN_ADDED_TAG = "marginAdded";

    /**
     * Translucent status bar
     * 设置透明状态栏
     *
     * @param activity Need to set the Activity
     */
    static void applyTranslucentStatusBar(Activity activity,int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        View mContentChild = contentView.getChildAt(0);
        int statusBarHeight = getStatusBarHeight(activity);
        // Removing first keeps a single fake bar when this runs again, for example with a new
        // color.
        removeStatusBarView(activity);
        addStatusBarView(activity,color,statusBarHeight);
        // The margin is added only if not already marked, so repeated calls shift the content down
        // once. getChildAt(0) is null for an empty content frame, and addTopMargin ignores that
        // case.
        addTopMargin(mContentChild,statusBarHeight);
        if (mContentChild != null) {
            // fitsSystemWindows is turned off so the child does not also pad itself for the bar on
            // top of the margin.
            ViewCompat.setFitsSystemWindows(mContentChild, false);
        }
        // The decor action bar is looked up by the "action_bar" id in the app's package. When it
        // exists, the content frame is padded by actionBarSize so the content starts below that
        // bar.
        if (activity.findViewById(activity.getResources()
                .getIdentifier("action_bar", "id", activity.getPackageName())) != null) {
            TypedValue tv = new TypedValue();
            if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                // Converts the theme dimension to pixels for this display, e.g. 56dp at density 3
                // gives 168px.
                int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
                StatusBarUtil.setStatusBarPadding(activity, actionBarHeight);
            }
        }
    }

    static void applyTranslucent(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        View mContentChild = contentView.getChildAt(0);
        removeStatusBarView(activity);
        // Undoes applyTranslucentStatusBar by removing the fake bar and subtracting the margin,
        // but the translucent flag stays set, so content now draws under a see-through bar. The
        // subtraction uses the current bar height, matching what was added.
        removeTopMargin(mContentChild,getStatusBarHeight(activity));
        if (mContentChild != null) {
            ViewCompat.setFitsSystemWindows(mContentChild, false);
        }
    }

    /**
     * Set status bar with the CollapsingToolbarLayout transparent (touch the top of the physical keys of the interface)
     *
     * @param activity                activity
     * @param appBarLayout            the AppBarLayout
     * @param collapsingToolbarLayout the CollapsingToolbarLayout
     * @param toolbar                 the Toolbar
     * @param colorColor             the initial alpha 0 statusBar color
     */
    static void applyToolbarTranslucent(Activity activity,
                                        AppBarLayout appBarLayout,
                                        CollapsingToolbarLayout collapsingToolbarLayout,
                                        Toolbar toolbar,
                                        int colorColor) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        final View mContentChild = contentView.getChildAt(0);
        // There is no null check here, so the content frame must already have a child.
        mContentChild.setFitsSystemWindows(false);

        View parent = (View) appBarLayout.getParent();
        parent.setFitsSystemWindows(false);
        appBarLayout.setFitsSystemWindows(false);
        collapsingToolbarLayout.setFitsSystemWindows(false);
        collapsingToolbarLayout.getChildAt(0).setFitsSystemWindows(false);
        toolbar.setFitsSystemWindows(false);
        // The Toolbar's tag records that it has already been grown, so calling again does not add
        // the bar height twice. A Toolbar that carries any other tag is never grown.
        if (toolbar.getTag() == null) {
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            int statusBarHeight = getStatusBarHeight(activity);
            // Height and top padding grow by the same amount, so the toolbar's own content keeps
            // its size and sits just below the bar. Example: a 168px toolbar under a 72px bar
            // becomes 240px tall, with 72px more top padding.
            layoutParams.height += statusBarHeight;
            toolbar.setLayoutParams(layoutParams);
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight,
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.setTag(true);
        }

        int statusBarHeight = getStatusBarHeight(activity);
        removeStatusBarView(activity);
        // The content margin is removed rather than added, because here the grown toolbar itself
        // reaches under the status bar.
        removeTopMargin(mContentChild,statusBarHeight);
        // The fake bar is laid over the collapsing header, and starts hidden unless the header is
        // already collapsed.
        final View fakeStatusBarView = addStatusBarView(activity,colorColor,statusBarHeight);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof AppBarLayout.Behavior) {
            // The initial alpha follows the listener's rule. With an AppBarLayout height of 600
            // and a scrim trigger of 200, the threshold is 400, so an offset of -450 shows the bar
            // and -300 hides it.
            int topAndBottomOffset = ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset();
            if (Math.abs(topAndBottomOffset) > appBarLayout.getHeight() - collapsingToolbarLayout.getScrimVisibleHeightTrigger()) {
                fakeStatusBarView.setAlpha(1);
            } else {
                fakeStatusBarView.setAlpha(0);
            }
        } else {
            // Without an AppBarLayout.Behavior the current offset can't be read, so the bar starts
            // hidden.
            fakeStatusBarView.setAlpha(0);
        }
        // Fades the fake bar using the scrim's own animation duration, so it appears and
        // disappears together with the CollapsingToolbarLayout scrim.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) > appBarLayout.getHeight() - collapsingToolbarLayout.getScrimVisibleHeightTrigger()) {
                    // A fade starts only from fully hidden or fully shown, so offset events during
                    // a fade, when alpha is between 0 and 1, don't restart it. cancel clears any
                    // leftover animation before the new one starts.
                    if (fakeStatusBarView.getAlpha() == 0) {
                        fakeStatusBarView.animate().cancel();
                        fakeStatusBarView.animate()
                                .alpha(1)
                                .setDuration(collapsingToolbarLayout.getScrimAnimationDuration())
                                .start();
                    }
                } else {
                    if (fakeStatusBarView.getAlpha() == 1) {
                        fakeStatusBarView.animate().cancel();
                        fakeStatusBarView.animate()
                                .alpha(0)
                                .setDuration(collapsingToolbarLayout.getScrimAnimationDuration())
                                .start();
                    }
                }
            }
        });
    }

    /**
     * Set status bar with the CollapsingToolbarLayout transparent (touch the top of the physical keys of the interface)
     * 设置CollapsingToolbarLayout的statusBar透明
     *
     * @param activity                activity
     * @param appBarLayout            the AppBarLayout
     * @param collapsingToolbarLayout the CollapsingToolbarLayout
     * @param toolbar                 the Toolbar
     * @param colorColor               the initial alpha 0 statusBar color
     */
    static void applyToolbarTranslucentCompat(Activity activity,
                                              AppBarLayout appBarLayout,
                                              CollapsingToolbarLayout collapsingToolbarLayout,
                                              Toolbar toolbar,
                                              int colorColor) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        View mContentChild = contentView.getChildAt(0);
        mContentChild.setFitsSystemWindows(false);
        View parent = (View) appBarLayout.getParent();
        parent.setFitsSystemWindows(false);
        appBarLayout.setFitsSystemWindows(false);
        collapsingToolbarLayout.setFitsSystemWindows(false);
        collapsingToolbarLayout.getChildAt(0).setFitsSystemWindows(false);
        toolbar.setFitsSystemWindows(false);
        //为Toolbar添加paddingTop以及height
        if (toolbar.getTag() == null) {
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            int statusBarHeight = getStatusBarHeight(activity);
            layoutParams.height += statusBarHeight;
            toolbar.setLayoutParams(layoutParams);
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight,
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.setTag(true);
        }

        int statusBarHeight = getStatusBarHeight(activity);
        // Black unless MIUI or Flyme can switch the status bar icons to dark
        int colorColor2 = Color.BLACK;
        // Traced: when the MIUI class is found, colorColor2 takes the given color. The Meizu field
        // lookup then either succeeds and keeps colorColor, or fails and copies colorColor2 over
        // it. So only a device with neither hook ends up black. Each failed probe prints a stack
        // trace.
        try {
            Class.forName("android.view.MiuiWindowManager$LayoutParams");
            colorColor2 = colorColor;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            colorColor = colorColor2;
        }
        final View fakeStatusBarView = addStatusBarView(activity,colorColor,statusBarHeight);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof AppBarLayout.Behavior) {
            int topAndBottomOffset = ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset();
            if (Math.abs(topAndBottomOffset) > appBarLayout.getHeight() - collapsingToolbarLayout.getScrimVisibleHeightTrigger()) {
                fakeStatusBarView.setAlpha(1);
            } else {
                fakeStatusBarView.setAlpha(0);
            }
        } else {
            fakeStatusBarView.setAlpha(0);
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // currentState starts at STATE_NORMAL, so icon and fade changes happen only when the
            // offset crosses the threshold, not on every scroll event.
            private static final int STATE_NORMAL = 0;
            private static final int STATE_SCROLLED = 1;
            private int currentState;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The threshold is the total scroll range minus 56dp. With a 500px range and 56dp
                // = 168px, an offset of 332px or more counts as scrolled. This differs from the
                // scrim-trigger rule used for the initial alpha above.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - StatusBarUtil.dpToPx(activity, 56)) {
                    if (currentState != STATE_SCROLLED) {
                        currentState = STATE_SCROLLED;
                        // On entering the collapsed state the icons switch dark, trying MIUI first
                        // and Meizu only if the MIUI call fails; going back switches them light
                        // the same way.
                        boolean isMiui = StatusBarUtil.setMiuiDarkIcons(activity, true);
                        if (!isMiui) StatusBarUtil.setMeizuDarkIcons(activity, true);
                        if (fakeStatusBarView.getAlpha() == 0) {
                            fakeStatusBarView.animate().cancel();
                            fakeStatusBarView.animate()
                                    .alpha(1)
                                    .setDuration(collapsingToolbarLayout.getScrimAnimationDuration())
                                    .start();
                        }
                    }
                } else {
                    if (currentState != STATE_NORMAL) {
                        currentState = STATE_NORMAL;
                        boolean isMiui = StatusBarUtil.setMiuiDarkIcons(activity, false);
                        if (!isMiui) StatusBarUtil.setMeizuDarkIcons(activity, false);
                        if (fakeStatusBarView.getAlpha() == 1) {
                            fakeStatusBarView.animate().cancel();
                            fakeStatusBarView.animate()
                                    .alpha(0)
                                    .setDuration(collapsingToolbarLayout.getScrimAnimationDuration())
                                    .start();
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes the first view found with the fake-bar tag, if there is one.
     */
    private static void removeStatusBarView(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeView = decorView.findViewWithTag(STATUS_BAR_VIEW_TAG);
        if (fakeView != null) {
            decorView.removeView(fakeView);
        }
    }

    /**
     * Added last to the decor view, so it draws over the content at the top. The
     * FrameLayout.LayoutParams with gravity TOP rely on the decor view laying out its children as
     * a FrameLayout.
     */
    private static View addStatusBarView(Activity activity,int color, int statusBarHeight) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = new View(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(color);
        statusBarView.setTag(STATUS_BAR_VIEW_TAG);
        decorView.addView(statusBarView);
        return statusBarView;
    }

    private static void addTopMargin(View view, int topMargin){
        if (view == null) {
            return;
        }
        if (!MARGIN_ADDED_TAG.equals(view.getTag())) {
            // The content child's parent is the android.R.id.content frame, so its params are cast
            // to FrameLayout.LayoutParams.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin += topMargin;
            view.setLayoutParams(layoutParams);
            view.setTag(MARGIN_ADDED_TAG);
        }
    }

    private static int getStatusBarHeight(Context context) {
        // Reads the platform's status_bar_height dimension. If the resource is missing the height
        // is 0, so the fake bar is empty and no margin is added.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            return context.getResources().getDimensionPixelOffset(resourceId);
        return 0;
    }

    private static void removeTopMargin(View view,int topMargin){
        if (view == null) {
            return;
        }
        // Acts only when the margin tag is present, so a view that was never shifted is left
        // alone. Clearing the tag lets addTopMargin apply again later.
        if (MARGIN_ADDED_TAG.equals(view.getTag())) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin -= topMargin;
            view.setLayoutParams(layoutParams);
            view.setTag(null);
        }
    }

}
