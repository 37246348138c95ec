/*
 * Manages a coin-based reward screen through preferences. It resets the daily coin count, expires
 * time-limited VIP and humor grants, wires two throttled purchase buttons and decides
 * download-button visibility. State lives in PrefsUtil keys shared by loadCoinState and the button
 * handlers, with the Activity as the context. Button click streams are stored as disposables, so
 * detachView stops them; the download-config request is not tracked.
 */
package com.media.movzy.mvp.presenter;

import android.app.Activity;
import android.view.View;

import com.media.movzy.R;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.DownloadConfig;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.mvp.view.SettingsView;
import com.media.movzy.ui.dialogs.RewardDialog2;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DateFormatter;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

@Deprecated
public class CoinRewardPresenter extends BasePresenter<SettingsView> {
    /**
     * Used as the context for every preference, cache and dialog call; it is assigned only after
     * the base constructor has run.
     */
    private Activity activity;
    public CoinRewardPresenter(Activity activity, SettingsView header) {
        super(header);
        this.activity = activity;
    }

    /**
     * Resets today's coins on a new day and rolls the stored day over. It expires VIP and humor grants
     * whose hour limit has passed, then pushes both flags to the view.
     */
    public void loadCoinState() {
        // Days are compared as formatted strings, so a rollover happens whenever the formatted day
        // text differs from the stored one.
        String current = DateFormatter.formatDate(System.currentTimeMillis());
        PrefsUtil.getBoolean(activity, "RATE_5_STAR", false);

        boolean vipState = PrefsUtil.getBoolean(activity, "VIP_GETED", false);
        boolean humorState = PrefsUtil.getBoolean(activity, "HUMOR_GETED", false);

        // Defaulting to current means a first run finds no change and leaves TODAY_COINS
        // untouched.
        String todayTime = PrefsUtil.getString(activity, "TODAY_TIME", current);
        long vapState = PrefsUtil.getLong(activity, "VIP_START_TIME", 0L);
        long hmrState = PrefsUtil.getLong(activity, "HUMOR_START_TIME", 0L);

        // Example: the stored day string differs from today's, so today's string is written and
        // TODAY_COINS goes back to 0.
        if (!todayTime.equals(current)) {
            PrefsUtil.putString(activity, "TODAY_TIME", current);
            PrefsUtil.putInt(activity, "TODAY_COINS", 0);
        }

        // Elapsed milliseconds since VIP_START_TIME are turned into hours and compared with the
        // vip_24_hours resource; a start time still at its 0 default gives a huge elapsed value,
        // so the grant expires at once.
        if (vipState) {
            //判断是否24小时
            if (DateFormatter.toHours(System.currentTimeMillis() - vapState) >= ViewUtils.getInteger2(R.integer.vip_24_hours)) {
                PrefsUtil.putBoolean(activity, "VIP_GETED", false);
                vipState = false;
            }
        }

        // Same expiry rule for the humor grant, measured from HUMOR_START_TIME against the
        // humor_hours resource.
        if (humorState) {
            if (DateFormatter.toHours(System.currentTimeMillis() - hmrState) >= ViewUtils.getInteger2(R.integer.humor_hours)) {
                PrefsUtil.putBoolean(activity, "HUMOR_GETED", false);
                humorState = false;
            }
        }
        // The view gets the flags after expiry, so a grant that just expired shows as off in this
        // same call.
        if (view != null) {
            view.setOptions(vipState, humorState);
        }
    }

    /**
     * throttleFirst passes the first click and drops others for 3 seconds, so a quick double tap
     * cannot spend twice. On a successful spend of expend_vip coins the button stays disabled and
     * a localized message shows; otherwise it is re-enabled and the reward dialog opens.
     */
    public void bindVipButton(View button) {
        addDisposable(com.jakewharton.rxbinding2.view.RxView.clicks(button)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The two flags passed to spendCoins are true,false here and false,true in
                        // the humor handler.
                        if (ShareUtils.spendCoins(activity, ViewUtils.getInteger2(R.integer.expend_vip), true, false)) {
                            button.setEnabled(false);
                            StatsReporter.reportClick(1, 1);
                            StatsReporter.reportValue(1, ViewUtils.getInteger2(R.integer.expend_vip));
                            view.showError(LocalizedStrings.getInstance().getString(352));
                        } else {
                            button.setEnabled(true);
                            StatsReporter.reportClick(1, 2);
                            StatsReporter.reportEvent(3);
                            showRewardDialog();
                        }
                    }
                }));
    }

    /**
     * Each call creates a new RewardDialog2 for the activity and shows it.
     */
    public void showRewardDialog() {
        RewardDialog2 dialog2 = new RewardDialog2(activity);
        if (!dialog2.isShowing()) {
            dialog2.show();
        }
    }

    public void bindHumorButton(View button) {
        addDisposable(com.jakewharton.rxbinding2.view.RxView.clicks(button)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Disabling before the spend blocks the button while the check runs; it is
                        // re-enabled only when spending fails.
                        button.setEnabled(false);
                        if (ShareUtils.spendCoins(activity, ViewUtils.getInteger2(R.integer.expand_humor), false, true)) {
                            button.setEnabled(false);
                            StatsReporter.reportClick(2, 1);
                            StatsReporter.reportValue(2, ViewUtils.getInteger2(R.integer.expand_humor));
                            view.showError(LocalizedStrings.getInstance().getString(322));
                        } else {
                            button.setEnabled(true);
                            StatsReporter.reportClick(2, 2);
                            StatsReporter.reportEvent(4);
                            showRewardDialog();
                        }
                    }
                }));
    }

    /**
     * Chooses download-button visibility from the PLAY_BACK_CHOOSE cache entry, which defaults to
     * -1. Any value other than 0, including -1 and 1, takes the first branch: a stored
     * DOWNLOAD_MODE shows the button and turns the view's switch on without a request, otherwise
     * the remote config decides. Value 0 shows the button directly.
     */
    public void bindDownloadButton(View button) {
        if (activity == null) return;
        int value = (int) CacheUtils.getCache(activity, "PLAY_BACK_CHOOSE", -1);
        if (value != 0) {
            if (PrefsUtil.getBoolean(activity, "DOWNLOAD_MODE", false)) {
                if (button != null)
                    button.setVisibility(View.VISIBLE);
                view.setSwitchState(true);
                return;
            }

            // Entries whose module is download_icon decide the outcome: a value of 1 stores
            // DOWNLOAD_MODE so later calls skip the request, any other value hides the button. If
            // no entry matches, visibility is left as it was.
            DataSource.getDownConfig(new ICallback<DownloadConfig>() {
                @Override
                public void onResponse(Call<DownloadConfig> call, Response<DownloadConfig> response) {
                    super.onResponse(call, response);
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            DownloadConfig config = response.body();
                            if (config == null || config.getData() == null || config.getData().size() <= 0) {
                                if (button != null)
                                    button.setVisibility(View.GONE);
                            } else {
                                // If several entries match, the last one processed sets the final
                                // visibility, though a value of 1 seen earlier keeps DOWNLOAD_MODE
                                // stored.
                                for (int i = 0; i < config.getData().size(); i++) {
                                    if (config.getData().get(i).getModule() != null && config.getData().get(i).getModule().equals("download_icon")) {
                                        DownloadConfig.DataBean bean = config.getData().get(i);
                                        if (bean != null && bean.getValue() == 1) {
                                            PrefsUtil.putBoolean(activity, "DOWNLOAD_MODE", true);
                                            if (button != null)
                                                button.setVisibility(View.VISIBLE);
                                        } else {
                                            if (button != null)
                                                button.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (button != null)
                                button.setVisibility(View.GONE);
                        }
                    } else {
                        if (button != null)
                            button.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<DownloadConfig> call, Throwable t) {
                    // A network failure hides the button and leaves DOWNLOAD_MODE unchanged.
                    super.onFailure(call, t);
                    if (button != null)
                        button.setVisibility(View.GONE);
                }
            });
        } else if (value == 0) {
            if (button != null)
                button.setVisibility(View.VISIBLE);
        } else if (value == 1) {
            if (button != null)
                button.setVisibility(View.GONE);
        } else {
            if (button != null)
                button.setVisibility(View.GONE);
        }
    }
}
