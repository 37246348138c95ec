/*
 * Public entry for status bar styling. Each call picks a helper by API level:
 * LollipopStatusBarHelper for 21 and up, StatusBarHelper for 19 and 20, and nothing below 19. The
 * Compat variants first try to switch the status bar icons dark through the MIUI or Meizu window
 * hooks, which are reached by reflection and report success as a boolean. StatusBarHelper also
 * calls those hooks and the padding and dp helpers here.
 */
package com.media.movzy.util.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.media.movzy.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * Set the status bar color
     *
     * @param activity  需要设置的activity
     * @param colorColor 状态栏颜色值
     */
    public static void setStatusBarColor(Activity activity, int colorColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopStatusBarHelper.applyTranslucentStatusBar(activity, colorColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.applyTranslucentStatusBar(activity, colorColor);
        }
    }

    /**
     * Calls setStatusBarDarkIcons with dark set to false
     *
     * @param activity 需要设置的activity
     */
    public static void clearStatusBarDarkIcons(Activity activity) {
        StatusBarUtil.setStatusBarDarkIcons(activity, false);
    }

    /**
     * Set the status bar text color
     * 设置状态栏字体颜色
     *
     * @param activity 需要设置的activity
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     */
    public static void setStatusBarDarkIcons(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On 19 and 20 the dark flag is not passed on; that path only removes the fake bar and
            // the margin StatusBarHelper added.
            LollipopStatusBarHelper.applyTranslucent(activity, dark);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.applyTranslucent(activity);
        }


    }


    /**
     * Set status bar with the CollapsingToolbarLayout transparent (touch the top of the physical keys of the interface)
     *
     * @param activity                activity
     * @param appBarLayout            the AppBarLayout
     * @param collapsingToolbarLayout the CollapsingToolbarLayout
     * @param toolbar                 the Toolbar
     * @param colorColor               the initial alpha 0 statusBar color
     */
    public static void setTranslucentToolbar(@NonNull Activity activity,
                                             AppBarLayout appBarLayout,
                                             CollapsingToolbarLayout collapsingToolbarLayout,
                                             Toolbar toolbar,
                                             @ColorInt int colorColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopStatusBarHelper.applyToolbarTranslucent(activity, appBarLayout, collapsingToolbarLayout, toolbar, colorColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.applyToolbarTranslucent(activity, appBarLayout, collapsingToolbarLayout, toolbar, colorColor);
        }
    }

    /**
     * Set the status bar color
     * 设置状态栏颜色
     *
     * @param activity    需要设置的activity
     * @param statusColor 状态栏颜色值
     */
    public static void setStatusBarColorCompat(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The MIUI call runs first, and when it succeeds || skips the Meizu call. Either
            // success has already made the icons dark before the color is applied.
            if (setMiuiDarkIcons(activity, true) || setMeizuDarkIcons(activity, true)) {
                //已经设置黑色字体
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // With a vendor hook, API 21+ colors the bar directly; on 19 and 20 the color
                    // goes through setStatusBarColor.
                    activity.getWindow().setStatusBarColor(statusColor);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // On 19 to 20 the color is drawn by a fake bar view instead of
                    // Window.setStatusBarColor.
                    setStatusBarColor(activity, statusColor);
                }
            } else {
                //需要设备支持才能设置黑色字体
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0才能设置黑色字体，不需要translucentStatusBar
                    // Without a vendor hook, only API 23+ uses the platform light-status-bar flag,
                    // and LAYOUT_FULLSCREEN lets the window draw under the bar. Below 23 with
                    // neither hook, this method changes nothing.
                    activity.getWindow().setBackgroundDrawableResource(R.color.crh);
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    activity.getWindow().setStatusBarColor(statusColor);
                    ViewGroup contentView = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
                    View mContentChild = contentView.getChildAt(0);
                    if (mContentChild != null) {
                        // fitsSystemWindows plus requestApplyInsets makes the content child pad
                        // itself by the status bar inset, so it is not hidden under the bar that
                        // LAYOUT_FULLSCREEN lets it reach.
                        ViewCompat.setFitsSystemWindows(mContentChild, true);
                        ViewCompat.requestApplyInsets(mContentChild);
                    }
                }
            }
        }
    }

    public static void setTranslucentToolbarCompat(Activity activity,
                                                   AppBarLayout appBarLayout,
                                                   CollapsingToolbarLayout collapsingToolbarLayout,
                                                   Toolbar toolbar,
                                                   int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopStatusBarHelper.applyToolbarTranslucentCompat(activity, appBarLayout, collapsingToolbarLayout, toolbar, color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.applyToolbarTranslucentCompat(activity, appBarLayout, collapsingToolbarLayout, toolbar, color);
        }
    }

    /**
     * 设置状态栏字体图标为深色
     * 适配MIUI
     *
     * @param activity
     * @param dark
     * @return boolean 成功执行返回true
     */
    static boolean setMiuiDarkIcons(Activity activity, boolean dark) {
        boolean result = false;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            // Reads a static flag from MIUI's LayoutParams class. On other systems Class.forName
            // throws, and the method prints the trace and returns false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags(value, mask) changes only the bits in the mask: value = flag sets dark
            // icons, value = 0 clears them, and other extra flags are left alone.
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param activity 需要设置的窗口
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    static boolean setMeizuDarkIcons(Activity activity, boolean dark) {
        boolean result = false;
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // getDeclaredField throws NoSuchFieldException where these fields don't exist, so a
            // false result also tells the caller this hook is unavailable.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // darkFlag is static, hence the null target. meizuFlags is per instance and is read
            // from the window's current attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                // Setting ORs the bit in and clearing ANDs with its complement, so the other bits
                // in meizuFlags are kept.
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // setAttributes pushes the edited attributes back to the window so the new flag takes
            // effect.
            activity.getWindow().setAttributes(lp);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Add padding to the top of the content view
     *
     */
    static void setStatusBarPadding(Activity activity, int paddingTop) {
        ViewGroup contentFrameLayout = activity.getWindow().findViewById(android.R.id.content);
        // Replaces all four paddings: left, right and bottom become 0, and top becomes paddingTop.
        contentFrameLayout.setPadding(0, paddingTop, 0, 0);
    }

    /**
     * dp to px
     *
     * @param context  context
     * @param dipValue value
     * @return the px value
     */
    static int dpToPx(Context context, float dipValue) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // applyDimension multiplies dp by the display density, and the cast truncates: 56dp gives
        // 154px at density 2.75 and 84px at density 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, displayMetrics);
    }
}
