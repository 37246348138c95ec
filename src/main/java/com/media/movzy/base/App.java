/*
 * Sets up process-wide state and SDKs when the process starts, tracks whether any activity is
 * visible, and uses that to show an interstitial ad when the app comes to the foreground. onCreate
 * publishes the static context and instance, then installs the preference store, push and
 * Firebase, the extractor, notification channel, image loader and RxJava error handler, the local
 * database, ad and analytics SDKs, and finally the players. The static prefs, inForeground and
 * paused fields and the private started-activity count are shared between the lifecycle callbacks
 * and a delayed ad check. initAppSwitch caches a server flag under PRIORITY_SWITCH_STATUS, which
 * the foreground check reads each time the app comes back to the front.
 */
package com.media.movzy.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.applovin.sdk.AppLovinSdk;
import com.calsavex.ads.Controller;
import com.calsavex.ads.adapters.mopub.AdListenerRegistry;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.media.movzy.BuildInfo;
import com.media.movzy.R;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.AppSwitchResponse;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.localplayer.db.LocalDatabase;
import com.media.movzy.localplayer.controller.PlayerController;
import com.media.movzy.localplayer.PlayerManager;
import com.media.movzy.mvc.ad.mopub.InterstitialAdManager;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.newplayer.Downloader;
import com.media.movzy.newplayer.player.BasePlayer;
import com.media.movzy.newplayer.player.radio.BaseRadioPlayer;
import com.media.movzy.newplayer.util.ExtractorHelper;
import com.media.movzy.ui.services.LockService;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LogUtil;
import com.media.movzy.util.PermissionUtils;
import com.media.movzy.util.Preferences;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.TimerUtils;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.UndeliverableException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.schabi.newpipe.extractor.NewPipe;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Response;

public class App extends Application {
    /**
     * Null until initSettings runs in onCreate; initJPush writes to it, so initSettings has to
     * come first.
     */
    public static Preferences prefs;
    /**
     * Set true on every resume and false only when the started-activity count drops to zero, so it
     * reflects the whole app rather than one screen.
     */
    public static boolean inForeground = false;
    /**
     * True from an activity's pause until the next resume; the delayed ad check requires it to be
     * false.
     */
    public static boolean paused = false;
    private String tag = this.getClass().getSimpleName();
    public static final int flags = 4369;
    /**
     * Started minus stopped activities; a step from 0 to 1 marks the app coming to the foreground,
     * and a step back to 0 marks it leaving.
     */
    private static int startedActivities = 0;
    private String tunerName = "GP_TUNER";
    /**
     * Set at the start of onCreate, so it is null for any code that runs earlier, such as
     * attachBaseContext.
     */
    private static Context appContext;
    private String lastTag = "";
    private String lastName = "";
    private int retryCount = 3;
    private static App instance;
    /**
     * Held strongly until setPlayer replaces it; the radio player below is only held weakly.
     */
    private BasePlayer player;
    private WeakReference<BaseRadioPlayer> radioPlayer;
    public static Activity currentActivity;

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Looks up the finalizer watchdog daemon class, takes stop from its superclass, reads the
     * static INSTANCE and calls stop on it; any Throwable, such as a member missing on this
     * platform version, is only printed.
     */
    public void disableFinalizerWatchdog() {
        try {
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method m = clazz.getSuperclass().getDeclaredMethod("stop");
            m.setAccessible(true);
            Field f = clazz.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            Object o = f.get(null);
            m.invoke(o);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files are loaded here, before onCreate or any other code can touch classes
        // stored in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the other init steps because the Firebase callback and the lifecycle
        // callbacks read appContext.
        appContext = this;

        // The policy applied is built from a fresh builder, so no VM checks are enabled at that
        // point.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        instance = this;

        org.xutils.x.Ext.init(this);
        // Makes Arrays.sort on objects use the legacy merge sort instead of TimSort, which can
        // throw IllegalArgumentException when a comparator breaks its contract.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        // From API 28, WebView needs a separate data directory in each process, so the directory
        // gets this process's name as its suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!"".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        initSettings();
        initJPush();//初始化推送服务
        initLibraries();

        // A failing database init is swallowed, so startup carries on without it.
        try {
            LocalDatabase.getInstance().init(this);
        } catch (Exception e) {
            //error
        }
        AppLovinSdk.initializeSdk(appContext);
        Controller.getInstance().init(appContext, AdListenerRegistry.getInstance());

        UMConfigure.init(this, 1, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        PlayerController.init(this);
        PlayerManager.getInstance().init(this);
        initPlaceholder();
    }

    /**
     * Scans the running processes for the one whose pid matches this one; returns null for a null
     * context or when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    private com.squareup.leakcanary.RefWatcher installLeakCanary() {
        if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this)) {
            return com.squareup.leakcanary.RefWatcher.DISABLED;
        }
        return com.squareup.leakcanary.LeakCanary.install(this);
    }

    /**
     * Also registers the activity lifecycle callbacks and records the online time in prefs, then
     * starts JPush, tags the device, saves or retries the registration ID, and starts Firebase.
     */
    private void initJPush() {
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        App.prefs.put("ONLINETIME", System.currentTimeMillis());
        JPushInterface.setDebugMode(BuildInfo.isDebug);// 设置开启日志,发布时请关闭日志
        JPushInterface.init(App.this);// 初始化 JPush

        String language = Locale.getDefault().getLanguage();
        // A LinkedHashSet keeps the language before the region and drops the second tag when both
        // strings are equal.
        Set<String> tags = new LinkedHashSet<>();
        tags.add(language);
        // The locale string is read twice, and every '#' in it is removed; a value such as
        // "zh_CN_#Hans" becomes "zh_CN_Hans", and null becomes "".
        String region = DeviceUtils.getLocaleString() == null ? "" : DeviceUtils.getLocaleString().replace("#", "");
        tags.add(region);
        JPushInterface.addTags(this, 1, tags);
        String pushregistID = JPushInterface.getRegistrationID(getApplicationContext()); // Get the Registration ID
        // The count of reads that returned an empty ID is kept in prefs, so it keeps growing
        // across launches.
        int regid_count = PrefsUtil.getInt(getApplicationContext(), "JPUSH_REGID_GET_COUNT", 0);
        if (!TextUtils.isEmpty(pushregistID)) {
            PrefsUtil.putString(getApplicationContext(), "JPUSH_REGID", pushregistID);
        } else {
            PrefsUtil.putInt(getApplicationContext(), "JPUSH_REGID_GET_COUNT", ++regid_count);
        }
        // Tests the stored ID rather than this read, so an ID saved on an earlier launch skips the
        // retry even when the current read was empty.
        if (TextUtils.isEmpty(PrefsUtil.getString(getApplicationContext(), "JPUSH_REGID", ""))) {
            // On each tick the ID is read again; once it is non-empty it is saved and the timer is
            // cancelled, otherwise the failure count goes up.
            TimerUtils.startRepeatingTimer(2000l, 3, new TimerUtils.TickCallback() {
                @Override
                public void doNext(long num) {
                    LogUtil.logDebug("JPushInterface==", "num=" + num);
                    String regid = JPushInterface.getRegistrationID(getApplicationContext());
                    int regid_get_count = PrefsUtil.getInt(getApplicationContext(), "JPUSH_REGID_GET_COUNT", 0);
                    if (!TextUtils.isEmpty(regid)) {
                        PrefsUtil.putString(getApplicationContext(), "JPUSH_REGID", regid);
                        TimerUtils.cancelTimer();
                    } else {
                        PrefsUtil.putInt(getApplicationContext(), "JPUSH_REGID_GET_COUNT", ++regid_get_count);
                    }
                }
            });
        }


        FirebaseApp.initializeApp(this);
        // The FCM token arrives asynchronously; on failure it is only logged, so any token already
        // under FCM_REGID stays in place.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(
                new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Exception exception = task.getException();
                            Log.w(tag, "getInstanceId failed", exception);
                            return;
                        }
                        InstanceIdResult result = task.getResult();
                        String token = result.getToken();
                        PrefsUtil.putString(appContext, "FCM_REGID", token);
                    }
                });

        FirebaseAnalytics.getInstance(this);
    }

    /**
     * From API 26 the service has to be started as a foreground service; older versions use a
     * plain start.
     */
    private void startLockService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, LockService.class));
        } else {
            startService(new Intent(this, LockService.class));
        }
    }

    private void initSettings() {
        App.prefs = Preferences.getInstance(this);
    }

    private void initPlaceholder() {
    }

    /**
     * Asks the server's opening switch as the app opens and keeps it under PRIORITY_SWITCH_STATUS; a failed request
     * or an answer without data keeps the last one.
     */
    public void initAppSwitch() {
        DataSource.getAppSwitch(new ICallback<AppSwitchResponse>() {
            @Override
            public void onResponse(Call<AppSwitchResponse> call, Response<AppSwitchResponse> response) {
                super.onResponse(call, response);
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    // Only a priority_switch of exactly 1 is stored as true; 0, 2 or any other
                    // value is stored as false.
                    CacheUtils.putCache(appContext, "PRIORITY_SWITCH_STATUS", response.body().getData().getPriority_switch() == 1);
                    EventTracker.post("User_Head_info"); // screens already open redraw their account rows for it
                }
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Levels at or above TRIM_MEMORY_UI_HIDDEN, the UI-hidden and more severe background
        // levels, only write an empty log entry here.
        if (level >= TRIM_MEMORY_UI_HIDDEN) {

            Log.i("", "");
        }
    }

    public void setPlayer(BasePlayer player) {
        this.player = player;
    }

    public void setRadioPlayer(BaseRadioPlayer player) {
        // The weak reference lets the radio player be collected even though the application still
        // refers to it.
        this.radioPlayer = new WeakReference<>(player);
    }

    public BasePlayer getPlayer() {
        return player;
    }

    /**
     * NewPipe gets its downloader before any extraction runs, and the RxJava handler is installed
     * before later init steps can start streams.
     */
    private void initLibraries() {
        NewPipe.init(Downloader.getInstance());
        createNotificationChannel2();
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(imageLoaderConfiguration);
        initRxErrorHandler();
    }

    /**
     * Errors that RxJava cannot deliver to a subscriber come here instead of crashing right away.
     */
    private void initRxErrorHandler() {
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new io.reactivex.functions.Consumer<Object>() {
            @SuppressLint("LongLogTag")
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                handleError((Throwable) o);
            }

            @SuppressLint("LongLogTag")
            public void handleError(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                // An UndeliverableException is unwrapped to its cause, the error that arrived
                // after its stream was disposed, before the checks below.
                Log.e("", "RxJavaPlugins.ErrorHandler called with -> : throwable = [" + throwable.getClass().getName() + "]");

                // Resolve the cause.
                Throwable cause =
                        (throwable instanceof UndeliverableException) ? throwable.getCause() : throwable;

                // If the cause is composite, loop through the list, and stop
                // if any of them can be ignored:
                if (cause instanceof CompositeException) {
                    // One ignorable member is enough to drop the whole composite; for example, a
                    // SocketException paired with a NullPointerException is ignored.
                    for (Throwable inner : ((CompositeException) cause).getExceptions()) {
                        if (isIgnorable(inner)) return;
                    }
                }

                // Check the resolved cause itself.
                if (isIgnorable(cause)) return;

                // Anything not ignored goes to the current thread's uncaught-exception handler,
                // which by default ends the process on Android.
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), cause);
            }

            private boolean isIgnorable(@io.reactivex.annotations.NonNull Throwable cause) {
                // SocketException and InterruptedIOException are subclasses of IOException, so
                // network failures and interrupted reads or waits are all treated as ignorable.
                return ExtractorHelper.hasAssignableCauseThrowable(cause,
                        IOException.class,
                        SocketException.class,
                        InterruptedException.class,
                        InterruptedIOException.class);

            }
        });
    }

    /**
     * The channel ID and name are both the app_name string, and low importance means no sound;
     * below API 26 nothing happens.
     */
    public void createNotificationChannel2() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String id = ViewUtils.getString(R.string.app_name);
        CharSequence name = ViewUtils.getString(R.string.app_name);
        String description = ViewUtils.getString(R.string.notification_channel_description);
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        // Register the channel with the system
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    private final TagAliasCallback tagAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            String logs;
            // Codes 0 and 6002 do nothing; any other code only builds a message string.
            switch (responseCode) {
                case 0:
                    break;
                case 6002:
                    break;
                default:
                    logs = "Failed with errorCode = " + responseCode;
                    break;
            }

        }

    };


    /**
     * Registered in initJPush, so it only sees activities started after onCreate.
     */
    private ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            inForeground = true;
            paused = false;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            paused = true;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            if (startedActivities == 1) {

                // Shows an ad on foreground entry when either download mode is on in prefs or the
                // cached server switch is true; the cache defaults to false.
                if (PrefsUtil.getBoolean(appContext, "DOWNLOAD_MODE", false)
                        || (boolean) CacheUtils.getCache(appContext, "PRIORITY_SWITCH_STATUS", false)) {
                    // After 500 ms the state is checked again, so an ad is skipped if the activity
                    // paused or the app left the front in the meantime; the stat is sent only when
                    // showAd returns true.
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!paused && inForeground) {
                                if (InterstitialAdManager.getInstance().showAd(appContext, null)) {
                                    StatsReporter.reportAdShown(2);
                                }
                            }
                        }
                    }, 500l);
                }
                DebugLog2.logDebug("");
                // Zero means there is no pending permission result; this early return ends the
                // callback but comes after the ad scheduling, so the ad check is not affected.
                int down_permission_state = (int) CacheUtils.getCache(App.getInstance(), "DOWN_IS_PERMISSION", 0);
                if (down_permission_state == 0) {
                    return;
                }
                // Reports 2 when write storage is denied and 1 otherwise, always with 2 as the
                // last argument, then resets the cache to 0 so each result is reported once.
                if (PermissionUtils.isPermissionDenied(activity, PermissionUtils.REQUEST_CODE_WRITE_EXTERNAL_STORAGE)) {
                    StatsReporter.reportPermissionResult(down_permission_state, 2, 2);
                } else {
                    StatsReporter.reportPermissionResult(down_permission_state, 1, 2);
                }
                CacheUtils.putCache(appContext, "DOWN_IS_PERMISSION", 0);//清空
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Reaching zero clears inForeground, which stops any pending ad check from showing an
            // ad.
            startedActivities--;
            if (startedActivities == 0) {
                inForeground = false;
                DebugLog2.logDebug("");
            }
        }
    };
}
