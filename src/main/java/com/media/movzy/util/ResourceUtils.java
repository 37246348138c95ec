/*
 * Reads string arrays, strings and dimensions from the resources of the App instance, so callers
 * need no Context.
 */
package com.media.movzy.util;

import android.content.res.Resources;

import com.media.movzy.base.App;

public class ResourceUtils {
    
    private static Resources getAppResources() {
        return App.getInstance().getResources();
    }
    
    /**
     * [根据资源ID获取字符串数组]
     * 
     * @param resId
     * @return
     */
    public static String[] getStringArray3(int resId) {
        return getAppResources().getStringArray(resId);
    }
    
    /**
     * [根据资源ID获取字符串]
     * 
     * @param resId
     * @return
     */
    public static String getString3(int resId) {
        return getAppResources().getString(resId);
    }
    
    /**
     * [根据资源ID获取尺寸值]
     * 
     * @param resId
     * @return
     */
    public static float getDimension(int resId) {
        // The value comes back in pixels already scaled by density, as a float; for example, 16dp
        // at density 2.0 gives 32.0.
        return getAppResources().getDimension(resId);
    }
    
    
}
