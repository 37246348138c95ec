/*
 * Manages a coin-and-reward screen. It keeps a coin total, a daily counter and two time-limited
 * grants (VIP and humor) in preferences, and refreshCoinState pushes them to a PlayerView2.
 * Rewarded video ads are created on demand; onRewarded credits a random number of coins, then the
 * ad is destroyed and recreated. One-second RxJava 2 timers count down each grant, and when one
 * reaches zero it clears its preferences and posts REFRES_COINS on RxBus, which the constructor's
 * bus subscription turns back into a refreshCoinState call. Click handlers are throttled RxView
 * streams, and unsubscribeAll releases the timers and the ad.
 */
package com.media.movzy.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.media.movzy.R;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.DownloadConfig;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.mvp.view.PlayerView2;
import com.media.movzy.ui.dialogs.CoinDialog;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DateFormatter;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import retrofit2.Call;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CoinsRewardPresenter extends BasePresenter<PlayerView2> implements RewardedVideoAdListener {

    /**
     * Created by createRewardedAd and set to null whenever it is destroyed; while non-null, this
     * presenter is its listener.
     */
    private RewardedVideoAd rewardedAd;
    private Activity activity;
    /**
     * Handles of the running VIP and humor countdown timers; each start method replaces its own
     * handle, and unsubscribeAll disposes both.
     */
    io.reactivex.disposables.Disposable vipDisposable;
    io.reactivex.disposables.Disposable humorDisposable;
    public CoinsRewardPresenter(Activity activity, PlayerView2 view) {
        super(view);
        this.activity = activity;
        // Subscribing here lets a REFRES_COINS post from either countdown reach this presenter
        // before any view method is called.
        subscribeCoinRefresh();
    }

    /**
     * Brings the stored coin state up to date and sends it to the view. It grants the first-run
     * coins once, resets the daily counter when the date changes, and expires VIP and humor grants
     * whose time is up, writing each change back to preferences before the view update.
     */
    public void refreshCoinState() {
        if (this.activity == null) {
            return;
        }
        // Day boundaries are compared on this formatted string, so the counter resets when the
        // text differs from the stored one, not after a fixed 24 hours.
        String present_time = DateFormatter.formatDate(System.currentTimeMillis());
        // The GIVE_PRESENT flag limits the first-run grant to once, and it is set only after the
        // coins have been added.
        if (!PrefsUtil.getBoolean(activity, "GIVE_PRESENT", false)) {
            ShareUtils.addCoins(activity, ViewUtils.getInteger2(R.integer.first_give_coins));
            PrefsUtil.setBoolean(activity, "GIVE_PRESENT", true);
        }

        int coins = PrefsUtil.getInt(activity,"CURRENT_COINS", 0);
        int today_coins = PrefsUtil.getInt(activity, "TODAY_COINS", 0);
        boolean has_rate = PrefsUtil.getBoolean(activity, "RATE_5_STAR", false);
        boolean vipgeted = PrefsUtil.getBoolean(activity, "VIP_GETED", false);
        boolean humorgeted = PrefsUtil.getBoolean(activity, "HUMOR_GETED", false);
        // Defaulting to today's string means a missing TODAY_TIME counts as the same day, so the
        // first call neither resets the counter nor stores a date.
        String first_time = PrefsUtil.getString(activity,"TODAY_TIME", present_time);

        long vipStartTime = PrefsUtil.getLong(activity,"VIP_START_TIME", 0);
        long humorStartTime = PrefsUtil.getLong(activity,"HUMOR_START_TIME", 0);

        // Example: if the stored text is yesterday's date and present_time is today's, TODAY_COINS
        // is written back as 0 and the local copy is zeroed, so this same call already reports the
        // reset.
        if (!first_time.equals(present_time)) {
            PrefsUtil.setString(activity,"TODAY_TIME", present_time);
            PrefsUtil.setInt(activity, "TODAY_COINS", 0);
            today_coins = 0;
        }
        // Example with a vip_24_hours value of 24: if toHours yields 30 the flag is cleared, and
        // if it yields 10 the flag is kept. VIP_START_TIME itself is left as stored here.
        if (vipgeted) {
            long difTime = System.currentTimeMillis() - vipStartTime;
            int difHour = DateFormatter.toHours(difTime);
            if (difHour >= ViewUtils.getInteger2(R.integer.vip_24_hours)) {
                PrefsUtil.setBoolean(activity,"VIP_GETED", false);
                vipgeted = false;
            }
        }
        // Same expiry rule as VIP, measured against humor_hours and HUMOR_START_TIME.
        if (humorgeted) {
            long difTime = System.currentTimeMillis() - humorStartTime;
            int difHour = DateFormatter.toHours(difTime);
            if (difHour >= ViewUtils.getInteger2(R.integer.humor_hours)) {
                PrefsUtil.setBoolean(activity,"HUMOR_GETED", false);
                humorgeted = false;
            }
        }
        // The local variables are sent rather than fresh preference reads, so the view gets the
        // values after the daily reset and expiry checks.
        if (this.view != null) {
            this.view.updatePlaybackState(coins, today_coins, has_rate, vipgeted, vipStartTime, humorgeted, humorStartTime);
        }
    }

    /***
     * vip view
     */
    public void onVipClicked(final View vipView) {
        if (this.activity == null) {
            return;
        }
        // Clicks within 3 seconds of an accepted one are dropped; the only effect of an accepted
        // click is to make the view unclickable, so later taps do nothing.
        addDisposable(
                RxView.clicks(vipView)
                        .throttleFirst(3, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                vipView.setClickable(false);
                            }
                        })
        );
    }

    /**
     * A TextView scrolls its marquee only while it is selected, which is why focus and selection
     * are set after the ellipsize mode; a repeat limit of -1 repeats indefinitely.
     */
    public void startMarquee(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setSelected(true);
    }

    /**
     * watch ad view
     */
    public void onWatchAdClicked(final View whereView) {
        // The button is disabled on the first accepted click even when no ad is ready; show runs
        // only if an ad instance exists and reports isLoaded.
        addDisposable(
                RxView.clicks(whereView)
                        .throttleFirst(3, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                whereView.setEnabled(false);
                                if (rewardedAd != null) {
                                    if (rewardedAd.isLoaded()) {
                                        rewardedAd.show();
                                    }
                                }
                            }
                        })
        );
    }

    public void onDownloadDialogClicked(final View clickableView) {
        addDisposable(
                RxView.clicks(clickableView)
                        .throttleFirst(3, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (activity != null) {
                                    // A new dialog is built for every accepted click, so isShowing
                                    // is false here; its completion callback re-reads preferences
                                    // so that coin changes made in the dialog appear.
                                    CoinDialog coinDialog = new CoinDialog(activity);
                                    coinDialog.setListener(new CoinDialog.Listener() {
                                        @Override
                                        public void onComplete() {
                                            refreshCoinState();
                                        }
                                    });
                                    if (!coinDialog.isShowing()) {
                                        coinDialog.show();
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Does nothing without a view; with one, it clears the buffering state and then obtains a
     * fresh ad instance.
     */
    public void loadRewardedAd() {
        if (this.view != null) {
            this.view.setBuffering(false);
            createRewardedAd();
        }
    }

    private void createRewardedAd() {
        if (this.activity == null) {
            return;
        }

        // The instance comes from MobileAds for this activity, and every ad event is reported to
        // this presenter's listener methods.
        this.rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
        this.rewardedAd.setRewardedVideoAdListener(CoinsRewardPresenter.this);
    }

    /**
     * Credits a random amount bounded by the reward_coins_max and reward_coins_min resources,
     * reports it, adds it to the balance, refreshes the view, shows a formatted message through
     * showError and replaces the ad. Nothing is credited when the activity or view is gone.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        DebugLog2.logDebug("onRewarded! currency: " + reward.getType() + "  amount: " +
                reward.getAmount());

        if (this.activity == null) {
            return;
        }

        if (this.view == null) {
            return;
        }

        // The bounds are passed with max first and min second.
        int earnCoins = ShareUtils.randomInRange(ViewUtils.getInteger2(R.integer.reward_coins_max), ViewUtils.getInteger2(R.integer.reward_coins_min));
        StatsReporter.report(5, earnCoins);
        ShareUtils.addCoins(activity, earnCoins);
        // Refreshing before the message means the displayed balance already includes earnCoins.
        refreshCoinState();

        this.view.showError(String.format(LocalizedStrings.getInstance().getString(698), earnCoins));
        resetRewardedAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        DebugLog2.logDebug("onRewardedVideoAdLeftApplication");
    }

    /**
     * Closing and load failure both replace the ad instance, so the next watch click uses a new
     * one.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        DebugLog2.logDebug("onRewardedVideoAdClosed");
        resetRewardedAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        DebugLog2.logDebug("onRewardedVideoAdFailedToLoad" + errorCode);
        resetRewardedAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {
        DebugLog2.logDebug("onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        DebugLog2.logDebug("onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Destroys and nulls the current ad, then asks loadRewardedAd for a new one; with no current
     * ad it does nothing and requests nothing. Because the reload stores a new instance at once, a
     * second reset (for example onRewarded followed by onRewardedVideoAdClosed) destroys and
     * replaces that new instance as well.
     */
    private void resetRewardedAd() {
        if (this.rewardedAd != null) {
            if (this.activity != null) {
                this.rewardedAd.destroy(activity);
            }
            this.rewardedAd = null;
            loadRewardedAd();
        }
    }

    /**
     * Runs the base cleanup, then stops both countdown timers and destroys the ad without
     * requesting another, unlike resetRewardedAd.
     */
    @Override
    public void unsubscribeAll() {
        super.unsubscribeAll();
        if (vipDisposable != null && !vipDisposable.isDisposed()) {
            vipDisposable.dispose();
        }
        if (humorDisposable != null && !humorDisposable.isDisposed()) {
            humorDisposable.dispose();
        }
        if (this.rewardedAd != null) {
            if (this.activity != null) {
                this.rewardedAd.destroy(activity);
            }
            this.rewardedAd = null;
        }
    }

    /***
     *
     * @param time_view vip countdown text
     * @param vipStartTime vip stand start time
     */
    public void startVipCountdown(final TextView time_view, final long vipStartTime) {

        // Emits once per second on the io scheduler, with the first tick after one second. Each
        // tick computes the grant length minus the time elapsed since vipStartTime. Example: if
        // hoursToMillis gives 86,400,000 and 1,000,000 ms have passed, the tick yields 85,400,000
        // and the text shows formatCountdown(85,400). Calling this method twice keeps only the
        // newer timer.
        io.reactivex.Observable.interval(1, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<Object, Long>() {
                    @Override
                    public Long apply(Object o) throws Exception {
                        Long remainedTime = DateFormatter.hoursToMillis(ViewUtils.getInteger2(R.integer.vip_24_hours)) - (System.currentTimeMillis() - vipStartTime);
                        return remainedTime;

                    }
                })
                // 切换到主线程，进行View层的更新
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                // 订阅: 订阅者和发送者建立关系
                .subscribe(new io.reactivex.Observer<Object>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Stored so that onNext can dispose of this same timer. A second call to
                        // this method disposes of the older timer and stores the newer handle.
                        if (vipDisposable != null && !vipDisposable.isDisposed()) {
                            vipDisposable.dispose();
                        }
                        vipDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        //The VIP renewal is over
                        Long remainedTime = (Long)o;
                        // At or below zero the grant is cleared in preferences, the text is hidden
                        // and REFRES_COINS is posted so that refreshCoinState updates the view;
                        // the timer then disposes itself.
                        if (remainedTime <= 0) {
                            PrefsUtil.setBoolean(activity,"VIP_GETED", false);
                            PrefsUtil.setLong(activity,"VIP_START_TIME", 0);
                            time_view.setText("");
                            time_view.setVisibility(View.GONE);
                            RxBus.getInstance().post("REFRES_COINS");
                            if (vipDisposable != null && !vipDisposable.isDisposed()) {
                                vipDisposable.dispose();
                            }
                        } else {
                            // Integer division drops the sub-second milliseconds before
                            // formatting, so 85,400,999 ms becomes 85,400 seconds.
                            String countString = String.format(LocalizedStrings.getInstance().getString(235), DateFormatter.formatCountdown(remainedTime/1000));
                            time_view.setText(countString + "");
                        }
                    }

                    // An error ends the stream without touching the text or the preferences.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    /***
     *
     * @param time_view humor countdown text
     * @param humorStartTime humor start time
     */
    public void startHumorCountdown(final TextView time_view, final long humorStartTime) {

        // Same timer as startVipCountdown, measured against humor_hours, using the humor
        // preference keys and string 621.
        io.reactivex.Observable.interval(1, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<Object, Long>() {
                    @Override
                    public Long apply(Object o) throws Exception {
                        Long remainedTime = DateFormatter.hoursToMillis(ViewUtils.getInteger2(R.integer.humor_hours)) - (System.currentTimeMillis() - humorStartTime);
                        return remainedTime;

                    }
                })
                // 切换到主线程，进行View层的更新
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                // 订阅: 订阅者和发送者建立关系
                .subscribe(new io.reactivex.Observer<Object>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // As in the VIP timer, any earlier humor timer is disposed before this
                        // handle is stored.
                        if (humorDisposable != null && !humorDisposable.isDisposed()) {
                            humorDisposable.dispose();
                        }
                        humorDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        Long remainedTime = (Long)o;
                        if (remainedTime <= 0) {
                            PrefsUtil.setBoolean(activity,"HUMOR_GETED", false);
                            PrefsUtil.setLong(activity,"HUMOR_START_TIME", 0);
                            time_view.setText("");
                            time_view.setVisibility(View.GONE);
                            RxBus.getInstance().post("REFRES_COINS");
                            if (humorDisposable != null && !humorDisposable.isDisposed()) {
                                humorDisposable.dispose();
                            }
                        } else {
                            String countString = String.format(LocalizedStrings.getInstance().getString(621), DateFormatter.formatCountdown(remainedTime/1000));
                            time_view.setText(countString + "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    /**
     * Refreshes the coin state whenever a REFRES_COINS event is posted.
     */
    private void subscribeCoinRefresh() {
        // Uses RxJava 1 and switches to the main thread so refreshCoinState can update the view;
        // every other bus object is ignored.
        Subscription subscribe = RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        if (object.equals("REFRES_COINS")) {
                            refreshCoinState();
                        }
                    }
                });
        // Registered in the base presenter's subscription list.
        addSubscription(subscribe);
    }

    /**
     * Decides whether the download icon is shown, based on a cached playback choice, a persisted
     * DOWNLOAD_MODE flag or the server's download config.
     */
    public void checkDownloadIcon(final TextView textView) {
        if (this.activity == null) {
            return;
        }

        int playbackchoose = (int) CacheUtils.getCache(activity, "PLAY_BACK_CHOOSE", -1);
        // Any choice other than 0 defers to the cached download mode or the server config
        if (playbackchoose != 0) {
            // Once DOWNLOAD_MODE is true, the server is not asked again and the icon stays
            // visible.
            if (PrefsUtil.getBoolean(activity, "DOWNLOAD_MODE", false)) {
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
                return;
            }
            DataSource.getDownConfig(new ICallback<DownloadConfig>(){
                @Override
                public void onResponse(Call<DownloadConfig> call, retrofit2.Response<DownloadConfig> response) {
                    super.onResponse(call, response);

                    // A response that is unsuccessful, has no body or has no data entries hides
                    // the icon, as does onFailure below.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            DownloadConfig config = response.body();
                            if (config != null) {
                                if (config.getData() != null && config.getData().size() > 0) {
                                    // Every entry whose module is download_icon is applied in
                                    // order, so with several matches the last one decides
                                    // visibility, and a value of 1 also persists DOWNLOAD_MODE. If
                                    // no entry matches, visibility is left as it was.
                                    for (int i = 0; i < config.getData().size(); i++) {
                                        if (config.getData().get(i).getModule() != null) {
                                            if (config.getData().get(i).getModule().equals("download_icon")) {
                                                DownloadConfig.DataBean dataBean = config.getData().get(i);
                                                if (dataBean != null) {
                                                    if (dataBean.getValue() == 1) {
                                                        if (textView != null) {
                                                            textView.setVisibility(View.VISIBLE);
                                                        }
                                                        PrefsUtil.setBoolean(activity, "DOWNLOAD_MODE", true);
                                                    } else {
                                                        if (textView != null) {
                                                            textView.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (textView != null) {
                                        textView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                if (textView != null) {
                                    textView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (textView != null) {
                                textView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (textView != null) {
                            textView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<DownloadConfig> call, Throwable t) {
                    super.onFailure(call, t);
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                }
            });
        } else if (playbackchoose == 0) {
            // A choice of 0 shows the icon without reading DOWNLOAD_MODE or contacting the server.
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        } else if (playbackchoose == 1) {
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        } else {
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
