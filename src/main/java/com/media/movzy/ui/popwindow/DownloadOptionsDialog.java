/*
 * Shows a bottom sheet of download choices for one track and starts the chosen download once
 * storage permission is granted. The constructor builds the whole menu. There is always an audio
 * row, and a video row is added only when localOnly is true or youtubeId is null; each row carries
 * a downloaded marker when DownloadHelper reports the file already exists. A tap requests
 * permission, tells the optional listener the row position and dismisses straight away, so the
 * download itself runs later inside the permission callback. Audio goes through StreamDispatcher
 * or ActivityLauncher depending on localOnly, while video queues a DownloadItem with
 * DownloadManager2.
 */
package com.media.movzy.ui.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.MenuItem2;
import com.media.movzy.mvc.ad.mopub.InterstitialAdManager;
import com.media.movzy.newplayer.playlist.PlayQueueItem;
import com.media.movzy.ui.adapter.IconTextAdapter;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.DownloadHelper;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PermissionUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StreamDispatcher;
import com.media.movzy.util.ToastUtils;

import java.util.ArrayList;

public class DownloadOptionsDialog extends Dialog {
    ArrayList<MenuItem2> options;
    String youtubeId;
    ListView listView;
    private String sourceTag = "";
    private IconTextAdapter optionsAdapter;
    /**
     * Picks the audio download path in the click handler and, together with youtubeId, decides
     * whether the video row is offered.
     */
    private boolean localOnly;
    private Activity activity;
    /**
     * Supplies the URL and title for the audio download when localOnly is false; its URL is passed
     * both as the id and as the last source argument.
     */
    private final PlayQueueItem queueItem;
    String songTitle;
    /**
     * Target directory handed to StreamDispatcher for the non-local audio download only.
     */
    private String downloadPath;
    private int flags;
    private DownloadOptionListener listener;

    /**
     * The menu is built here rather than in show(), so the downloaded markers reflect the state at
     * construction time.
     */
    public DownloadOptionsDialog(Activity activity, String youtubeId, String songTitle, PlayQueueItem item, boolean localOnly, String downloadPath) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.youtubeId = youtubeId;
        this.songTitle = songTitle;
        this.localOnly = localOnly;
        this.queueItem = item;
        this.downloadPath = downloadPath;
        setupDialog();
    }

    private void setupDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.g2forget_table, null, false);
        // Android accepts requestWindowFeature only before content is set, so this call must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        listView = rootView.findViewById(R.id.ijxs);
        loadOptions();
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public void show() {
        // Runs the normal show first, then stretches the window to the screen width reported by
        // DeviceUtils and anchors it to the bottom with the pop animation.
        super.show();
        final Window window = this.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style); //设置窗口弹出动画
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = DeviceUtils.getScreenWidth(activity);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
    }

    private void loadOptions() {
        buildOptions();
    }

    private void buildOptions() {
        options = new ArrayList<>();
        // Both markers stay empty when youtubeId is null, so the rows then show no downloaded
        // status.
        String mp3DownloadStatus = "";
        String mp4DownloadStatus = "";
        if (youtubeId != null) {
            boolean mp3downloaded = DownloadHelper.isAudioDownloaded(youtubeId);
            boolean mp4downloaded = DownloadHelper.isVideoDownloaded(youtubeId);
            if (mp3downloaded) {
                // The marker is localized string 100 wrapped in parentheses and is stored as the
                // row's type text; video uses the same string.
                mp3DownloadStatus = "(" + LocalizedStrings.getInstance().getString(100) + ")";
            }
            if (mp4downloaded) {
                mp4DownloadStatus = "(" + LocalizedStrings.getInstance().getString(100) + ")";
            }
        }
        // The audio row is always added first, so it is always position 0.
        MenuItem2 option = new MenuItem2();
        option.setResId(R.drawable.z9windings_settings);
        option.setText(LocalizedStrings.getInstance().getString(142));
        option.settype(mp3DownloadStatus);
        options.add(option);
        // With a known youtubeId and localOnly false, the list holds only the audio row, so the
        // video case below cannot be reached.
        if (localOnly || youtubeId == null) {
            option = new MenuItem2();
            option.setResId(R.drawable.f0strewed_inlaid);
            option.setText(LocalizedStrings.getInstance().getString(106));
            option.settype(mp4DownloadStatus);
            options.add(option);
        }
        bindOptionList();
    }

    private void bindOptionList() {
        optionsAdapter = new IconTextAdapter(activity, options);
        listView.setAdapter(optionsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order rows were added in buildOptions: 0 is audio and 1 is
                // video.
                switch (position) {
                    case 0: //mp3
                        // Request code 2; the callback may run after dismiss() below, so it works
                        // only from the dialog's fields and not its views.
                        PermissionUtils.requestPermission(activity, 2, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                if (!localOnly) {
                                    InterstitialAdManager.getInstance().showAd(activity, null);
                                    // Avoids a second download: if StreamDispatcher already has a
                                    // record for this URL and title, only a toast is shown.
                                    if (StreamDispatcher.getInstance().hasRecord(queueItem.getUrl(), queueItem.getTitle(), queueItem.getUrl())) {
                                        ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(116));
                                    } else {
                                        // This local hides the youtubeId field and holds the queue
                                        // item's URL, which is then passed as the id.
                                        String youtubeId = queueItem.getUrl();
                                        StreamDispatcher.getInstance().downloadAudio(youtubeId, queueItem.getTitle(), downloadPath, queueItem.getUrl());
                                    }
                                } else {
                                    InterstitialAdManager.getInstance().showAd(activity, null);
                                    // In local-only mode the field youtubeId is required; when it
                                    // is null, only the ad is shown.
                                    if (youtubeId != null) {
                                        //来源
                                        PrefsUtil.putString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                        ActivityLauncher.downloadAudio(activity, youtubeId, songTitle, null);
                                    }
                                }
                            }
                        });
                        // The listener hears the tap at once, before permission is resolved, so it
                        // cannot tell whether a download actually started.
                        if (listener != null) {
                            listener.click(0);
                        }
                        dismiss();
                        break;
                    case 1: //mp4
                        PermissionUtils.requestPermission(activity, 2, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                InterstitialAdManager.getInstance().showAd(activity, null);
                                // The null check here also guarantees that buildDownloadInfo
                                // returns an item rather than null.
                                if (youtubeId != null) {
                                    //来源
                                    PrefsUtil.putString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                    // Format 3 selects mp4, following the format codes noted on
                                    // buildDownloadInfo.
                                    saveDownload(3);
                                }
                            }
                        });
                        if (listener != null) {
                            listener.click(1);
                        }
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds the item and queues it with DownloadManager2 for this activity; callers must make
     * sure youtubeId is non-null first.
     */
    private void saveDownload(int videoFormat) {
        DownloadItem downloadItem = buildDownloadInfo(videoFormat);
        DownloadManager2.getInstance().addDownloadQueued(downloadItem, this.activity);
    }

    // videoFormat 0 is audio (mp3), 3 is video (mp4)
    private DownloadItem buildDownloadInfo(int videoFormat) {
        // The stored id is the track id with the format appended, for example abc with format 3
        // becomes abcmp4, which keeps the audio and video entries for one track apart.
        final DownloadItem downloadInfo = new DownloadItem();
        String downloadFileName;
        if (youtubeId != null) {
            String formatString = "";
            downloadFileName = songTitle;
            if (videoFormat == 0) {
                formatString = "mp3";
                downloadInfo.setAudio(true);
            } else if (videoFormat == 3) {
                formatString = "mp4";
                downloadInfo.setAudio(false);
                // For video, any mp3 in the title becomes mp4, so Song mp3 turns into Song mp4;
                // any other format leaves formatString empty and isAudio unset.
                if (downloadFileName.contains("mp3")) {
                    downloadFileName = downloadFileName.replace("mp3", "mp4");
                }
            }
            downloadInfo.setYoutubeId(youtubeId + formatString);
            if (downloadFileName != null) {
                downloadInfo.setFileName(downloadFileName);
            } else {
                downloadInfo.setFileName(songTitle);
            }
            downloadInfo.setIsfree(false);
            downloadInfo.setVideofrom(0);
            downloadInfo.videoFormat = videoFormat;
            return downloadInfo;
        }
        // Without a youtubeId, no item is built.
        return null;
    }

    public void setListener(DownloadOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped row position, 0 or 1.
     */
    public interface DownloadOptionListener {
        void click(int position);
    }
}
