package com.media.movzy.ui.activity;

import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.data.bean.DownloadSeriesEntity;
import com.media.movzy.data.bean.FavoriteItem;
import com.media.movzy.data.bean.InviteResponse;
import com.media.movzy.data.bean.SectionModel;
import com.media.movzy.data.bean.CastResponse;
import com.media.movzy.data.bean.MovieDetailEpsResponse;
import com.media.movzy.data.bean.MovieItem;
import com.media.movzy.data.bean.HomeSection;
import com.media.movzy.data.bean.ConfigResponse;
import com.media.movzy.data.bean.PlayLinkResponse;
import com.media.movzy.data.bean.ResolutionItem;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.data.bean.TvSeriesDetailResponse;
import com.media.movzy.data.bean.DownloadTvEntity;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.movieservice.TvDownloadManager;
import com.media.movzy.downservice.movieservice.DownloadManager3;
import com.media.movzy.downservice.movieservice.WebPageVideoResolver;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.ad.mopub.BannerAdTool;
import com.media.movzy.mvc.ad.mopub.InterstitialAdManager;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.mvc.ad.mopub.RewardedVideoManager;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.mvc.utils.grantor.PermissionCallback;
import com.media.movzy.mvc.utils.grantor.PermissionsUtil;
import com.media.movzy.newplayer.util.ExoCacheTool;
import com.media.movzy.newplayer.util.Localization;
import com.media.movzy.ui.adapter.SeriesTitleAdapter;
import com.media.movzy.ui.adapter.EpisodeNewAdapter;
import com.media.movzy.ui.dialogs.ShareDialog2;
import com.media.movzy.ui.dialogs.TipsDialog;
import com.media.movzy.ui.dialogs.SubtitleDialog;
import com.media.movzy.ui.popwindow.SongListPopup;
import com.media.movzy.ui.popwindow.CastPopup;
import com.media.movzy.ui.popwindow.CenteredPopup;
import com.media.movzy.ui.popwindow.MessageDialog;
import com.media.movzy.ui.popwindow.DropDownPopup;
import com.media.movzy.ui.widget.MyTypeTextView;
import com.media.movzy.util.WeakContextHandler;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.NetworkUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.TimerUtils;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.NetworkChecker;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.util.AppInfo;
import com.media.movzy.util.StoragePaths;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.FileUtil;
import com.media.movzy.view.ListViewForScrollView;
import com.media.movzy.view.videogesture.BrightnessHelper;
import com.media.movzy.view.videogesture.ShowChangeLayout;
import com.media.movzy.view.videogesture.VideoGestureRelativeLayout;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

import io.reactivex.w;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.casty.b;

import com.shapps.mintubeapp.bus.RxBus;

/**
 * The activity is its own listener for clicks, seek bar changes, player events and video gestures,
 * so all of these callbacks read and change the one set of fields below. None of these fields are
 * volatile or guarded by a lock, so any access from outside the main thread needs its own
 * handling.
 */
public class TvPlayerActivity extends BaseActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener,Player.EventListener,VideoGestureRelativeLayout.VideoGestureListener {
    /**
     * Protected and static, so subclasses share this single value of 500, and changing it changes
     * every place that reads it.
     */
    protected static final int DELAY_MS = 500;
    /**
     * Primitive fields like this one start at 0 until assigned, so code that reads them before a
     * value is set sees 0 rather than an error.
     */
    private int movieType;
    /**
     * Starts as an empty string rather than null, so it can be read before a title has been
     * assigned.
     */
    private String movieName = "";
    private TvSeriesDetailResponse seriesDetail;
    private TvSeriesDetailResponse lastDetail;
    private MovieDetailEpsResponse.MovieTVSeriesMyflixerDetailEPSBeanNew3 currentEpisode;
    private PlayLinkResponse playInfo;
    private EpisodeNewAdapter episodeAdapter;
    private WebPageVideoResolver analyzer;
    private int resolverType;
    private int analysisStep;

    /**
     * ButterKnife fills this field from generated code that assigns it directly, so it cannot be
     * private or static. It stays null until binding has run for this activity instance.
     */
    @BindView(R.id.iagr)
    ListViewForScrollView listview;


    /**
     * Bound the same way as the list above, so it is also null before binding runs.
     */
    @BindView(R.id.ibrg)
    ImageView ib_cast;

    @BindView(R.id.iply)
    ImageView ib_tv;

    /**
     * These parameters only apply to a view whose parent is a RelativeLayout, and they mean
     * nothing to children of any other layout type.
     */
    private RelativeLayout.LayoutParams progressLayoutParams;
    /**
     * Unlike movieName, these object fields start as null and the int as 0, so callers that run
     * before assignment get those defaults.
     */
    private String movieListId;
    private int source;
    private String artist;
    Aqqa_placeholder_removed_marker_never_used_sentinel dummy_marker_removed;
}
