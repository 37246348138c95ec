/*
 * Wraps one MoPub interstitial in a lazily created singleton and decides, on each showAd call,
 * whether to show an ad alongside a navigation. showAd first launches the screen described by its
 * ShowAdEvent. It then checks download or priority mode, the grace window after a rewarded video,
 * the interval since the last ad, the invite flag and a pending rewarded-video request. When these
 * pass, it posts either the brand branch or the MoPub show to a handler and remembers the event.
 * When the ad is dismissed, the listener reloads it and resumeAfterAd resumes players and sends a
 * broadcast through the activity kept by loadInterstitial. Failed loads retry after six seconds,
 * with a counter that dismissals and showAd's reload paths reset.
 */
package com.media.movzy.mvc.ad.mopub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.media.movzy.base.App;
import com.media.movzy.data.event.ShowAdEvent;
import com.media.movzy.localplayer.PlayerManager;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.newplayer.player.BackgroundPlayerActivity;
import com.media.movzy.ui.activity.PlaylistDetailActivity;
import com.media.movzy.ui.activity.LocalPlayerActivity;
import com.media.movzy.ui.activity.UrlPlayerActivity;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.WeakContextHandler;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Date;

public class InterstitialAdManager {
    /**
     * Public, and written 30 s ahead of the actual show time, which lengthens the gap between ads
     * (see showAd).
     */
    public long lastAdShownTime;
    private String tag = getClass().getSimpleName();
    private Activity activity;
    private MoPubInterstitial interstitialAd;
    /**
     * Holds the event given to the showAd call that posted the current ad. resumeAfterAd reads it
     * and then clears it.
     */
    private ShowAdEvent pendingEvent;
    private int retryCount = 0; // mopub 插屏广告请求次数
    /**
     * Set to true by resumeAfterAd and back to false by showAd's fallback branch.
     */
    public static boolean brandAdPaused = false; // 插屏广告关闭后置为true
    /**
     * Static, and in this class only ever set to true. Both ad branches in showAd require it.
     */
    public static boolean adsEnabled = true; // 判断插屏广告是否可以展示
    private boolean adAllowed = true; // 判断插屏广告是否可以展示
    private boolean playerOn = false; // 新播放器是否开启
    private boolean localPlayerOn = false; // 本地播放器是否开启
    private static volatile InterstitialAdManager instance;
    // 单例
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    private InterstitialAdManager() {
    }

    /**
     * 加载并初始化MoPub插屏广告
     */
    public void loadInterstitial(Activity activity) {
        // A null activity is ignored entirely: no activity is stored and nothing is loaded.
        if (activity == null) {
            return;
        }
        // Kept for the broadcast in resumeAfterAd and held until destroy() clears it.
        this.activity = activity;
        // The listener is attached only when the interstitial is created. Later calls just request
        // another load on the existing object.
        if (interstitialAd == null) {
            interstitialAd = new MoPubInterstitial(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID");
            interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    Log.i(tag, "onInterstitialFailed:" + errorCode.toString());
                    ThreadUtils.runDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Counter values 0 through 5 pass this test, so up to six delayed
                            // retries follow each reset. The null check covers destroy() having
                            // run during the 6-second wait.
                            if (interstitialAd != null && retryCount <= 5) {
                                retryCount++;
                                interstitialAd.load();
                            }
                        }
                    }, 6 * 1000);
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    LogUtils.debug(tag, "onInterstitialShown");
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    LogUtils.debug(tag, "onInterstitialClicked");
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    LogUtils.debug(tag, "onInterstitialDismissed");
                    // Starting a new load right after dismissal, with the retry counter restored,
                    // lets the next showAd find an ad ready.
                    if (interstitialAd != null) {
                        retryCount = 0;
                        interstitialAd.load();
                    }
                    // Runs even after destroy() has cleared the ad; only the reload above depends
                    // on interstitialAd.
                    resumeAfterAd();
                }
            });
        }
        interstitialAd.load();
    }

    /**
     * 判断广告是否准备好
     */
    public boolean isReady() {
        // False before loadInterstitial has created the ad and after destroy() has cleared it.
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * 销毁并清除插屏广告
     */
    public void destroy() {
        // With the activity cleared, resumeAfterAd skips its broadcast. A later loadInterstitial
        // builds a new MoPubInterstitial.
        activity = null;
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * 插屏广告关闭后
     */
    public void resumeAfterAd() {

        // playerOn comes from the most recent showAd call, not from a fresh preference read.
        // onVideoPlayPause is called only when the player is not already playing.
        if (playerOn && App.getInstance().getPlayer() != null && !App.getInstance().getPlayer().isPlaying()) {
            App.getInstance().getPlayer().onVideoPlayPause();
        }
        // pendingEvent is null when the ad came from a showAd call without an event. Only in that
        // case is the local player told to play, and only if it is not already playing.
        if (localPlayerOn && PlayerManager.getInstance() != null && pendingEvent == null && !PlayerManager.getInstance().isPlaying()) {
            PlayerManager.getInstance().play();
        }
        brandAdPaused = true;
        if (activity != null) {
            Intent it = new Intent();
            it.setAction("com.media.movzy.youtobe.CHONGQI");
            activity.sendBroadcast(it);
        }
        // Cleared last, so the local-player check above still sees the event from the call that
        // showed the ad.
        pendingEvent = null;
    }

    // 是否过了观看广告奖励视频的时间
    public static boolean isRewardTimeExpired(Context context) {
        // tl is a number of hours, with a default of 4.
        float tl = (float) CacheUtils.getCache(context, "ADTIME_TIME_NEW4", 4.0f);
        long mAD_REWARDED_VIDEOS_END_TIME = (long) CacheUtils.getCache(context, "ADTIME_REWARDED_VIDEOS_END_TIME", 0L);
        Date date = new Date();
        long currentTime = date.getTime();
        if (mAD_REWARDED_VIDEOS_END_TIME != 0) {
            // Example: an end time one hour ago gives 3,600,000 ms, which is below 1000 × 4 × 3600
            // = 14,400,000, so this returns false. A stored end time of 0 skips the comparison and
            // returns true.
            return !((currentTime - mAD_REWARDED_VIDEOS_END_TIME) < 1000 * tl * 60 * 60);
        }
        return true;
    }


    /**
     * 显示广告
     */
    public boolean showAd(final Context mContext, ShowAdEvent event) {

        // Saved into fields because resumeAfterAd, which runs after the ad is dismissed, uses them
        // to choose which player to resume.
        playerOn = PrefsUtil.getBoolean(mContext, "IS_NEW_PLAYER_ON", false);
        localPlayerOn = PrefsUtil.getBoolean(mContext, "IS_LOCAL_PLAYER_ON", false);
        boolean INVITE_FRIEND_FULL_NEW = PrefsUtil.getBoolean(mContext, "INVITE_FRIEND_FULL_NEW", false);

        int time = (int) CacheUtils.getCache(mContext, "ADTIME_TIME_NEW3", 0); //  广告间隔时间
        float tl = (float) CacheUtils.getCache(mContext, "ADTIME_TIME_NEW4", 4.0f);
        long mAD_REWARDED_VIDEOS_END_TIME = (long) CacheUtils.getCache(mContext, "ADTIME_REWARDED_VIDEOS_END_TIME", 0L);

        // ADTIME_TIME_NEW3 is in seconds, and 0 falls back to 30 seconds. For example, a stored 45
        // gives 45,000 ms.
        int timeWaitMs = time == 0 ? 1000 * 30 : 1000 * time; // 广告间隔时间(毫秒)

        if (mAD_REWARDED_VIDEOS_END_TIME != 0) {
            Date date = new Date();
            long currentTime = date.getTime();
            // Same grace-window test as isRewardTimeExpired, done inline: adAllowed stays false
            // for tl hours after the rewarded-video end time.
            adAllowed = !((currentTime - mAD_REWARDED_VIDEOS_END_TIME) < 1000 * tl * 60 * 60);
        } else {
            adAllowed = true;
        }
        // Both ad branches require CLEAN, so outside download or priority mode this method at most
        // launches a screen and reloads the interstitial.
        boolean CLEAN = PrefsUtil.getBoolean(mContext, "DOWNLOAD_MODE", false) ||
                (boolean) CacheUtils.getCache(mContext, "PRIORITY_SWITCH_STATUS", false); // 是否是下载模式或优先模式

        // With no event nothing is launched. An interstitial that is not ready is reloaded with a
        // fresh retry budget before the checks below.
        if (event == null) {
            if (RewardedVideoManager.showRequested) { // 判断是否已经请求过视频广告
                return false;
            } else if (interstitialAd != null && !isReady()) {
                retryCount = 0;
                interstitialAd.load();
            }
        } else {
            // Each showType opens a different screen. The tests are separate ifs, but one value
            // matches at most one of them. Type 8 launches nothing.
            if (event.getShowType() == 1) {
                ActivityLauncher.startPlaylistPlayer(event.getContext(), event.getPlayList(),event.getSource(),event.isShuffed(),event.getType(),event.getComeFrom(),event.getPage_type(),event.getPlaylist_id());
            }
            if (event.getShowType() == 2) {
                Intent intent = new Intent(event.getContext(), LocalPlayerActivity.class);
                event.getContext().startActivity(intent);
            }
            if (event.getShowType() == 3) {
                Intent intent = new Intent(event.getContext(), BackgroundPlayerActivity.class);
                intent.putExtra("MAIN_COME_FROM2",event.getComeFrom());
                intent.putExtra("MAIN_COME_PAGE_TYPE", event.getPage_type());
                event.getContext().startActivity(intent);
            }
            if (event.getShowType() == 4) {
                Intent intent = new Intent();
                intent.setClass(event.getContext(), LocalPlayerActivity.class);
                intent.putExtra("PATH_LOCAL", event.getPath()); // 本地歌曲路径
                intent.putExtra("PATH_TYPE", event.getType()); // 本地播放标识
                event.getContext().startActivity(intent);
            }
            if (event.getShowType() == 5) {
                Intent intent = new Intent(event.getContext(), LocalPlayerActivity.class);
                intent.putExtra("PATH_LOCAL", event.getPath()); // 本地歌曲路径
                intent.putExtra("PATH_TYPE", event.getType()); // 本地播放标识
                event.getContext().startActivity(intent);
            }
            if (event.getShowType() == 6) {
                Intent intent = new Intent(event.getContext(), LocalPlayerActivity.class);
                intent.putExtra("PATH_LOCAL", event.getPath()); // 本地歌曲路径
                intent.putExtra("PATH_TYPE", 1); // 本地播放标识
                intent.putExtra("PATH_PLAYLIST", event.getPlaylistId());
                event.getContext().startActivity(intent);

            }
            if (event.getShowType() == 7) {
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_TITLE", event.gettitle());
                bundle.putString("key_id", event.getid());
                bundle.putInt("KEY_type", event.getType());
                bundle.putInt("SOURCE_FROM", event.getSource());
                bundle.putString("COVER_IMG", event.getimgs());
                // Type 7 starts its activity from mContext rather than the event's context, as
                // types 9, 11, 12, 14, 15 and 16 also do.
                Intent intent = new Intent(mContext, PlaylistDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
            if (event.getShowType() == 8) {
                // showType 8 不做处理
            }
            if (event.getShowType() == 9) {
                ActivityLauncher.startPlayerAtPage(mContext, event.getPlayQueue(), event.getComeFrom(),event.getPage_type());
            }
            if (event.getShowType() == 10) {
                ActivityLauncher.startQueuePlayer(event.getContext(), event.getPlayQueue(), event.getType(), event.getSource(), event.getComeFrom(),event.getPage_type());
            }
            if (event.getShowType() == 11) {
                ActivityLauncher.startRadioEpisodes(mContext, event.getPlayList(), event.getRadio(), event.getType(), event.getIndex(),event.getComeFrom(), event.getPage_type());
            }
            if (event.getShowType() == 12) {
                ActivityLauncher.openMovieDetail(mContext,event.getMovieId(), event.gettitle(),event.getType(),event.getSource(), event.getName(),event.getMlistId(),false);
            }
            if (event.getShowType() == 14) {
                ActivityLauncher.openTvSeries(mContext, event.getTVtitle(),event.gettitle(), event.getCover(),
                        event.getPath(),event.getMovieId(), event.getWatch_id(), event.getSeason_id(),event.getSource(),
                        event.getBeanlist(),false,0,event.getTtsource());
            }
            if (event.getShowType() == 15) {
                UrlPlayerActivity.start(mContext, event.getPath(), event.gettitle(), "0");
            }
            if (event.getShowType() == 16) {
                ActivityLauncher.openCategoryDetail(mContext, event.getid(), event.gettitle(), event.getCover());
            }
        }

        // 在观看优先模式/下载模式下且满足间隔时间限制
        if (RewardedVideoManager.showRequested) {
            // Checked again after the launch: while a rewarded video is requested, the screen
            // still opens but no interstitial is shown.
            return false;
        } else if ((CLEAN) && adAllowed && (System.currentTimeMillis() - lastAdShownTime > timeWaitMs)
                && adsEnabled && !INVITE_FRIEND_FULL_NEW
                && BrandAdManager.getInstance().getAdReady()) { // brand优先
            // The brand branch only runs when BrandAdManager reports ready. The posted task
            // ignores isBrandAdAvailable's result and just records the time.
            WeakContextHandler.getInstance(mContext).post(new Runnable() {
                @Override
                public void run() {
                    BrandAdManager.getInstance().isBrandAdAvailable();
                    // The timestamp is set 30 s in the future, so the next ad needs timeWaitMs
                    // plus 30 s. With the 30 s default, now − lastAdShownTime exceeds 30,000 ms
                    // only about 60 s after this line runs.
                    lastAdShownTime = System.currentTimeMillis() + 30 * 1000L; // 记录点击时间
                }
            });
            // Set right away, while the posted task runs later on the handler.
            pendingEvent = event;
            return true;
        } else if ((CLEAN) && adAllowed && (System.currentTimeMillis() - lastAdShownTime > timeWaitMs)
                && isReady() && adsEnabled
                && !INVITE_FRIEND_FULL_NEW) {
            WeakContextHandler.getInstance(mContext).post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked because destroy() may run between posting this task and running
                    // it. In that case nothing is shown and lastAdShownTime is left unchanged.
                    if (interstitialAd != null) { // 展示mopub广告
                        interstitialAd.show();
                        lastAdShownTime = System.currentTimeMillis() + 30 * 1000L; // 记录点击时间
                    }
                }
            });
            pendingEvent = event;
            return true;
        } else { // 准备下一次的广告
            // Fallback when no ad is posted: re-enables both static flags and reloads an unready
            // interstitial, so a later call may find it ready.
            adsEnabled = true;
            InterstitialAdManager.brandAdPaused = false;
            if (interstitialAd != null && !isReady()) {
                retryCount = 0;
                interstitialAd.load();
            }
        }

        // False tells the caller that no ad was posted, even though a screen may already have been
        // launched above.
        return false;

    }



}
