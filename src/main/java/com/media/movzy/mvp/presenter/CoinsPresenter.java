/*
 * Drives the coin-gated controls of one screen: it grants a one-time starting coin gift, reads the
 * stored balance and VIP flags to tell the view which controls to enable, and binds buttons that
 * spend coins or open the earning tab. The constructor subscribes to the RxBus, so any
 * "REFRES_COINS" event re-runs loadCoinState on the main thread after the balance changes
 * elsewhere. Each button handler is throttled to the first click in a three-second window.
 */
package com.media.movzy.mvp.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.jakewharton.rxbinding2.view.RxView;
import com.media.movzy.R;
import com.media.movzy.mvp.view.ControlsView;
import com.media.movzy.ui.dialogs.RewardDialog2;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DateFormatter;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CoinsPresenter extends BasePresenter<ControlsView> {

    /**
     * Context for preferences, dialogs and navigation; a null activity makes loadCoinState,
     * showHumorDialog and the reward click return early.
     */
    private Activity activity;
    public CoinsPresenter(Activity activity, ControlsView view) {
        super(view);
        this.activity = activity;
        subscribeCoinsRefresh();
    }

    /**
     * Also runs on every refresh bus event, so its steps must tolerate repeated calls; the gift
     * block only takes effect on the first.
     */
    public void loadCoinState() {
        if (activity == null) return;

        long now = System.currentTimeMillis();
        DateFormatter.formatDate(now);

        // The GIVE_PRESENT flag is set right after the coins are added, so later calls skip the
        // gift until preferences are cleared.
        boolean givePresent = PrefsUtil.getBoolean(activity, "GIVE_PRESENT", false);
        if (!givePresent) {
            ShareUtils.addCoins(activity, ViewUtils.getInteger2(R.integer.first_give_coins));
            PrefsUtil.putBoolean(activity, "GIVE_PRESENT", true);
        }

        int currentCoins = PrefsUtil.getInt(activity, "CURRENT_COINS", 0);
        boolean isVip = ShareUtils.checkVipStatus(activity);
        boolean isHumor = ShareUtils.checkHumorStatus(activity);
        // True when the balance covers the expand_humor cost; with a cost of 50, a balance of 40
        // gives false and 50 gives true.
        boolean canHumor = currentCoins >= ViewUtils.getInteger2(R.integer.expand_humor);
        boolean humorExpend = PrefsUtil.getBoolean(activity, "REMBER_HUMOR_EXPEND", false);

        // Either the humor status or the VIP status counts as VIP for the view.
        boolean vip = isHumor || isVip;
        view.setControlsEnabled(vip, canHumor, humorExpend);
    }

    private void subscribeCoinsRefresh() {
        subscribe2(RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event.equals("REFRES_COINS")) {
                            loadCoinState();
                        }
                    }
                }), RxBus.getTag());
    }

    public void bindDebouncedClick(View view) {
        addDisposable(RxView.clicks(view)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        // no-op
                    }
                }));
    }

    public void bindHumorButton(Button btnhumor, CheckBox ckhumor) {
        // throttleFirst passes the first click and drops the rest for three seconds: clicks at 0
        // s, 1 s and 3.2 s give events at 0 s and 3.2 s.
        addDisposable(RxView.clicks(btnhumor)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        StatsReporter.reportHumorClick(1);
                        // The remember choice is saved before the spend is attempted, so it is
                        // kept even when the spend fails.
                        if (ckhumor.isChecked()) {
                            PrefsUtil.putBoolean(activity, "REMBER_HUMOR_EXPEND", true);
                        }
                        boolean success = ShareUtils.spendCoins(activity, ViewUtils.getInteger2(R.integer.expand_humor), false, true);
                        // A false result from spendCoins only opens the reward dialog.
                        if (!success) {
                            showHumorDialog();
                        }
                    }
                }));
    }

    private void showHumorDialog() {
        if (activity == null) return;
        RewardDialog2 rewardDialog2 = new RewardDialog2(activity);
        if (!rewardDialog2.isShowing()) {
            rewardDialog2.show();
        }
    }

    public void bindRewardButton(Button btnearn) {
        addDisposable(RxView.clicks(btnearn)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        if (activity == null) return;
                        // Opens the main screen at tab index 3 instead of handling the reward
                        // here.
                        ActivityLauncher.openMainTabAtIndex(activity, 3);
                    }
                }));
    }
}
