/*
 * Drop-down popup that lets the user pick MP3 or MP4 for one video and queue that download. On
 * build it queries the local database for items whose youtube_id is the video id plus the format
 * suffix, pre-checks and shades the row of a format already saved, and subscribes to the event
 * bus. The download button requests a permission; a grant, or a matching bus event, runs
 * startDownload, which builds a DownloadItem for the checked format, hands it to the download
 * manager, logs it and dismisses the popup. The two item lists act as per-format guards against
 * queuing the same format twice.
 */
package com.media.movzy.ui.popwindow;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.DataHolder;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.DownloadLogger;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PermissionUtils;
import com.media.movzy.util.PrefsUtil;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DownloadFormatPopup extends PopupWindow {

    private Context context;

    @BindView(R.id.ijnb)
    TextView tvMp3;
    @BindView(R.id.ieeh)
    TextView tvMp4;

    @BindView(R.id.ikwk)
    LinearLayout lyMp3;
    @BindView(R.id.ikux)
    CheckBox mp3Cb;

    @BindView(R.id.ikwp)
    LinearLayout lyMp4;
    @BindView(R.id.ibub)
    CheckBox mp4Cb;

    @BindView(R.id.ikcj)
    TextView tv_download_a;


    private String videoId;
    private String fileName;
    /**
     * Static, so it is shared by every instance: building a new popup drops the previous popup's
     * bus subscription, and dismiss on any instance ends whichever subscription is current.
     */
    private static Subscription permissionSubscription;

    /**
     * Rows saved for this video under the mp3 key; a non-empty list marks the format as taken, and
     * startDownload adds a placeholder to it.
     */
    private ArrayList<DownloadItem> mp3Items;
    private ArrayList<DownloadItem> mp4Items;

    public DownloadFormatPopup(Activity act, String vId, String title) {
        // Width is a third of the screen minus 30 pixels, with integer division, e.g. 1080 / 3 -
        // 30 = 330; height wraps the content.
        super(DeviceUtils.getScreenWidth(act) / 3 - 30, ActionBar.LayoutParams.WRAP_CONTENT);
        this.context = act;
        // Nulls become empty strings so the concatenations that build the database key and the
        // file name never produce the text null.
        videoId = vId == null ? "" : vId;
        fileName = title == null ? "" : title;
        setupView(act);
    }

    private void setupView(Context act) {
        if (act != null) {
            View view = LayoutInflater.from(act).inflate(R.layout.a13diplomats_array, null, false);
            // Binding must come before any use of the annotated views below, since it fills them
            // from the inflated layout.
            ButterKnife.bind(this, view);
            setContentView(view);
            setTouchable(true);
            setOutsideTouchable(true);

            // Keys are the video id with the format appended, e.g. id abc gives abcmp3 here and
            // abcmp4 below, the same keys createItem sets on new items.
            mp3Items = LiteOrmHelper.getInstance().query(
                    QueryBuilder.create(DownloadItem.class)
                            .whereIn("youtube_id", videoId + "mp3"));
            mp4Items = LiteOrmHelper.getInstance().query(
                    QueryBuilder.create(DownloadItem.class)
                            .whereIn("youtube_id", videoId + "mp4"));

            if (mp3Items != null && mp3Items.size() > 0) {
                mp3Cb.setChecked(true);
                mp4Cb.setChecked(false);
                lyMp3.setBackgroundColor(Color.parseColor("#BCBCBC"));
            }
            // If both formats are saved, this block runs last, so MP4 ends up checked while both
            // rows stay shaded.
            if (mp4Items != null && mp4Items.size() > 0) {
                mp3Cb.setChecked(false);
                mp4Cb.setChecked(true);
                lyMp4.setBackgroundColor(Color.parseColor("#BCBCBC"));
            }

            // Any "dialog_permission_download" event on the bus starts the download of the checked
            // format, just as a granted permission does. Only the most recently built popup
            // handles the event, until it is dismissed.
            if (permissionSubscription != null) {
                permissionSubscription.unsubscribe();
            }
            permissionSubscription = RxBus.getInstance().toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<Object>() {
                        @Override
                        public void call(Object event) {
                            if (event.equals("dialog_permission_download")) {
                                startDownload();
                            }
                        }
                    })
                    .subscribe(RxBus.defaultAction());

        }

        tv_download_a.setText(LocalizedStrings.getInstance().getString(142));
        tvMp3.setText(LocalizedStrings.getInstance().getString(666));
        tvMp4.setText(LocalizedStrings.getInstance().getString(286));
    }

    @OnClick({R.id.ikwk, R.id.ikwp, R.id.ieux})
    public void onPopClick(View view) {
        switch (view.getId()) {
            case R.id.ikwk://******************选择mp3
                // A format that already has saved items (or a null list) cannot be selected; a
                // click on its row leaves the boxes as they are.
                if (mp3Items != null && mp3Items.size() == 0){
                    mp3Cb.setChecked(true);
                    mp4Cb.setChecked(false);
                }

                break;
            case R.id.ikwp://******************选择mp4
                if (mp4Items != null && mp4Items.size() == 0){
                    mp3Cb.setChecked(false);
                    mp4Cb.setChecked(true);
                }
                break;
            case R.id.ieux://******************点击下载
                // The cast relies on the constructor having received an Activity; request code 2
                // is passed through, and only a grant starts the download from here.
                PermissionUtils.requestPermission((Activity) context, 2, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        startDownload();
                    }
                });
                break;
        }
    }

    private void startDownload() {
        // The source defaults to "0" when the preference is unset and is only passed to the
        // download log.
        String source = PrefsUtil.getString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "0");
        // Counted before the format check, so the count grows even when the format is already
        // taken and nothing is queued.
        DataHolder.getInstance().getSearchPoint("").setDown_music_numAdd();
        // MP3 wins when both boxes are checked; the early return also skips the dismiss, so the
        // popup stays open for a taken format.
        if (mp3Cb.isChecked()) {
            if (mp3Items != null && mp3Items.size() > 0) return;
            // placeholder entry so a second click does not start the download again
            mp3Items.add(new DownloadItem());
            lyMp3.setBackgroundColor(Color.parseColor("#BCBCBC"));
            // Type 0 makes createItem build an audio item with the mp3 key; type 3 below builds a
            // video item with the mp4 key.
            enqueueDownload(0);
            DownloadLogger.reportDownload(2, source, "mp3");
        } else if (mp4Cb.isChecked()) {
            if (mp4Items != null && mp4Items.size() > 0) return;
            mp4Items.add(new DownloadItem());
            lyMp4.setBackgroundColor(Color.parseColor("#BCBCBC"));
            enqueueDownload(3);
            DownloadLogger.reportDownload(2, source, "mp4");
        }

        // Dismissing also ends the shared bus subscription, so later bus events no longer start
        // downloads.
        if (isShowing()) dismiss();
    }


    /**
     * The popup's Activity is passed along as the context for the download manager.
     */
    private void enqueueDownload(int type) {
        DownloadItem item = createItem(type);
        DownloadManager2.getInstance().addDownload(item, context);
    }

    // type 0 is audio (mp3), type 3 is video (mp4)
    private DownloadItem createItem(int type) {
        DownloadItem item = new DownloadItem();
        String typevalue = "";
        // videoId is only set in the constructor, which replaces null with an empty string, so
        // this branch runs for every item built here; any type other than 0 or 3 leaves the suffix
        // empty and the audio flag unset.
        if (videoId != null) {
            if (type == 0) {
                typevalue = "mp3";
                item.setAudio(true);
            } else if (type == 3) {
                typevalue = "mp4";
                item.setAudio(false);
            }
            // e.g. abc plus mp4 gives abcmp4, the same key setupView queries when the next popup
            // for this video is built.
            item.setYoutubeId(videoId + typevalue);
        }

        item.setFileName(fileName);
        item.setIsfree(false);
        item.setVideofrom(0);
        // The raw type code, 0 or 3, is kept as the item's format.
        item.videoFormat = type;
        return item;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This ends the static subscription, whichever instance created it.
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
    }

    /**
     * Shows the popup below the anchor view, or hides it if it is already open.
     */
    public void toggle(View view) {
        if (!isShowing()) {
            showAsDropDown(view);
        } else {
            dismiss();
        }
    }
}
