/*
 * Holds process-wide brand-ad state in a lazily created singleton: readiness flags, a shown/opened
 * flag, the ad switch, server-config tab data and interval defaults. InterstitialAdManager.showAd
 * reads getAdReady() to decide whether to take its brand-first branch before trying the MoPub
 * interstitial. initAd and the two close callbacks lead to the private preload methods, which log
 * and record the current time. isBrandAdAvailable returns false on every call.
 */
package com.media.movzy.mvc.ad.brand;

import android.app.Activity;

import com.media.movzy.base.App;
import com.media.movzy.data.bean.AdConfigBean;
import com.media.movzy.data.bean.ConfigResponse;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.util.CacheUtils;

import java.util.List;

public class BrandAdManager {
    private static volatile BrandAdManager instance;
    private String tag = getClass().getSimpleName();
    public AdConfigBean adConfig; // 广告相关配置

    public int adIndex; // 广告位置索引
    /**
     * 900 seconds is 15 minutes, and the video default below, 180 seconds, is 3 minutes; both are
     * public, so callers can overwrite them.
     */
    public long interstitialIntervalSec = 900; // 插屏广告间隔时间
    public long videoIntervalSec = 180; // 视频广告间隔时间
    public int tabIndex = 0; // tab的索引
    public int subTabIndex = 0; // tab中子项的索引
    public List<String> tabNames;
    public List<List<String>> tabLists;
    public ConfigResponse.DataBean.Tab9Bean tab9Bean;
    private long lastInterstitialPreloadTime; // 上次加载插屏广告时间
    private long lastVideoPreloadTime; // 上次视频广告时间
    /**
     * InterstitialAdManager.showAd reads this through getAdReady(). When it is true and that
     * method's other conditions hold, showAd takes the brand branch and never reaches its MoPub
     * branch.
     */
    private boolean adReady = false; // 是否可以展示插屏广告
    private boolean videoAdReady = false; // 是否视频广告是否准备好
    private boolean interstitialReady = false; // 插屏广告是否准备好
    /**
     * setBrandAdShown and setBrandAdOpened both write this flag, so isBrandAdOpened returns
     * whatever the last of the two stored.
     */
    private boolean brandAdShown = false;
    public boolean adSwitch;
    private int interstitialCount = 0; // 插屏广告请求次数
    private int videoCount = 0; //品牌广告插屏广告视频请求次数

    // 单例
    public static BrandAdManager getInstance() {
        // Double-checked locking. The volatile field lets a thread on the unlocked fast path see a
        // fully built instance, and the second null check stops two threads that both passed the
        // first check from each creating one.
        if (instance == null) {
            synchronized (BrandAdManager.class) {
                if (instance == null) {
                    instance = new BrandAdManager();
                }
            }
        }
        return instance;
    }

    private BrandAdManager() {
    }

    public ConfigResponse.DataBean.Tab9Bean getTab9Bean() {
        return tab9Bean;
    }

    public void setTab9Bean(ConfigResponse.DataBean.Tab9Bean tab9Bean) {
        this.tab9Bean = tab9Bean;
    }

    public boolean isMttMode() {
        // The cast needs the stored MTT_TYPE value to be an Integer. Only a value of exactly 1
        // selects this mode, and the default passed here, 0, does not.
        int type = (int) CacheUtils.getCache(App.currentActivity, "MTT_TYPE", 0);
        return type == 1;
    }

    public boolean isBrandAdAvailable() {
        // Always false, so no caller gets a positive answer from this check.
        return false;
    }

    public void setBrandAdShown(boolean brandAdShown) {
        this.brandAdShown = brandAdShown;
    }

    public boolean isBrandAdOpened() {
        return brandAdShown;
    }

    public void setBrandAdOpened(boolean opened) {
        brandAdShown = opened;
    }

    /** Server switch (config tab 7) for the player ads. */
    public void setAdSwitch(boolean on) {
        adSwitch = on;
    }

    public boolean getInterstitialReady() {
        return interstitialReady;
    }

    public void setInterstitialReady(boolean interstitialReady) {
        this.interstitialReady = interstitialReady;
    }

    public boolean getVideoAdReady() {
        return videoAdReady;
    }

    public List<List<String>> getTabLists() {
        return tabLists;
    }

    public void setTabLists(List<List<String>> tabLists) {
        this.tabLists = tabLists;
    }

    public void setVideoAdReady(boolean videoAdReady) {
        this.videoAdReady = videoAdReady;
    }

    /**
     * 设置广告是否准备好
     */
    public void setAdReady(boolean adReady) {
        this.adReady = adReady;
    }

    public boolean getAdReady() {
        return adReady;
    }



    /**
     * 初始化广告
     */
    public void initAd(Activity context) {
        // A null activity returns here before the preload, so no timestamp is recorded.
        if (context == null) {
            return;
        }
        LogUtils.debug(tag, "BrandAD...initAd...");
        preloadInterstitialAd(context);
    }


    /**
     * 记录插屏广告预加载时间
     */
    private void preloadInterstitialAd(Activity context) {
        if (context == null) {
            return;
        }
        LogUtils.debug(tag, "...preloadInterstitialAd...");
        // No ad request is made here; the method only logs and stores the current wall-clock time
        // in milliseconds.
        lastInterstitialPreloadTime = System.currentTimeMillis();
    }


    /**
     * 重置请求次数并重新预加载插屏广告
     */
    public void onInterstitialClosed(Activity context) {
        // The counter is cleared even when context is null, but preloadInterstitialAd then returns
        // without updating the timestamp. onVideoClosed behaves the same way for videos.
        interstitialCount = 0;
        preloadInterstitialAd(context);
    }

    /**
     * 记录插屏视频广告预加载时间
     */
    private void preloadVideoAd(Activity context) {
        if (context == null) {
            return;
        }
        LogUtils.debug(tag, "...preloadVideoAd...");
        lastVideoPreloadTime = System.currentTimeMillis();
    }

    /**
     * 重置请求次数并重新预加载视频广告
     */
    public void onVideoClosed(Activity context) {
        videoCount = 0;
        preloadVideoAd(context);
    }
}
