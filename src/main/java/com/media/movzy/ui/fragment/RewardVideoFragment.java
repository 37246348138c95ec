/*
 * Shows the rewarded-video screen: a button that plays a rewarded video ad, a banner slot and an
 * invite-progress panel refreshed from the server. Invite status is loaded when the view is
 * created, on pull-to-refresh and each time the tab becomes visible; its callback switches between
 * a full, an empty and an in-progress layout and updates shared preferences. Ad events arrive
 * through a listener installed on the shared RewardedVideoManager. A completed video sets
 * rewardPending, and the following close consumes it to show a reward dialog before a new video is
 * loaded. onDestroyView removes that listener.
 */
package com.media.movzy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.base.BaseFragment;
import com.media.movzy.data.bean.InviteResponse2;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.ad.mopub.BannerAdManager;
import com.media.movzy.mvc.ad.mopub.RewardedVideoManager;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.popwindow.MessageDialog;
import com.media.movzy.ui.widget.ProgressLineView;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Date;
import java.util.Set;

public class RewardVideoFragment extends BaseFragment{

    @BindView(R.id.ifhw)
    LinearLayout banner_container;
    @BindView(R.id.ifho)
    ProgressLineView progressLine;
    @BindView(R.id.ijkn)
    TextView tvITitle;
    @BindView(R.id.iapz)
    TextView tvInvite;

    @BindView(R.id.iirz)
    TextView tvAllFull;
    @BindView(R.id.irbp)
    TextView tvWatchVideo;

    @BindView(R.id.iibl)
    TextView tv_title;

    @BindView(R.id.inyb)
    SmartRefreshLayout swipeRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.h22cruise_devilry;
    }

    /**
     * Texts come from LocalizedStrings by numeric key rather than from string resources.
     */
    @Override
    public void initView() {
        tvAllFull.setText(LocalizedStrings.getInstance().getString(517));
        tvWatchVideo.setText(LocalizedStrings.getInstance().getString(314));
        tvITitle.setText(LocalizedStrings.getInstance().getString(459));
        tv_title.setText(LocalizedStrings.getInstance().getString(233));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadInviteStatus();

        initRefresh();
        initRewardAds();
    }

    /**
     * Pull-to-refresh only reloads invite status; the spinner is stopped in both callbacks of
     * loadInviteStatus, not here.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadInviteStatus();
    }

    private void initRefresh() {
        swipeRefresh.setOnRefreshListener((OnRefreshListener) refreshLayout -> RewardVideoFragment.this.onRefresh(refreshLayout));
    }


    private void initRewardAds() {
        // Installs this fragment's listener on the shared manager instance; onDestroyView passes
        // null to the same setter.
        RewardedVideoManager.getInstance().setListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {

            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                Log.d("initRewarded", "onRewardedVideoLoadFailure:" + errorCode.toString());
                // retry loading after a delay unless a video is already available
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!RewardedVideoManager.getInstance().isVideoReady()) {
                            RewardedVideoManager.getInstance().loadVideo();
                        }
                    }
                }, 5000L);
            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                Log.d("initRewarded", "onRewardedVideoStarted..");
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                Log.d("initRewarded", "onRewardedVideoPlaybackError..");

            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                Log.d("initRewarded", "onRewardedVideoClicked..");
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                // Cleared first and unconditionally, before the activity check below.
                RewardedVideoManager.showRequested = false;
                Log.d("initRewarded", "onRewardedVideoClosed..");
                // The broadcast, the reward dialog, the reset of rewardPending and the reload all
                // run only while the host activity exists and is not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Intent intent = new Intent();
                    intent.setAction("com.media.movzy.youtobe.CHONGQI");
                    ViewUtils.getAppContext().sendBroadcast(intent);
                    if (rewardPending) {
                        // The cached "ADTIME_TIME_NEW4" value, default 0, is multiplied by 60 and
                        // truncated to an int before it is formatted into string 448. For example,
                        // a cached 1.5 gives "90" and a missing value gives "0".
                        String rewardTime = (int) (60 * (Float) CacheUtils.getCache(App.getAppContext(), "ADTIME_TIME_NEW4", 0F)) + "";
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            new MessageDialog(getActivity()).setMessage(String.format(LocalizedStrings.getInstance().getString(448), rewardTime)).show();
                        }

                    }
                    // Reset so the dialog appears once per completed video, not on later closes.
                    rewardPending = false;
                    //加载一个新的广告
                    RewardedVideoManager.getInstance().loadVideo();
                }
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                Log.d("initRewarded", "onRewardedVideoCompleted..");
                // Marks the reward for the next onRewardedVideoClosed and stores the completion
                // time in milliseconds under "ADTIME_REWARDED_VIDEOS_END_TIME".
                rewardPending = true;
                CacheUtils.putCache(App.getAppContext(), "ADTIME_REWARDED_VIDEOS_END_TIME", (long) new Date().getTime());

            }
        });
        // The first load is requested only after the listener is in place, so its success or
        // failure reaches the handlers above.
        RewardedVideoManager.getInstance().loadVideo();
    }

    private void loadInviteStatus() {
        MovzyApi.takePartInfo(new ApiCallback3() {
            @Override
            public void onSuccess(int code, String message) {
                // The spinner is stopped first in both outcomes. The null check covers a callback
                // that arrives after the views were unbound.
                if (swipeRefresh != null) {
                    swipeRefresh.finishRefresh();
                }
                InviteResponse2 response2 = JsonUtils.fromJson(message, InviteResponse2.class);
                // Without parsed data nothing on screen or in preferences changes.
                if (response2.getData() != null) {
                    int cnts = response2.getData().getCnts();
                    int cur_cnts = response2.getData().getCur_cnts();
                    // Checked first, so cnts 0 with cur_cnts 0 counts as full. Full hides progress
                    // and count and shows the all-full text, setting the flag true. Zero hides all
                    // three and leaves preferences untouched. Otherwise both flags are set false
                    // and progress and count show; for example, cnts 5 and cur_cnts 2 give
                    // "(2/5)".
                    if (cur_cnts >= cnts) {
                        progressLine.setVisibility(View.GONE);
                        tvInvite.setVisibility(View.GONE);
                        tvAllFull.setVisibility(View.VISIBLE);
                        PrefsUtil.put(getContext(), "INVITE_FRIEND_FULL_NEW", true);
                    } else if (cur_cnts == 0) {
                        progressLine.setVisibility(View.GONE);
                        tvInvite.setVisibility(View.GONE);
                        tvAllFull.setVisibility(View.GONE);
                    } else {
                        PrefsUtil.put(getContext(), "INVITE_FRIEND_FULL_NEW", false);
                        PrefsUtil.put(getContext(), "IS_SHOW_GUIDE_INVITE_DIALOG", false);
                        tvAllFull.setVisibility(View.GONE);
                        progressLine.setVisibility(View.VISIBLE);
                        progressLine.setProgress(cnts, cur_cnts);
                        tvInvite.setVisibility(View.VISIBLE);
                        tvInvite.setText("(" + cur_cnts + "/" + cnts + ")");
                    }
                }

            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (swipeRefresh != null) {
                    swipeRefresh.finishRefresh();
                }

            }
        });
    }

    /**
     * Set by onRewardedVideoCompleted; read and cleared by onRewardedVideoClosed.
     */
    private boolean rewardPending;

    @OnClick({R.id.iiwu, R.id.irbp})
    public void onViewClicked(View view) {
        // Both bound views share this handler. The id picks the action, and each action reports
        // its own statistics event first.
        switch (view.getId()) {
            case R.id.irbp:
                StatsReporter.reportEvent(4);
                showRewardVideo();
                break;
            case R.id.iiwu:
                StatsReporter.reportEvent(6);
                // The invite dialog belongs to MainActivity, so nothing opens when the host is
                // another activity or is finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showInviteDialog(1);
                    }
                }
                break;
        }
    }

    private void showRewardVideo() {
        // The video event is reported only when a video is ready, but showVideo is called either
        // way; the manager decides what happens without a ready video.
        if (RewardedVideoManager.getInstance().isVideoReady()) {
            StatsReporter.reportVideoEvent(3);
        }
        RewardedVideoManager.getInstance().showVideo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the page view is reported, the first banner is shown
        // in the container and invite status is reloaded.
        if (isVisibleToUser) {
            StatsReporter.reportPageView();
            BannerAdManager.getInstance().showFirstBanner(banner_container);
            loadInviteStatus();
        }

        try {
            // The interstitial clause is not gated on visibility, so this can also run while the
            // tab is hidden. tv_title is null until views are bound, and any exception here is
            // caught and ignored.
            if ((isVisibleToUser && (BrandAdManager.getInstance().tabIndex == 1))
                    || (BrandAdManager.getInstance().getInterstitialReady())) {
                if (tv_title != null) {
                    tv_title.setText(LocalizedStrings.getInstance().getString(233));
                    tvWatchVideo.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the banner on every resume as well as on each visible tab switch.
        BannerAdManager.getInstance().showFirstBanner(banner_container);
    }

    @Override
    public void onDestroyView() {
        // Removes this fragment's listener from the shared manager before the view is torn down.
        RewardedVideoManager.getInstance().setListener(null);
        super.onDestroyView();
    }


}
