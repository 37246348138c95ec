/*
 * Base for launcher badge senders. Subclasses build a launcher-specific broadcast in setCount and
 * send it with sendIntent, filling in the app's package and launcher activity class from the
 * helpers here. getKey names the handler in BadgeManager's map.
 */
package com.media.movzy.util.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.media.movzy.base.App;

/**
 * 桌面图标抽象处理类
 *
 */
public abstract class BadgeHandler {
    private Context context;

    public BadgeHandler() {
        // Takes the application context from App at construction, so a handler can only be built
        // once App's instance exists.
        this.context = App.getInstance().getApplicationContext();
    }

    /**
     * 启动类包名
     */
    protected String getPackageName() {
        return context.getPackageName();
    }


    /**
     * 启动类入口
     */
    protected String getLauncherClassName() {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(getPackageName());
        ComponentName componentName = launchIntent.getComponent();
        String className = componentName.getClassName();
        // Falls back to the literal "Aeps" when the launch component has an empty class name.
        if (TextUtils.isEmpty(className)) {
            className = "Aeps";
        }
        return className;
    }


    /**
     * 行为执行
     *
     * @param iApp
     */
    protected void sendIntent(Intent iApp) {
        context.sendBroadcast(iApp);
    }


    protected abstract void setCount(int count);

    /**
     * 执行的key
     */
    public abstract String getKey();
}
