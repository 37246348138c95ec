/*
 * Static helpers for views: unit conversion from display metrics, measuring a view and the full
 * content height of list and grid views, collecting view hierarchies, and rendering a view to a
 * bitmap. It also covers status-bar icon color via reflection, dialog sizing, showing and hiding
 * the keyboard, styled text spans, a tag-based view lookup cache and app resource access.
 * getViewBitmap depends on measureView. setListViewHeight and setGridViewHeight write the sums
 * from getListViewHeight and getGridViewHeight into the view's existing layout params. The
 * resource helpers go through App.getInstance(), so they need no Context.
 */
package com.media.movzy.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.IntegerRes;

import com.media.movzy.R;
import com.media.movzy.base.App;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    /**
     * The private constructor leaves only the static members usable.
     */
    private ViewUtils() {
    }

    /**
     * [像素单位转换为dip单位]
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number. For
        // example, 100px at density 2.75 gives 36.36 plus 0.5, which truncates to 36.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * [dip单位转换为像素单位]
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as pxToDp: 16dp at density 2.75 gives 44.0 plus 0.5, which truncates to
        // 44.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * [像素单位转换为sp单位]
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static float pxToSp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font-size setting. Unlike the dp conversions, the
        // result is neither rounded nor truncated.
        return (pxValue / fontScale);
    }

    /**
     * [sp单位转换为像素单位]
     *
     * @param context
     * @param spValue
     * @return
     */
    public static float spToPx(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (spValue * fontScale);
    }

    /**
     * [获取屏幕高度]
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * [获取屏幕宽度]
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * [获取屏幕的dpi]
     *
     * @param context
     * @return
     */
    public static int getScreenDensityDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    public static void measureView(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null) {
            // A view without params is measured as if it were full-width and wrap-height.
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 means UNSPECIFIED with size 0, so only a fixed p.width produces an
        // EXACTLY width; MATCH_PARENT and WRAP_CONTENT both measure unbounded.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive fixed height is exact. Zero, MATCH_PARENT and WRAP_CONTENT all measure
        // unbounded, so the measured height becomes the content height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        // After this, getMeasuredWidth and getMeasuredHeight are valid, but the view has not been
        // laid out.
        v.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * [获取所有子View]
     *
     * @param parentView
     * @return
     */
    public static List<View> getAllChildViews(ViewGroup parentView) {
        List<View> allchildren = new ArrayList<View>();
        int childCount = parentView.getChildCount();
        if (childCount != 0) {
            for (int i = 0; i < childCount; ++i) {
                View childView = parentView.getChildAt(i);
                // Groups themselves are not added; only leaf views are collected, depth-first in
                // child order, and an empty nested group contributes nothing.
                if (childView instanceof ViewGroup) {
                    List<View> otherChildren = getAllChildViews((ViewGroup) childView);
                    allchildren.addAll(otherChildren);
                } else {
                    allchildren.add(childView);
                }
            }
        }
        return allchildren;
    }

    /**
     * [获取所有子View]
     *
     * @param parentView
     * @return
     */
    public static List<View> getAllDescendants(ViewGroup parentView) {
        List<View> allDescendants = new ArrayList<View>();
        int childCount = parentView.getChildCount();
        if (childCount != 0) {
            for (int i = 0; i < childCount; ++i) {
                View childView = parentView.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    // Unlike getAllChildViews, each nested group is added before its own
                    // descendants (pre-order); parentView itself is not included.
                    allDescendants.add(childView);
                    List<View> otherDescendants = getAllDescendants((ViewGroup) childView);
                    allDescendants.addAll(otherDescendants);
                } else {
                    allDescendants.add(childView);
                }
            }
        }
        return allDescendants;
    }

    /**
     * [绘制view的bitmap]
     *
     * @param view
     * @return
     */
    public static Bitmap getViewBitmap(View view) {
        if (view.getLayoutParams() == null) {
            // The WRAP_CONTENT default in both directions makes measureView measure the content
            // size instead of using its own full-width default.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ViewUtils.measureView(view);
        // Laying out at the origin with the measured size gives the view the bounds that the
        // drawing cache is sized from.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Destroying the cache first forces a rebuild from the view's current content instead of
        // reusing an older cache.
        view.destroyDrawingCache();
        view.buildDrawingCache();
        // The returned bitmap is the view's own drawing cache, which a later destroyDrawingCache
        // or buildDrawingCache on the same view replaces.
        return view.getDrawingCache();
    }

    public static boolean setStatusBarDarkMode(Activity activity, boolean darkIcons) {
        // When SystemUtils reports the mode as handled, the method returns true without trying
        // either reflective path.
        if (SystemUtils.isStatusBarModeHandled()) {
            return true;
        }
        // MIUI
        try {
            Class<? extends Window> clazz = activity.getWindow().getClass();
            // Any missing class, field or method throws; the empty catch then falls through to the
            // next path.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object argument to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is a mask, so only the darkModeFlag bit changes: passing the
            // flag sets it and passing 0 clears it.
            extraFlagField.invoke(activity.getWindow(), darkIcons ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {

        }
        // Meizu
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag field is static, hence the null receiver; meizuFlags is read from this
            // window's own attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkIcons) {
                value |= bit;
            } else {
                // Clears only that bit and leaves the other flags in the value untouched.
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The changed params reach the window only through setAttributes.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
        }
        // Returns false only when both reflective paths threw.
        return false;
    }

    public static int getListViewHeight(ListView listView) {
        int height = 0;
        try {
            ListAdapter listAdapter = listView.getAdapter();
            // A null adapter throws here and the catch returns 0. A failure part-way through
            // returns the height summed so far.
            int listSize = listAdapter.getCount();
            for (int i = 0; i < listSize; i++) {
                // Each row is built fresh with a null convertView and measured unbounded in both
                // directions, so its natural height is what gets summed.
                View childView = listAdapter.getView(i, null, listView);
                childView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height += childView.getMeasuredHeight();
            }
            // Dividers sit only between rows, and Math.max keeps zero rows at zero. For example, 3
            // rows of 120px with a 2px divider and 8px top and bottom padding give 360 + 4 + 16 =
            // 380.
            height += listView.getDividerHeight() * Math.max(listSize - 1, 0);
            height += listView.getPaddingTop();
            height += listView.getPaddingBottom();
        } catch (Exception e) {
        }
        return height;
    }

    /**
     * [获取数据项数据总高度]
     *
     * @param gridView
     * @return
     */
    public static int getGridViewHeight(GridView gridView) {
        int height = 0;
        try {
            ListAdapter listAdapter = gridView.getAdapter();
            int listSize = listAdapter.getCount();
            int numColumns = gridView.getNumColumns();
            // This is ceiling division: 7 items in 3 columns gives 2 + 1 = 3 rows.
            int rows = listSize / numColumns + (listSize % numColumns != 0 ? 1 : 0);
            // Only the first item of each row is measured (indices 0, 3 and 6 in that example),
            // and that item's height stands for the whole row.
            for (int i = 0; i < listSize; i += numColumns) {
                View childView = listAdapter.getView(i, null, gridView);
                childView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height += childView.getMeasuredHeight();
            }
            if (SystemUtils.supportsGridVerticalSpacing()) {
                // When SystemUtils.supportsGridVerticalSpacing() is true, spacing is added once
                // per row, that is, rows times in total.
                height += rows * gridView.getVerticalSpacing();
            }
            height += gridView.getPaddingTop();
            height += gridView.getPaddingBottom();
        } catch (Exception e) {
        }
        return height;
    }

    /**
     * [设置ListView高度]
     *
     * @param listView
     */
    public static void setListViewHeight(ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The list must already have layout params, or this throws. Its height is replaced with
        // the summed height of every row plus dividers and padding.
        params.height = getListViewHeight(listView);
        listView.setLayoutParams(params);
    }

    /**
     * [设置GridView高度]
     *
     * @param gridView
     */
    public static void setGridViewHeight(GridView gridView) {
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Same as setListViewHeight, but uses the grid height computed from the first item of each
        // row.
        params.height = getGridViewHeight(gridView);
        gridView.setLayoutParams(params);
    }

    /**
     * [调整dialog大小]
     *
     * @param dialog
     * @return
     */
    public static Window adjustDialogWindow(AlertDialog dialog) {
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.crh);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Three quarters of the screen width, clamped to the range 350–1024 pixels. For example, a
        // 1080px screen gives 810, a 400px screen gives 300 which is raised to 350, and a 1440px
        // screen gives 1080 which is lowered to 1024.
        int width = getScreenWidth(dialog.getContext()) * 3 / 4;
        width = width < 350 ? 350 : (width > 1024 ? 1024 : width);
        lp.width = width;
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the dialog height follows its
        // content.
        lp.height = -2;
        window.setAttributes(lp);
        return window;
    }

    /**
     * [隐藏键盘]
     *
     * @param context
     * @param view
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * [显示键盘(延迟)]
     *
     * @param context
     * @param view
     */
    public static void showKeyboardDelayed(final Context context, final View view) {
        if (context == null)
            return;

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The runnable keeps context and view alive until it runs 500 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
            }
        }, 500);
    }

    /**
     * 以指定的大小插入一段文字
     *
     * @param tv
     * @param content
     * @param size
     * @param isBold
     */
    public static void appendStyledText(TextView tv, String content, int size, boolean isBold) {
        // Passing color 0 means no color span is added, so the text keeps the TextView's current
        // color.
        appendStyledTextWithColor(tv, content, size, 0, isBold);
    }

    /**
     * 以指定的大小和颜色，插入一段文字
     *
     * @param tv
     * @param content
     * @param size
     * @param color
     * @param isBold
     */
    public static void appendStyledTextWithColor(TextView tv, String content, int size, int color, boolean isBold) {
        // Null or empty content, or a null TextView, makes this a no-op.
        if (TextUtils.isEmpty(content) || tv == null) {
            return;
        }
        tv.append(buildStyledText(content, size, color, isBold));
    }

    public static SpannableString buildStyledText(String content, int size, int color, boolean isBold) {
        SpannableString ss = new SpannableString(content);
        int length = content.length();
        // 设置大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size);
        // AbsoluteSizeSpan(int) takes the size in pixels. Direct callers of buildStyledText must
        // pass non-null content, because it is not checked here.
        ss.setSpan(ass, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isBold) {
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            ss.setSpan(boldSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 0 is reserved for "no color", so fully transparent black can never be applied through
        // this method.
        if (color != 0) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(color);
            ss.setSpan(fcs, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static class ViewHolder2 {

        private ViewHolder2() {
        }

        /**
         * [单纯地缓存id对应的view]
         *
         * @param containerView
         * @param resId
         * @return
         */
        @SuppressWarnings("unchecked")
        public static <T extends View> T findViewCached(View containerView, int resId) {
            // The container's tag holds the cache. If the tag already holds any other object, this
            // cast throws ClassCastException.
            SparseArray<View> viewSparseArray = (SparseArray<View>) containerView.getTag();
            if (viewSparseArray == null) {
                viewSparseArray = new SparseArray<View>();
                containerView.setTag(viewSparseArray);
            }
            View childView = viewSparseArray.get(resId);
            if (childView == null) {
                childView = containerView.findViewById(resId);
                // A miss is stored as null, and since get then returns null, the next call
                // searches again; ids that are absent are never cached.
                viewSparseArray.put(resId, childView);
            }
            // The cast is unchecked, so asking for the wrong view type throws ClassCastException
            // at the caller's assignment.
            return (T) childView;
        }
    }

    /**
     * 判定字符串是否全部为汉字
     *
     * @param str
     * @return
     */
    public static boolean isChinese(String str) {

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Accepts only characters from U+4E00 to U+9FA5. "中文" passes, while "中a", punctuation
            // and characters beyond the Basic Multilingual Plane fail. An empty string returns
            // true, and null throws.
            if (!(c >= 0x4e00 && c <= 0x9fa5))
                return false;

        }
        return true;
    }

    /**
     * 获取当前应用上下文Context
     *
     * @return
     */
    public static Context getAppContext() {
        // Returns the application context, so holding it does not keep an Activity alive.
        return App.getInstance().getApplicationContext();
    }

    /**
     * 获取当前应用资源Resources
     *
     * @return
     */
    public static Resources getAppResources() {
        return getAppContext().getResources();
    }

    /**
     * 根据资源ID获取字符串
     *
     * @param resId
     * @return
     */
    public static String getString(int resId) {
        return getAppResources().getString(resId);
    }

    /**
     * 根据资源ID和指定参数获取字符串
     *
     * @return
     */
    public static String getStringWithArgs(int resId, Object... formatArgs) {
        // formatArgs fill the placeholders in the resource's format string.
        return getAppResources().getString(resId, formatArgs);
    }

    /**
     * 格式化字符串
     *
     * @param format
     * @param formatArgs
     * @return
     */
    public static String formatString(String format, Object... formatArgs) {
        // String.format uses the default locale, so number formatting such as decimal separators
        // follows the device settings.
        return String.format(format, formatArgs);
    }

    /**
     * 根据资源ID获取字符串数组
     *
     * @param resId
     * @return
     */
    public static String[] getStringArray(int resId) {
        return getAppResources().getStringArray(resId);
    }

    /**
     * 根据资源ID获取指定颜色
     *
     * @param resId
     * @return
     */
    public static int getColor3(int resId) {
        return getAppResources().getColor(resId);
    }

    /**
     * 获取包名
     *
     * @return
     */
    public static String getPackageName() {
        return getAppContext().getPackageName();
    }

    /**
     * [获取资源文件的int值]
     *
     * @param resId
     * @return
     */
    public static int getInteger2(@IntegerRes int resId) {
        return getAppResources().getInteger(resId);
    }
}
