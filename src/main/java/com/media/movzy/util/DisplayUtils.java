/*
 * Converts between dp, sp and pixel units using the display metrics of a Context's resources, and
 * reads the status bar height and the screen size. The status bar height and the screen width and
 * height are kept in static fields that every caller shares. The first lookup fills them, and
 * later calls reuse the stored values.
 */
package com.media.movzy.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class DisplayUtils {
    public static int screenWidth;
    public static int screenHeight;
    /**
     * -1 means the height has not been looked up yet. Any other value, including the fallback of
     * 30, is returned straight away by statusBarHeight.
     */
    public static int statusBarHeightPx = -1;

    public static int statusBarHeight(Context context){

        if(statusBarHeightPx!=-1){
            //已经获取到了数值
            Log.e("PushService101","有值,直接返回");
            return statusBarHeightPx;
        }

        //方法一,系统资源获取;方法二,反射方式获取
        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen","android");
        // A positive id means the platform dimen exists. Its pixel size for the current density is
        // cached, and the reflection path is skipped.
        if(resourceId>0){
            statusBarHeightPx = context.getResources().getDimensionPixelSize(resourceId);
            Log.e("PushService101","通过方法1获取到状态栏高度==>"+statusBarHeightPx);
        }else{
            try{
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object instance = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The field holds a resource id, which is then resolved to pixels the same way as
                // in the first path.
                int dp = Integer.parseInt(field.get(instance).toString());
                statusBarHeightPx = context.getResources().getDimensionPixelSize(dp);
                Log.e("PushService101","通过方法2获取到状态栏高度==>"+statusBarHeightPx);
            } catch (Exception e) {
                e.printStackTrace();
                // This fallback is cached as well, so later calls return 30 without trying either
                // path again.
                statusBarHeightPx = 30;
                Log.e("PushService101","都没有获取到!");
            }

        }
        Log.e("PushService101","返回获取到的状态栏高度!");
        return statusBarHeightPx;
    }

    public static void updateScreenSize(Context context){
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
    public static int getScreenWidth(Context context){
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    /**
     * 0 means the size has not been measured yet, and updateScreenSize then fills width and height
     * together. getScreenWidth above measures afresh each time and leaves this cache untouched.
     */
    public static int getCachedScreenWidth(Context context){
        if(screenWidth==0){
            updateScreenSize(context);
        }
        return screenWidth;
    }
    public static int getCachedScreenHeight(Context context){
        if(screenHeight==0){
            updateScreenSize(context);
        }
        return screenHeight;
    }



    /**
     * Adding 0.5 before truncating rounds the result: at density 2.0, 10.3 dp gives 20.6 + 0.5 =
     * 21.1, so 21 px.
     */
    public static int dpToPx(Context context, float dp) {
        float densityDpi = context.getResources().getDisplayMetrics().density;
        return (int) (dp * densityDpi + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        float densityDpi = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * densityDpi + 0.5f);
    }


    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

}
