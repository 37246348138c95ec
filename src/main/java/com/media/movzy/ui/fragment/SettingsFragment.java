/*
 * A settings screen that shows account, playback, lock, quick-search and cache options, and routes
 * their clicks to other screens, dialogs and DownloadLogger reports. Views come from the
 * ButterKnife binding. onViewCreated captures the host activity and wires the account rows, and
 * onActivityCreated restores the two switches from CacheUtils. onResume marks the fragment resumed
 * and refreshes the login-dependent rows and the download dot. An RxBus subscription stores the
 * user's header bitmap, which the next refreshLoginState prefers over the profile image URL.
 */
package com.media.movzy.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.event.UserInfoEvent;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.api.ConfirmCallback;
import com.media.movzy.mvc.dialog.PreferenceDialog;
import com.media.movzy.mvc.model.UserBean;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.newplayer.util.ExoCacheTool;
import com.media.movzy.ui.activity.MediaTabsActivity;
import com.media.movzy.ui.activity.PageActivity;
import com.media.movzy.ui.activity.PageType;
import com.media.movzy.ui.dialogs.ClearCacheDialog;
import com.media.movzy.ui.notifications.NotificationHelper;
import com.media.movzy.ui.widget.SwitchButton;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.DownloadLogger;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.view.CircleImageView;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.Date;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SettingsFragment extends RxSubscriptionFragment implements View.OnClickListener {

    Dialog dialog;

    /**
     * Also a click target of onAction, where its checked state is copied to
     * DataSource.playBackground.
     */
    @BindView(R.id.ikja)
    SwitchCompat mSwitchActivate;
    @BindView(R.id.iqhs)
    SwitchButton switchButton;

    @BindView(R.id.ilko)
    SwitchButton switchQuick;

    /**
     * Shown or hidden by updateDownloadDot on every resume.
     */
    @BindView(R.id.ibkh)
    View view_down_dot;

    /**
     * Keeps its layout visibility only when a download-mode flag is on and a video ad is ready;
     * initViews hides it in every other case.
     */
    @BindView(R.id.iosw)
    View ly_ads_isshow;

    @BindView(R.id.ieiy)
    RelativeLayout rl_cloud_music;
    @BindView(R.id.iabb)
    RelativeLayout rl_pro_info;

    @BindView(R.id.ibhi)
    TextView tv_cloud_music_size;
    @BindView(R.id.ileq)
    TextView tv_user_name;

    @BindView(R.id.iiyq)
    TextView tv_cloud_m;
    @BindView(R.id.ieqp)
    TextView tv_power_bg;
    @BindView(R.id.ibfl)
    TextView tv_pro;
    @BindView(R.id.ihqa)
    TextView tv_login;
    @BindView(R.id.ieki)
    TextView tv_sign_out;
    @BindView(R.id.inun)
    LinearLayout ll_login;

    @BindView(R.id.iqsy)
    TextView tv_search;

    @BindView(R.id.igjf)
    CircleImageView civ_user_head;

    @BindView(R.id.iglw)
    RelativeLayout rl_quick;

    /**
     * Header image delivered through the RxBus subscription; when set, it is drawn instead of
     * loading user_face from the profile.
     */
    private Bitmap userHeaderBitmap;
    /**
     * Set in onResume; updateCloudSongCount does nothing until it is true.
     */
    private boolean resumed;

    /**
     * Fills the static labels from LocalizedStrings by numeric index rather than from layout text.
     */
    @Override
    protected void initView() {
        tv_cloud_m.setText(LocalizedStrings.getInstance().getString(24));
        tv_power_bg.setText(LocalizedStrings.getInstance().getString(609));
        tv_sign_out.setText(LocalizedStrings.getInstance().getString(333));
        tv_pro.setText(LocalizedStrings.getInstance().getString(492));
        tv_login.setText(LocalizedStrings.getInstance().getString(231));
        tv_search.setText(LocalizedStrings.getInstance().getString(274));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // get the activity to start intents from
        hostActivity = getActivity();

        initViews(view);
    }

    /**
     * Captured in onViewCreated and used by onClick and the quick-search switch listener to start
     * activities and post notifications.
     */
    private FragmentActivity hostActivity;

    /**
     * The four account rows are sent to this fragment's onClick rather than through the
     * ButterKnife click binding.
     */
    private void initViews(View view) {
        ll_login = view.findViewById(R.id.inun);
        tv_login = view.findViewById(R.id.ihqa);
        tv_sign_out = view.findViewById(R.id.ieki);
        tv_login.setOnClickListener(this);
        tv_sign_out.setOnClickListener(this);
        rl_cloud_music.setOnClickListener(this);
        rl_pro_info.setOnClickListener(this);
        // CacheUtils returns Object, so this cast and the later ones work only if the stored value
        // has the same boxed type as the default passed in.
        boolean alwayDownload = PrefsUtil.getBoolean(App.getAppContext(), "DOWNLOAD_MODE", false);
        boolean priorityStatus = (boolean) CacheUtils.getCache(App.getAppContext(), "PRIORITY_SWITCH_STATUS", false);
        boolean showAds = BrandAdManager.getInstance().getVideoAdReady();
        // Example: DOWNLOAD_MODE true and no video ad ready hides the row. Both flags false hides
        // it whatever the ad state. It stays as laid out only when a flag is on and an ad is
        // ready.
        if (alwayDownload || priorityStatus) {
            if (!showAds) {
                ly_ads_isshow.setVisibility(View.GONE);
            }
        } else {
            ly_ads_isshow.setVisibility(View.GONE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed must be true before refreshLoginState runs, because its logged-in path calls
        // updateCloudSongCount, which checks it.
        resumed = true;
        refreshLoginState();
        updateDownloadDot();
    }

    /**
     * Returns early when the fragment is detached, or when the views are not yet bound or already
     * unbound. It is re-run by the logout confirmation so the rows follow the new login state.
     */
    public void refreshLoginState() {
        if (!isAdded()) return;
        if (ll_login == null || tv_sign_out == null) return;
        // When DataSource.isDowbload() is false, every account row and the quick-search row are
        // hidden, and login state is not consulted.
        if (!DataSource.isDowbload()) {
            rl_quick.setVisibility(View.GONE);
            ll_login.setVisibility(View.GONE);
            tv_sign_out.setVisibility(View.GONE);
            rl_cloud_music.setVisibility(View.GONE);
            rl_pro_info.setVisibility(View.GONE);
            return;
        }

        rl_quick.setVisibility(View.VISIBLE);
        if (UserDataManager.isLoggedIn()) {
            UserBean userBean = UserDataManager.getPersonalInfo();
            ll_login.setVisibility(View.GONE);
            tv_sign_out.setVisibility(View.VISIBLE);
            rl_cloud_music.setVisibility(View.VISIBLE);
            rl_pro_info.setVisibility(View.VISIBLE);
            // A bitmap from a UserInfoEvent takes priority over the profile's user_face URL; both
            // paths use the same placeholder drawable.
            if (userHeaderBitmap != null) {
                ImageLoader.loadBitmapNoContext(civ_user_head, userHeaderBitmap, R.drawable.x7maneuvers_constrain);

            } else {
                ImageLoader.loadImageNoContext(civ_user_head, userBean.user_face, R.drawable.x7maneuvers_constrain);
            }
            tv_user_name.setText(userBean.user_name);
            updateCloudSongCount();
        } else {
            ll_login.setVisibility(View.VISIBLE);
            tv_sign_out.setVisibility(View.GONE);
            rl_cloud_music.setVisibility(View.GONE);
            rl_pro_info.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the cleaned local media saved for the stored PERSONAL_UID and shows it through format
     * string 403. For example, 12 items fills the placeholder with "12". Skipped when detached,
     * before the first onResume, when the label is unbound, or when logged out.
     */
    private void updateCloudSongCount() {
        if (!isAdded()) return;
        if (!resumed) return;
        if (tv_cloud_music_size == null) return;

        if (UserDataManager.isLoggedIn()) {
            String userId = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
            int mediaCount = UserDataManager.loadCleanedLocalMedia(userId).size();
            tv_cloud_music_size.setText(String.format(LocalizedStrings.getInstance().getString(403), mediaCount + ""));
        }
    }

    /**
     * Handles the four account rows registered in initViews, each branching on the clicked view's
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ieiy:
                hostActivity.startActivity(new Intent(hostActivity, MediaTabsActivity.class));
                if (UserDataManager.isLoggedIn()) {
                    DownloadLogger.report("20");
                } else {
                    DownloadLogger.report("20");
                }
                break;
            case R.id.iabb:
                Intent intent = new Intent(getActivity(), PageActivity.class);
                intent.putExtra("BUNDLE_KEY_PAGE", PageType.PROFILE.getValue());
                hostActivity.startActivity(intent);
                if (UserDataManager.isLoggedIn()) {
                    DownloadLogger.report("20");
                } else {
                    DownloadLogger.report("20");
                }
                break;
            case R.id.ieki:
                DownloadLogger.report("7");
                PreferenceDialog dialog = new PreferenceDialog(getActivity());
                // On confirm, the user is logged out and refreshLoginState re-reads the login
                // state, so the login row replaces the account rows.
                dialog.setListener(new ConfirmCallback() {
                    @Override
                    public void onConfirm(int SportsNum, Object object) {
                        UserDataManager.logout(true);
                        refreshLoginState();
                    }
                });
                dialog.show();
                break;
            case R.id.ihqa:
                ActivityLauncher.openSourcePage(getActivity(), "3");
                DownloadLogger.report("10");
                break;
            default:
                break;
        }
    }

    /**
     * Receives the clicks bound in SettingsFragment_ViewBinding, which passes the clicked view so
     * the switch can branch on its id.
     */
    @OnClick({R.id.iogi, R.id.icwq, R.id.ihny, R.id.ihxb, R.id.irll, R.id.ibru, R.id.iowq, R.id.ikja})
    public void onAction(View v) {
        switch (v.getId()) {
            case R.id.iogi:
                //rate
                openPlayStoreListing();
                DownloadLogger.report("2");
                break;
            case R.id.icwq:
                DownloadLogger.report("4");
                openPage(PageType.ABOUT);
                break;
            case R.id.ihxb:
                DownloadLogger.report("6");
                openPage(PageType.FEEDBACK);
                break;
            case R.id.iowq:
                //facebook
                Uri uri = Uri.parse(ViewUtils.getString(R.string.facebook_url));
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW, uri);
                facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                facebookIntent.addCategory(Intent.CATEGORY_DEFAULT);
                try {
                    this.startActivity(facebookIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.irll:
                showClearCacheDialog();
                DownloadLogger.report("19");
                break;
            case R.id.ikja:
                // Read after the click has toggled the switch, so the new checked state is what
                // gets stored.
                DataSource.playBackground = mSwitchActivate.isChecked();
                break;
        }
    }

    /**
     * The player cache is cleared and the success toast shown only on confirm; cancel does
     * nothing.
     */
    private void showClearCacheDialog() {
        final ClearCacheDialog dialog = new ClearCacheDialog(getContext());
        dialog.setListener(new ClearCacheDialog.ActionListener() {
            @Override
            public void onConfirm() {
                ExoCacheTool.clearCache();
                ToastUtils.showToast(getContext(), ViewUtils.getString(R.string.setting_delete_success));
            }

            @Override
            public void onCancel() {
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Opens this app's own package listing through a Play Store web URL, which a store app or a
     * browser can handle.
     */
    private void openPlayStoreListing() {
        final String appPackageName = getContext().getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
    }

    /**
     * Passes the page type's value under BUNDLE_KEY_PAGE to PageActivity, the same extra the
     * profile row sets.
     */
    private void openPage(PageType pageType) {
        final Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", pageType.getValue());
        getActivity().startActivity(intent);
    }

    /**
     * The switches are restored here, after the views were bound in onViewCreated.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLockSwitch();
    }

    /**
     * Events are delivered on the main thread. The "islogin" string is skipped, and any
     * UserInfoEvent stores its header bitmap for the next refreshLoginState without redrawing now.
     */
    @Override
    protected Subscription createSubscription() {
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (!o.equals("islogin")) {
                            if (o instanceof UserInfoEvent) {
                                UserInfoEvent userInfoEvent = (UserInfoEvent) o;
                                userHeaderBitmap = userInfoEvent.getUserHeader();
                            }
                        }
                    }
                }).subscribe(RxBus.defaultSubscriber());
    }


    /**
     * On the first call, each switch is set from CacheUtils before its listener is attached, so
     * restoring the saved state does not write or report through that listener.
     */
    private void initLockSwitch() {
        if (switchButton != null && isAdded()) {
            // USER_SELF_SHOW_LOCK stores 1 for on and 2 for off, defaulting to 1, so with nothing
            // saved the lock switch starts checked; any value other than 1 reads as off.
            int showUserLock = (int) CacheUtils.getCache(getActivity(), "USER_SELF_SHOW_LOCK", 1);
            if (showUserLock == 1) {
                switchButton.setChecked(true);
            } else {
                switchButton.setChecked(false);
            }
            switchButton.setOnCheckedChangeListener(new SwitchButton.CheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                    CacheUtils.putCache(ViewUtils.getAppContext(), "USER_SELF_SHOW_LOCK", isChecked ? 1 : 2);
                    DownloadLogger.report((isChecked ? 8 : 9) + "");
                    DebugLog2.logDebug("lock===================isChecked=" + isChecked);
                }
            });
        }

        // NOTIFI_QUICK_SEARCH uses the same 1-or-2 encoding but defaults to 2, so with nothing
        // saved quick search starts off.
        int quickSearch = (int) CacheUtils.getCache(getActivity(), "NOTIFI_QUICK_SEARCH", 2);
        if (quickSearch == 1) {
            switchQuick.setChecked(true);
        } else {
            switchQuick.setChecked(false);
        }
        // Turning the switch on posts the quick-search notification and turning it off cancels it;
        // the change is saved first and logged as event 23 or 22.
        switchQuick.setOnCheckedChangeListener((button, isChecked) -> {
            CacheUtils.putCache(ViewUtils.getAppContext(), "NOTIFI_QUICK_SEARCH", isChecked ? 1 : 2);
            DownloadLogger.report((isChecked ? 23 : 22) + "");
            if (!isChecked) {
                NotificationHelper.getInstance(hostActivity).cancelQuickNotification();
            } else {
                NotificationHelper.getInstance(hostActivity).showQuickSearchNotification();
            }
        });
    }

    // Shows the dot once the rewarded free period is over (or never started) and a rewarded video is available.
    private void updateDownloadDot() {
        // ADTIME_TIME_NEW4 is read as a float number of hours and ADTIME_REWARDED_VIDEOS_END_TIME
        // as epoch milliseconds, compared against Date().getTime(). Example: with 2 hours and a
        // stored time 3 hours ago, the elapsed time is 10,800,000 ms against a limit of 7,200,000
        // ms. freeOver is then true, and the dot shows only if a rewarded video is available.
        float freeTime = (float) CacheUtils.getCache(getActivity(), "ADTIME_TIME_NEW4", 0f);
        long startPlayTime = (long) CacheUtils.getCache(getActivity(), "ADTIME_REWARDED_VIDEOS_END_TIME", 0l);
        long currTime = new Date().getTime();
        boolean freeOver = (currTime - startPlayTime) >= freeTime * 1000 * 60 * 60;
        if (startPlayTime == 0 || freeOver) {
            if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_AD_UNIT_ID")) {
                view_down_dot.setVisibility(View.VISIBLE);
            } else {
                view_down_dot.setVisibility(View.GONE);
            }
        } else {
            view_down_dot.setVisibility(View.GONE);
        }
    }

    /**
     * Layout resource id handed to the base fragment class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.r25inline_atlanta;
    }

}
