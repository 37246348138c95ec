/*
 * Keeps a persisted queue of download rows in LiteOrm and feeds them one at a time into link
 * parsing and then into StreamDispatcher. Rows enter through the add methods with type 1. A
 * Handler driven by refreshDownloads picks the first type-1 row, and startDownload checks the
 * shared busy flag and startNum counter before choosing ExtractorHelper (analyzeVideoPage) or
 * server-assisted page parsing (downloadFromPage), depending on BrandAdManager.adIndex. Extractor
 * failures fall back to share-link requests and then to page parsing; page-parsing failures end in
 * markAnalysisFailed, which marks the row type 5, frees busy, resets startNum and asks the Handler
 * for the next row. The import methods scan storage and insert finished rows with type 6 and
 * downStatus 8.
 */
package com.media.movzy.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.base.App;
import com.media.movzy.data.DataHolder;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.DownloadMovieEntity;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.ParseResult;
import com.media.movzy.data.bean.ShareLinkResponse;
import com.media.movzy.data.bean.DownloadTvEntity;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.downservice.DownloadTask;
import com.media.movzy.downservice.movieservice.TvDownloadManager;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.ad.mopub.InterstitialAdManager;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.api.SubstitutionCallback;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.newplayer.Downloader;
import com.media.movzy.newplayer.util.ExtractorHelper;
import com.shapps.mintubeapp.bus.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import retrofit2.Call;
import retrofit2.Response;
import rx.subscriptions.CompositeSubscription;

/**
 * Manages adding, parsing and starting download tasks.
 */
public class DownloadManager2 {
    /**
     * Lazily created singleton; getInstance is the only place it is assigned.
     */
    private static DownloadManager2 instance;
    private final int defaultMode = 1;
    /**
     * Counts downloads started since the last reset. startDownload proceeds only while it is at
     * most 1 and then raises it, and resetStartNum puts it back to 1, so at most one start goes
     * through between resets. Example: a value of 1 lets one call through and becomes 2; the next
     * call returns at once.
     */
    public int startNum = 1;

    /**
     * True means a new start is allowed. startDownload requires true and clears it; parse success
     * callbacks, share-link success and markAnalysisFailed set it back to true. It is volatile
     * because it is written from background runnables, network callbacks and the Looper thread.
     */
    private volatile boolean busy; //判断是否允许接口请求
    /**
     * Holds the most recent extractor subscription; each new extractor request overwrites it.
     */
    private Disposable downloadDisposable;
    private CompositeSubscription subscriptions;
    /**
     * Context captured when the singleton is built; only Handler case 1 reads it.
     */
    private Context context = ViewUtils.getAppContext();

    /**
     * Private so that getInstance is the only way to build it. The no-argument Handler binds to
     * the Looper of the thread running this constructor, so the first getInstance call must come
     * from a thread that has a Looper, or Handler creation throws.
     */
    private DownloadManager2() {
        // 0: 启动下一个等待任务  1: 解析失败  2: 重新解析  3: 恢复下载中的任务
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {


                switch (msg.what) {
                    case 0:

                        // Takes the first row, in query order, whose type is 1 and hands it to
                        // startDownload. startDownload may still refuse it when busy is false or
                        // startNum is above 1, and nothing retries until another message 0
                        // arrives.
                        ArrayList<DownloadItem> data = (ArrayList<DownloadItem>) LiteOrmHelper.getInstance().query(DownloadItem.class);
                        for (int i = 0; i < data.size(); i++) {
                            DownloadItem item = data.get(i);
                            if (item.type == 1) {
                                DownloadManager2.this.startDownload(item);
                                break;
                            }
                        }
                        break;
                    case 1:
                        // With no captured context the failure message is dropped; otherwise its
                        // text is read from obj.
                        if (context == null) {
                            return;
                        }
                        String err = (String) msg.obj;

                        break;

                    case 2:
                        // A re-analysis requested by requeueDownload goes straight to
                        // analyzeAndDownload and skips the busy and startNum checks in
                        // startDownload.
                        DownloadItem record = (DownloadItem) msg.obj;
                        DownloadManager2.this.analyzeAndDownload(record);
                        break;

                    case 3:
                        ArrayList<DownloadItem> list = (ArrayList<DownloadItem>) LiteOrmHelper.getInstance().query(DownloadItem.class);

                        // Unlike case 0, this restarts every row with type 2 through
                        // startStreamDownload, not just the first one.
                        for (int i = 0; i < list.size(); i++) {
                            DownloadItem item = list.get(i);
                            if (item.type == 2) {
                                DownloadManager2.this.startStreamDownload(item);

                            }
                        }

                }

            }
        };
        // Starts as true so the first startDownload call can pass its check.
        busy = true;
    }

    /**
     * Double-checked locking. The unsynchronized test avoids taking the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from
     * building two instances.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Assigned only in the constructor. Every queue step (start next, failure notice, re-analysis,
     * resume) is posted to it, so that work runs on its Looper's thread.
     */
    private Handler handler;

    /**
     * 添加一个下载任务
     */
    public boolean addDownload(DownloadItem record, Context ctx) {

        // Rejects a null record and a null or empty id before any database access; the caller gets
        // false and sees no toast.
        if (record == null || record.getYoutubeId() == null || record.getYoutubeId().length() < 1) {
            // VideoRecord not legal
            return false;
        }


        LiteOrm liteOrm = LiteOrmHelper.getInstance();

        // Loads every row and matches by id, and only the first row with the same id counts. A
        // type-0 match is revived to type 1 and true is returned without inserting. A match of any
        // other type is treated as a duplicate and false is returned.
        ArrayList<DownloadItem> data = (ArrayList<DownloadItem>) liteOrm.query(DownloadItem.class);
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                DownloadItem item = data.get(i);
                if (item != null && item.getYoutubeId() != null && item.getYoutubeId().equals(record.getYoutubeId())) {
                    if (item.type == 0) {
                        item.type = 1;

                        liteOrm.update(item, ConflictAlgorithm.Replace);
                        //提示
                        ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(126));
                        RxBus.getInstance().post("DOWN_POINT");
                        // Returns before refreshDownloads runs, so a revived row waits for the
                        // next Handler message 0 before it starts.
                        return true;
                    } else {
                        //如果已经存在了
                        ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(116));
                        return false;
                    }
                }
            }
        }
        // An interstitial may be shown before the insert; the stats point is reported only when
        // showAd returns true.
        if (InterstitialAdManager.getInstance().showAd(ctx, null)) {
            StatsReporter.reportPoint(4);
        }

        // Type 1 is the waiting value that Handler case 0 looks for. The id is registered with
        // DataHolder before the insert, and Replace overwrites a conflicting row instead of
        // failing.
        record.type = 1;
        DataHolder.getInstance().addTaskDownMap(record.getYoutubeId());
        liteOrm.insert(record, ConflictAlgorithm.Replace);
        //提示
        ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(126));
        RxBus.getInstance().post("DOWN_POINT");

        EventTracker.track("ADDMUDATA");
        // Calls resetStartNum and then sends message 0, so the new row can start at once if no
        // other row is counted as running.
        refreshDownloads();
        return true;
    }

    /**
     * Batch form of addDownload. A record whose id already has a row counts as a failure, but a
     * matching type-0 row is still revived to type 1. Inserts and updates run on background
     * threads, and the ad and summary toast run on the main thread, so the method returns before
     * the database is written.
     */
    public void addDownloads(final List<DownloadItem> records, Context ctx) {

        if (records == null || records.size() < 1) {
            // VideoRecord not legal
            return;
        }

        int failCount = 0;
        int successCount = 0;

        final List<DownloadItem> newRecords = new ArrayList<>();
        final List<DownloadItem> errorRecords = new ArrayList<>();
        final LiteOrm liteOrm = LiteOrmHelper.getInstance();

        final ArrayList<DownloadItem> data = (ArrayList<DownloadItem>) liteOrm.query(DownloadItem.class);


        // When the table has rows, each record is compared with every row, and any id match clears
        // canAdd whatever the row's type.
        if (data != null && data.size() > 0) {

            for (int i = 0; i < records.size(); i++) {
                boolean canAdd = true;
                DownloadItem record = records.get(i);

                for (int j = 0; j < data.size(); j++) {
                    DownloadItem item = data.get(j);
                    if (record == null || record.getYoutubeId() == null)
                        continue;
                    if (item == null || item.getYoutubeId() == null)
                        continue;

                    if (item.getYoutubeId().equals(record.getYoutubeId())) {
                        // A type-0 match is queued for update, but the record itself still counts
                        // as a failure. Example: 5 records, 2 already stored (one as type 0), give
                        // successCount 3 and failCount 2, with three inserts and one update.
                        if (item.type == 0) {
                            item.type = 1;
                            errorRecords.add(item);
                        }
                        canAdd = false;
                    }
                }
                if (canAdd) {
                    successCount++;
                    record.type = 1;
                    newRecords.add(record);
                }

            }
        } else {

            // With an empty table every record is taken as new. Records in the batch are not
            // compared with each other, so repeated ids are all passed to insert.
            for (int i = 0; i < records.size(); i++) {
                DownloadItem record = records.get(i);
                record.type = 1;
                newRecords.add(record);
            }
            successCount = newRecords.size();
        }

        if (newRecords.size() > 0) {
            // Each background job posts DOWN_POINT and calls refreshDownloads after writing. The
            // insert job and the update job are independent and may finish in either order.
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    liteOrm.insert(newRecords);
                    RxBus.getInstance().post("DOWN_POINT");
                    refreshDownloads();
                }
            });
        }

        if (errorRecords.size() > 0) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    liteOrm.update(errorRecords);
                    RxBus.getInstance().post("DOWN_POINT");
                    refreshDownloads();
                }
            });
        }

        // failCount is derived rather than counted: records.size() minus successCount. The
        // localized format string then receives successCount first and failCount second.
        failCount = records.size() - successCount;
        final String messageStr = String.format(LocalizedStrings.getInstance().getString(323), successCount, failCount);

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (InterstitialAdManager.getInstance().showAd(ViewUtils.getAppContext(), null)) {
                    StatsReporter.reportPoint(4);
                }
                ToastUtils.showToast(ViewUtils.getAppContext(), messageStr);
            }
        });

        EventTracker.track("ADDMUDATA");


    }

    /**
     * Same duplicate handling as addDownload, but with no toast on a duplicate, no DataHolder
     * registration, no event tracking and no refreshDownloads. A toast is still shown after a new
     * insert, and the row then waits for the next Handler message 0.
     */
    public boolean addDownloadQuietly(DownloadItem record, Context ctx) {

        if (record == null || record.getYoutubeId() == null || record.getYoutubeId().length() < 1) {
            // VideoRecord not legal
            return false;
        }


        LiteOrm liteOrm = LiteOrmHelper.getInstance();

        ArrayList<DownloadItem> data = (ArrayList<DownloadItem>) liteOrm.query(DownloadItem.class);
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                DownloadItem item = data.get(i);
                if (item != null && item.getYoutubeId() != null && item.getYoutubeId().equals(record.getYoutubeId())) {
                    if (item.type == 0) {
                        item.type = 1;
                        liteOrm.update(item, ConflictAlgorithm.Replace);
                        RxBus.getInstance().post("DOWN_POINT");
                        return true;
                    } else {
                        //如果已经存在了
                        return false;
                    }
                }
            }
        }
        if (InterstitialAdManager.getInstance().showAd(ctx, null)) {
            StatsReporter.reportPoint(4);
        }

        record.type = 1;
        liteOrm.insert(record, ConflictAlgorithm.Replace);
        //提示

        ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(126));


        RxBus.getInstance().post("DOWN_POINT");
        return true;
    }

    /**
     * Like addDownload, but a duplicate shows a different localized message. After inserting, it
     * neither tracks the event nor calls refreshDownloads, so the new type-1 row starts only when
     * message 0 is next sent.
     */
    public boolean addDownloadQueued(DownloadItem record, Context ctx) {

        if (record == null || record.getYoutubeId() == null || record.getYoutubeId().length() < 1) {
            // VideoRecord not legal
            return false;
        }


        LiteOrm liteOrm = LiteOrmHelper.getInstance();

        ArrayList<DownloadItem> data = (ArrayList<DownloadItem>) liteOrm.query(DownloadItem.class);
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                DownloadItem item = data.get(i);
                if (item != null && item.getYoutubeId() != null && item.getYoutubeId().equals(record.getYoutubeId())) {
                    if (item.type == 0) {
                        item.type = 1;
                        liteOrm.update(item, ConflictAlgorithm.Replace);
                        //提示
                        ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(126));
                        RxBus.getInstance().post("DOWN_POINT");
                        return true;
                    } else {
                        //如果已经存在了
                        ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(94));
                        return false;
                    }
                }
            }
        }
        if (InterstitialAdManager.getInstance().showAd(ctx, null)) {
            StatsReporter.reportPoint(4);
        }

        record.type = 1;
        DataHolder.getInstance().addTaskDownMap(record.getYoutubeId());
        liteOrm.insert(record, ConflictAlgorithm.Replace);
        //提示
        ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(126));
        RxBus.getInstance().post("DOWN_POINT");
        return true;
    }

    /**
     * True as soon as one row has a type other than 6. Import methods give type 6 to files found
     * on storage, so imported rows alone give false. A null or empty query result also gives
     * false.
     */
    public boolean hasDownloads() {
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        ArrayList<DownloadItem> data = (ArrayList<DownloadItem>) liteOrm.query(DownloadItem.class);
        boolean hasDownloads = false;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                DownloadItem item = data.get(i);
                if (item.type != 6) {
                    hasDownloads = true;
                    break;
                }
            }
        }
        return hasDownloads;
    }

    /**
     * True when any row has type 3, the type that setAllDownStatus gives to rows outside types 1,
     * 2, 6 and 7.
     */
    public boolean hasPendingDownloads() {
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        ArrayList<DownloadItem> data = (ArrayList<DownloadItem>) liteOrm.query(DownloadItem.class);
        boolean hasDownloads = false;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                DownloadItem item = data.get(i);
                if (item.type == 3
                        && item.type != 6) {
                    hasDownloads = true;
                    break;
                }
            }
        }
        return hasDownloads;
    }

    /**
     * 批量更新未完成任务的下载状态
     */
    public void setAllDownStatus(int status) {
        // Rows with downStatus 8, type 6 or type 2 are left as read. Types 1 and 7 switch on
        // status 300: with 300 a type-1 row becomes 7, and with any other status a type-7 row
        // returns to 1; each switch is written at once. Every other row becomes type 3 and takes
        // the status, except that a non-300 status leaves downStatus 2 in place.
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        ArrayList<DownloadItem> data = (ArrayList<DownloadItem>) liteOrm.query(DownloadItem.class);
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {

                DownloadItem item = data.get(i);

                if (item.getDownStatus() == 8)
                    continue;

                if (item.type == 6)
                    continue;

                if (item.type == 2)
                    continue;

                if (item.type == 1 || item.type == 7
                        || item.type == 5) {

                    if (item.type == 1) {


                        if (300 == status) {

                            item.type = 7;
                            LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);

                        }
                    } else if (item.type == 7) {

                        if (300 != status) {

                            item.type = 1;
                            LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
                        }
                    }

                } else {

                    // Example: a type-5 row with downStatus 2 becomes type 3 with downStatus 300
                    // when status is 300. When status is 100 it becomes type 3 and keeps
                    // downStatus 2.
                    item.setType(3);

                    if (300 == status) {
                        item.setDownStatus(status);
                    } else {
                        if (item.getDownStatus() != 2)

                            item.setDownStatus(status);

                    }

                }


            }
            // One bulk write stores the whole in-memory list, including rows already written
            // singly and the skipped rows as they were read.
            liteOrm.update(data);


        }

    }

    /**
     * Puts startNum back to 1 only when no row has type 2 and no row outside type 6 has downStatus
     * 2; a null query result also resets it. It is synchronized with startDownload, so the counter
     * cannot change while a start is being decided.
     */
    public synchronized void resetStartNum() {


        ArrayList<DownloadItem> data = (ArrayList<DownloadItem>) LiteOrmHelper.getInstance().query(DownloadItem.class);
        if (data != null) {

            boolean isComplet = false;

            for (int i = 0; i < data.size(); i++) {

                if (data.get(i).type == 2) {
                    isComplet = true;
                    break;
                }

            }

            boolean isWait = false;
            for (int i = 0; i < data.size(); i++) {

                if (data.get(i).downStatus == 2 && data.get(i).type != 6) {
                    isWait = true;
                    break;
                }

            }


            // Example: rows of types 1 and 5, both with downStatus 0, and startNum 2 give startNum
            // 1. A single row of type 2 keeps startNum at 2.
            if (!isComplet && !isWait && startNum != 1) {

                startNum = 1;
            }

        } else {
            startNum = 1;
        }


    }

    /**
     * Entry point for starting a queued row. busy is cleared before the startNum test and restored
     * if that test fails, so a refused call leaves both values as it found them. The row is
     * written as type 2, and its id is posted on EventBus, right after parsing is launched rather
     * than when parsing succeeds.
     */
    public synchronized void startDownload(DownloadItem item) {

        if (item == null || item.getYoutubeId() == null) {
            return;
        }
        if (!busy) {
            return;
        }
        busy = false;

        if (startNum > 1) {
            busy = true;
            return;
        }
        startNum++;
        // Whatever the videoFormat, adIndex 2 chooses server-assisted page parsing and any other
        // value chooses the extractor.
        if (item.videoFormat == 3) {
            if (BrandAdManager.getInstance().adIndex == 2) {
                downloadFromPage(item);
            } else {

                analyzeVideoPage(item);
            }
        } else {
            if (BrandAdManager.getInstance().adIndex == 2) {
                downloadFromPage(item);

            } else {
                analyzeVideoPage(item);
            }

        }


        item.type = 2;

        // 重新更新下载状态到sql
        LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);

        postDownloadEvent(item.getYoutubeId());
    }

    /**
     * 从落地页解析
     */
    private void downloadFromPage(DownloadItem item) {
        // Runs on a background thread because parseYoutubePage fetches the page synchronously.
        // Format 0 is rewritten to 4 on the in-memory item, 4 stays 4, and other formats are
        // unchanged.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {

                if (item.videoFormat == 0 || item.videoFormat == 4) {
                    item.videoFormat = 4;
                }
                parseYoutubePage(item);
            }
        });
    }

    /**
     * First pass of server-assisted parsing. It fetches the watch page, applies the first element
     * of each BrandAdManager.getTabLists entry as a regex, and sends the extracted strings with
     * the id to getYdSubstitution. Any exception from the fetch or a regex ends in
     * markAnalysisFailed. It must run off the main thread, because Downloader.get is called
     * inline.
     */
    private void parseYoutubePage(DownloadItem item) {
        if (item == null || TextUtils.isEmpty(item.getYoutubeId())) {
            markAnalysisFailed(item, "XCD第一次解析失败==no_id");
            return;
        }

        // stripMediaSuffix removes a trailing format tag, so the ids of imported rows still form a
        // watch link.
        String pageLink = "https://www.youtube.com/watch?v=" + stripMediaSuffix(item.getYoutubeId());
        try {
            String urlResponse = Downloader.getInstance().get(pageLink).responseBody();
            List<String> pageRegular = new ArrayList<>();

            for (int i = 0; i < BrandAdManager.getInstance().getTabLists().size(); i++) {
                String regularStr = extractByRegex(BrandAdManager.getInstance().getTabLists().get(i).get(0),
                        urlResponse);
                pageRegular.add(regularStr);
            }

            // Only the first extracted string is checked: an empty first result fails the record
            // even when later patterns matched.
            if (pageRegular.size() < 1 || TextUtils.isEmpty(pageRegular.get(0))) {
                markAnalysisFailed(item, "服务器解析_正则解析size=0");
                return;
            }
            //请求服务器解析页面
            MovzyApi.getYdSubstitution(stripMediaSuffix(item.getYoutubeId()), pageRegular, 1, new SubstitutionCallback() {
                @Override
                public void onExpFailed(int code, String failResult, String exception) {
                    Log.d("getSubstitution", "onExpFailed===status" + code + failResult + exception);
                    markAnalysisFailed(item, "XCD第一次解析失败==" + failResult);
                }

                @Override
                public void onSuccess(int code, String successResult) {
                    // Frees the start check as soon as the server answers, before the result is
                    // inspected; the failure branches below also go through markAnalysisFailed,
                    // which sets it again.
                    busy = true;
                    ParseResult mParseResult = JsonUtils.fromJson(successResult, ParseResult.class);

                    if (mParseResult != null) {

                        // Response type 3 asks for a second pass on continue_link, and type 1
                        // carries a direct mp4 link. Any other type is a failure. A null parse
                        // result also fails the record.
                        if (mParseResult.data.type == 3) {
                            ThreadUtils.runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    parseSecondPage(item, mParseResult);
                                }
                            });

                        } else if (mParseResult.data.type == 1) {
                            // shareType 3 selects the XCD messages and stats branch in
                            // handleShareUrl.
                            handleShareUrl(mParseResult.data.mp4, item, mParseResult.data.info, 3);
                        } else {
                            markAnalysisFailed(item, "XCD第一次解析失败==" + mParseResult.data.info);
                        }


                    } else {
                        markAnalysisFailed(item, "XCD第一次解析失败==" + successResult);
                    }
                    Log.d("getSubstitution", "successResult===" + successResult);

                }

                @Override
                public void onFailed(int code, String failResult) {
                    markAnalysisFailed(item, "XCD第一次解析失败==" + failResult);
                    Log.d("getSubstitution", "failResult===" + failResult);
                }
            });


        } catch (Exception e) {
            markAnalysisFailed(item, "XCD网页下载失败==" + e.getMessage());
            Log.d("getSubstitution", "Exception===" + e.getMessage());
            e.printStackTrace();
        }


    }

    /**
     * Second pass for a type-3 first response. It fetches data.continue_link, applies the regexes
     * the server sent in data.regular, and posts the results with data.sparams to getYdContinue.
     * Only a type-1 answer leads to a download; anything else marks the record failed.
     */
    private void parseSecondPage(DownloadItem item, ParseResult parseResult) {
        if (item == null || TextUtils.isEmpty(item.getYoutubeId())) {
            markAnalysisFailed(item, "XCD第二次解析失败==" + "no_id");
            return;
        }
        String pageLink = "https://www.youtube.com/watch?v=" + stripMediaSuffix(item.getYoutubeId());


        try {
            String urlResponse = Downloader.getInstance().get(parseResult.data.continue_link).responseBody();
            List<String> pageRegular = new ArrayList<>();

            // Unlike the first pass, there is no emptiness check here; the extracted strings are
            // sent as they are.
            for (int j = 0; j < parseResult.data.regular.size(); j++) {
                String regularStr = extractByRegex(parseResult.data.regular.get(j).get(0), urlResponse);
                pageRegular.add(regularStr);
            }
            //第二次服务器解析
            MovzyApi.getYdContinue(stripMediaSuffix(item.getYoutubeId()), pageRegular, parseResult.data.sparams, new SubstitutionCallback() {
                @Override
                public void onExpFailed(int code, String failResult, String exception) {
                    Log.d("getSubstitution", "onExpFailed222===status" + code + failResult + exception);
                    markAnalysisFailed(item, "XCD第二次解析失败==" + failResult);
                }

                @Override
                public void onSuccess(int code, String successResult) {
                    ParseResult mParseResult2 = JsonUtils.fromJson(successResult, ParseResult.class);

                    if (mParseResult2 != null) {


                        if (mParseResult2.data.type == 1) {
                            handleShareUrl(mParseResult2.data.mp4, item, mParseResult2.data.info, 3);
                        } else {
                            markAnalysisFailed(item, "XCD第二次解析失败==" + mParseResult2.data.info);
                        }

                    } else {
                        markAnalysisFailed(item, "XCD第二次解析失败==" + successResult);
                    }
                    Log.d("getSubstitution", "successResult222===" + successResult);

                }

                @Override
                public void onFailed(int code, String failResult) {
                    markAnalysisFailed(item, "XCD第二次解析失败==" + failResult);
                    Log.d("getSubstitution", "failResult222===" + failResult);
                }
            });
        } catch (Exception e) {
            markAnalysisFailed(item, "XCD第二次网页下载失败==" + e.getMessage());
            Log.d("getSubstitution", "Exception===" + e.getMessage());

            e.printStackTrace();
        }

    }

    /**
     * Concatenates capture group 1 of every match, in order, and gives the empty string when
     * nothing matches. Example: pattern id=(\d+) on "id=12;id=34" gives "1234". The pattern needs
     * at least one group or group(1) throws, and a group that took no part in a match is appended
     * as the text null.
     */
    private String extractByRegex(String regularStr, String input) {
        Pattern pattern = Pattern.compile(regularStr);//先编译
        Matcher matcher = pattern.matcher(input);//再匹配
        String result = "";
        while (matcher.find()) {
            result = result + matcher.toMatchResult().group(1);
        }
        matcher.toString();
        return result;
    }

    /**
     * Re-analysis path used by Handler case 2. With adIndex 2 it runs page parsing, as
     * startDownload does; otherwise ExtractorHelper fetches stream info on an io thread and the
     * result is handled on the Android main thread. Unlike analyzeVideoPage, success here only
     * dispatches the stream, without setting busy or sending message 0. An error stores type 5 and
     * the error text but makes no share-link attempt.
     */
    public synchronized void analyzeAndDownload(final DownloadItem item) {
        if (item == null || item.getYoutubeId() == null || item.getYoutubeId().length() < 1) {
            return;
        }

        if (BrandAdManager.getInstance().adIndex == 2) {
            downloadFromPage(item);
        } else {

            downloadDisposable = ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + stripMediaSuffix(item.getYoutubeId()), true)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<StreamInfo>() {
                        @Override
                        public void accept(@NonNull StreamInfo streamInfo) throws Exception {
                            // Exceptions from dispatch are reported to stats and swallowed, so the
                            // subscription never switches to its error consumer for them.
                            try {
                                dispatchStream(streamInfo, item.videoFormat);
                            } catch (Exception e) {

                                StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP4", "1", "单条数据2解析失败ytb：YouToBeParser2 异常" + e.getMessage(), 1);

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull final Throwable throwable) throws Exception {

                            Log.d("downloadaccept", String.valueOf(throwable.getMessage()));
                            if (handler != null) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = throwable.getMessage();
                                handler.sendMessageAtTime(msg, 2000);
                            }
                            if (item.videoFormat == 0) {
                                StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP3", "1", "单条数据2解析失败ytb：" + throwable.getMessage(), 1);
                            } else if (item.videoFormat == 1) {
                                StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "M4A", "1", "单条数据2解析失败ytb：" + throwable.getMessage(), 1);
                            } else if (item.videoFormat == 3) {
                                StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP4", "1", "单条数据2解析失败ytb：" + throwable.getMessage(), 1);
                            }

                            LiteOrm liteOrm = LiteOrmHelper.getInstance();
                            ArrayList<DownloadItem> dataItem = (ArrayList<DownloadItem>) liteOrm.query(DownloadItem.class);
                            // Updates the stored row rather than item, matching on the full id
                            // including any format tag; only the first match is changed.
                            for (int i = 0; i < dataItem.size(); i++) {
                                DownloadItem itemfor = dataItem.get(i);
                                if (itemfor != null && itemfor.getYoutubeId() != null && itemfor.getYoutubeId().equals(item.getYoutubeId())) {
                                    itemfor.type = 5;
                                    itemfor.error_Analytical_Info = throwable.getMessage();
                                    liteOrm.update(itemfor, ConflictAlgorithm.Replace);
                                    break;
                                }
                            }
                            postDownloadEvent(item.getYoutubeId());
                        }
                    });
        }
    }

    /**
     * Resume path used by Handler case 3, with the same flow as analyzeAndDownload and its own
     * stats labels. item must be non-null, because its id is read at once.
     */
    public synchronized void startStreamDownload(DownloadItem item) {

        if (BrandAdManager.getInstance().adIndex == 2) {
            downloadFromPage(item);
        } else {

            downloadDisposable = ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + stripMediaSuffix(item.getYoutubeId()), true)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<StreamInfo>() {
                        @Override
                        public void accept(@NonNull StreamInfo streamInfo) throws Exception {
                            try {
                                dispatchStream(streamInfo, item.videoFormat);
                            } catch (Exception e) {

                                StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP4", "1", "单条数据3解析失败ytb：YouToBeParser3 异常" + e.getMessage(), 1);

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull final Throwable throwable) throws Exception {

                            if (handler != null) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = throwable.getMessage();
                                handler.sendMessageAtTime(msg, 2000);
                            }
                            if (item.videoFormat == 0) {
                                StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP3", "1", " 单条数据3解析失败ytb：" + throwable.getMessage(), 1);
                            } else if (item.videoFormat == 1) {
                                StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "M4A", "1", "单条数据3解析失败ytb：" + throwable.getMessage(), 1);
                            } else if (item.videoFormat == 3) {
                                StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP4", "1", "单条数据3解析失败ytb：" + throwable.getMessage(), 2);
                            }

                            LiteOrm liteOrm = LiteOrmHelper.getInstance();
                            ArrayList<DownloadItem> data = (ArrayList<DownloadItem>) liteOrm.query(DownloadItem.class);
                            for (int i = 0; i < data.size(); i++) {
                                DownloadItem itemfor = data.get(i);
                                if (itemfor != null && itemfor.getYoutubeId() != null && itemfor.getYoutubeId().equals(item.getYoutubeId())) {
                                    itemfor.type = 5;
                                    itemfor.error_Analytical_Info = throwable.getMessage();
                                    liteOrm.update(itemfor, ConflictAlgorithm.Replace);
                                    break;
                                }
                            }
                            postDownloadEvent(item.getYoutubeId());
                        }
                    });
        }


    }

    /**
     * Posts the bare id string on the default EventBus, so every subscriber for String receives
     * it.
     */
    private void postDownloadEvent(String ytId) {
        org.greenrobot.eventbus.EventBus.getDefault().post(ytId);
    }

    /**
     * Order matters: resetStartNum runs first so that startDownload's startNum check can pass when
     * no row is counted as running, and then message 0 picks the next type-1 row on the Handler
     * thread.
     */
    public void refreshDownloads() {

        resetStartNum();

        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * Posts message 3, which restarts every type-2 row through startStreamDownload.
     */
    public void triggerResume(Context _ctx) {

        Message msg = new Message();
        msg.what = 3;
        handler.sendMessage(msg);
    }

    /**
     * 重新加入等待并走解析下载
     */
    public void requeueDownload(Context ctx, DownloadItem record) {

        // The row is reset to type 1 and stored before message 2 is posted, so if analysis later
        // fails, markAnalysisFailed finds and updates the stored row.
        record.type = 1;
        LiteOrmHelper.getInstance().update(record, ConflictAlgorithm.Replace);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = record;
        handler.sendMessage(msg);
    }

    /**
     * Removes a trailing format tag such as the one importLocalFiles appends; for example,
     * "abc123mp3" gives "abc123". The last three characters are dropped only when the id ends
     * with a listed tag. Null or empty gives "".
     */
    public String stripMediaSuffix(String videoId) {
        if (TextUtils.isEmpty(videoId))
            return "";

        // Only these nine case forms match; for example "abcmP3" is returned unchanged. An id that
        // is exactly "mp3" becomes empty.
        if (videoId.endsWith("mp3")
                || videoId.endsWith("Mp3")
                || videoId.endsWith("MP3")
                || videoId.endsWith("mp4")
                || videoId.endsWith("Mp4")
                || videoId.endsWith("MP4")
                || videoId.endsWith("m4a")
                || videoId.endsWith("M4a")
                || videoId.endsWith("M4A")) {
            videoId = videoId.substring(0, videoId.length() - 3);
        }
        return videoId;
    }

    /**
     * Passes the stream, its name as the file name, and the format type to StreamDispatcher. It is
     * synchronized, so dispatches from extractor callbacks and from network callbacks do not
     * overlap.
     */
    public synchronized void dispatchStream(final StreamInfo streamInfo, int type) {

        StreamDispatcher.getInstance().handleStreamInfo(streamInfo, streamInfo.name, type);
    }

    /**
     * Removes the media and .playTemp extensions; for example, "song.mp3" gives "song". replace
     * matches the text literally, and every occurrence is removed. Null or empty gives "".
     */
    public String stripTempSuffixes(String fileName) {
        if (fileName == null || TextUtils.isEmpty(fileName))
            return "";
        if (fileName.contains(".mp3")) {
            fileName = fileName.replace(".mp3", "");
        }
        if (fileName.contains(".m4a")) {
            fileName = fileName.replace(".m4a", "");
        }
        if (fileName.contains(".mp4")) {
            fileName = fileName.replace(".mp4", "");
        }

        // Example: "a.mp3.playTemp" gives "a". Removal is plain text, so ".mp3" in the middle of a
        // name is removed too, and "a.mp3.b" gives "a.b".
        if (fileName.contains(".playTemp")) {
            fileName = fileName.replace(".playTemp", "");
        }
        return fileName;
    }

    /**
     * 导入本地下载的文件
     */
    public void importLocalFiles(Context ctx, FinishListener listener) {
        // A null context falls back to the App instance.
        if (ctx == null)
            ctx = App.getInstance();

        final List<File> files = FileUtil.listFiles(ctx);
        synchronized (files) {

            if (files != null) {
                for (int i = 0; i < files.size(); i++) {
                    // Zero-length files are skipped entirely, including the LOCAL_OR_SQLITE check
                    // below.
                    if (files.get(i) != null && files.get(i).length() != 0) {

                        // Looks up existing rows whose address equals this file's path.
                        ArrayList<DownloadItem> data = (ArrayList<DownloadItem>) LiteOrmHelper.getInstance()
                                .query(QueryBuilder.create(DownloadItem.class).whereIn("address", files.get(i).getPath()));
                        if (data != null && data.size() == 0) { // files with a row already are not imported again
                            DownloadItem record = new DownloadItem();
                            record.setAddress(files.get(i).getPath());


                            // A file counts as audio whenever Utility.getFileType does not
                            // classify it as VIDEO.
                            if (Utility.getFileType(files.get(i).getAbsolutePath()) == Utility.FileType.VIDEO) { //是视频
                                record.setAudio(false);
                            } else {
                                record.setAudio(true);
                            }
                            // Defaults: the path serves as the id and the plain file name as the
                            // name; both are replaced when the name carries the =ytb marker.
                            record.setYoutubeId(files.get(i).getPath());
                            record.setFileName(files.get(i).getName());
                            record.setTitle(files.get(i).getName() + FileNameHelper.getTempDirName());
                            record.setType(6);
                            if (!TextUtils.isEmpty(files.get(i).getName())
                                    && files.get(i).getName().contains("=ytb")) {

                                // Example: "abc=ytbSong.mp3" gives id "abcmp3", the tag that
                                // stripMediaSuffix removes later, plus file name "Song.mp3" and a
                                // title of "Song.mp3" followed by the temp dir name. A name ending
                                // right at =ytb keeps the default name and title. An m4a file also
                                // gets the mp3 tag, because only isAudio decides the tag.
                                int posible = files.get(i).getName().indexOf("=ytb");
                                if (posible > -1 && files.get(i).getName().length() > posible) {

                                    String youtubeId = files.get(i).getName().substring(0, posible);
                                    if (record.isAudio()) {
                                        record.setYoutubeId(youtubeId + "mp3");
                                    } else {
                                        //视频
                                        record.setYoutubeId(youtubeId + "mp4");
                                    }

                                    if (files.get(i).getName().length() > posible + 4) {
                                        String fileName = files.get(i).getName().substring(posible + 4, files.get(i).getName().length());
                                        record.setFileName(fileName);
                                        record.setTitle(fileName + FileNameHelper.getTempDirName());
                                    }
                                }
                            }
                            // videoType is the last three characters of the name, so "song.mp3"
                            // gives "mp3" and "a.webm" gives "ebm". "ebm" matches none of the
                            // format branches below and leaves videoFormat as the new object had
                            // it.
                            String videoType = files.get(i).getName().substring(files.get(i).getName().length() - 3, files.get(i).getName().length());
                            record.setVideoType(videoType);
                            // downStatus 8, progress 100 and type 6 are the values that
                            // setAllDownStatus, hasDownloads and hasNonLocalDownloads skip.
                            record.setDownStatus(8);
                            record.setHasRenamed(true);
                            record.setIsfree(false);

                            record.setProgress(100);
                            record.setDownUrl(files.get(i).getPath());
                            // downTagId is this file's index in the current scan's list, not a
                            // stable id.
                            record.setDownTagId(i);


                            if (videoType.equals("mp3")) {
                                record.videoFormat = 0;
                            } else if (videoType.equals("m4a")) {
                                record.videoFormat = 1;
                            } else if (videoType.equals("mp4")) {
                                record.videoFormat = 3;
                            }

                            // Only these folder markers in the path decide videofrom; a path with
                            // none of them keeps the default.
                            if (files.get(i).getPath().contains("_Podcast/")) {
                                record.setVideofrom(2);
                            } else if (files.get(i).getPath().contains("_Audio/")) {
                                record.setVideofrom(0);
                            } else if (files.get(i).getPath().contains("_Video/")) {
                                record.setVideofrom(0);
                            }

                            LiteOrmHelper.getInstance().insert(record, ConflictAlgorithm.Replace);

                        }

                        // The flag is written when the last list entry is reached and is
                        // non-empty, whether or not it was imported.
                        if (i == files.size() - 1) {
                            PrefsUtil.putBoolean(App.getInstance(), "LOCAL_OR_SQLITE", true);
                        }
                    }

                }
            }
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    /**
     * Imports movie files whose names carry a _Movie_ marker as finished rows, then scans the TV
     * series folders. finishListener is called only after both scans.
     */
    public void importMovieFiles(Context context, FinishListener finishListener) {
        if (context == null)
            context = App.getInstance();
        List<File> files = FileUtil.getMovieFiles(context);

        if (files != null) {
            synchronized (files) {

                for (int i = 0; i < files.size(); i++) {

                    if (files.get(i) != null && files.get(i).length() != 0) {

                        String fileType = files.get(i).getName();

                        // Example: "42_Movie_Title.mp4" gives movie_id "42", fileName "Title.mp4"
                        // and videoType "mp4", skipping the seven characters of _Movie_. A name
                        // ending at the marker gets no file name or title. Unlike importLocalFiles
                        // there is no address lookup, so repeated runs rely on Replace.
                        int pos = files.get(i).getName().indexOf("_Movie_");
                        if (pos > -1 && files.get(i).getName().length() > pos) {

                            String movie_id = files.get(i).getName().substring(0, pos);
                            DownloadMovieEntity task = new DownloadMovieEntity();
                            task.setAddress(files.get(i).getPath());
                            task.setMovie_id(movie_id);

                            if (files.get(i).getName().length() > pos + 7) {
                                String fileName = files.get(i).getName().substring(pos + 7, files.get(i).getName().length());
                                task.setFileName(fileName);
                                task.setTitle(fileName + FileNameHelper.getTempDirName());
                            }
                            task.setType(6);
                            task.setVideoType(fileType.substring(fileType.length() - 3));
                            task.setDownStatus(8);

                            task.setProgress(100);
                            task.setDownUrl(files.get(i).getPath());
                            task.videoFormat = 1;
                            task.videofrom = 0;
                            LiteOrmHelper.getInstance().insert(task, ConflictAlgorithm.Replace);


                            // Set only when the last list entry itself has the marker.
                            if (i == files.size() - 1) {
                                PrefsUtil.putBoolean(App.getInstance(), "LOCAL_OR_SQLITE", true);
                            }
                        }
                    }

                }

            }

        }
        //添加外部的
        scanExternalDirectories(context);
        if (finishListener != null) {
            finishListener.onFinished();
        }
    }


    /**
     * Walks each subdirectory of the public TV series folder and splits every file name with
     * TvDownloadManager.splitToList. Only names giving four parts are used, read as list id,
     * episode id, list title and episode title. The first file of a folder, if it splits into four
     * parts, also yields a movie row; episode rows need files over 100 MiB.
     */
    private void scanExternalDirectories(Context context) {

        // listFiles returns null when the folder is missing or unreadable, and then nothing is
        // scanned.
        File fileParent = new File(Environment.getExternalStoragePublicDirectory(FileNameHelper.getTvSeriesPath(context)).getAbsolutePath());

        final File[] files = fileParent.listFiles();

        if (files != null) {

            for (int i = 0; i < files.length; i++) {

                File item = files[i];
                // Only subdirectories are scanned; plain files in the top folder are ignored.
                if (item.isDirectory()) {


                    List<File> listFile = FileUtil.listFilesIn(item.getPath());
                    if (listFile != null && listFile.size() > 0) {
                        synchronized (listFile) {
                            String posterUrl = "";
                            for (int j = 0; j < listFile.size(); j++) {
                                File file = listFile.get(j);

                                List<String> splitResult = TvDownloadManager.getInstance().splitToList(file.getName());
                                //第一个文件为poster
                                if (j == 0 && splitResult.size() == 4) {

                                    // Replacing the file name in the path gives hqdefault.jpg in
                                    // the same folder. If the first file does not split into four
                                    // parts, the poster stays empty for every episode in that
                                    // folder.
                                    posterUrl = file.getPath().replace(file.getName(), "hqdefault.jpg");
                                    DownloadMovieEntity movieRecord = new DownloadMovieEntity();
                                    movieRecord.setMovie_id(splitResult.get(0));
                                    movieRecord.videofrom = (2);
                                    movieRecord.downPosterUrl = posterUrl;
                                    movieRecord.setFileName(splitResult.get(2));
                                    movieRecord.setTitle(splitResult.get(2));
                                    movieRecord.type = 6;
                                    movieRecord.setDownStatus(8);
                                    movieRecord.setAddress(item.getPath());
                                    LiteOrmHelper.getInstance().insert(movieRecord, ConflictAlgorithm.Replace);
                                }

                                // 100 * 1024 * 1024 = 104857600 bytes. Files of this size or
                                // smaller get no episode row, though the first file may already
                                // have produced the movie row above.
                                if (file.length() <= 100 * 1024 * 1024)
                                    continue;
                                if (splitResult.size() == 4) {
                                    DownloadTvEntity record = new DownloadTvEntity();
                                    record.setList_id(splitResult.get(0));
                                    record.setTvId(splitResult.get(1));
                                    record.videofrom = (2);
                                    record.type = 6;
                                    record.downPosterUrl = posterUrl;
                                    record.local_address = file.getPath();
                                    // A .ts file keeps type ts; every other file is recorded as
                                    // mp4.
                                    if (file.getName().endsWith(".ts")) {
                                        record.setVideoType("ts");
                                    } else {
                                        record.setVideoType("mp4");
                                    }

                                    record.setFileName(splitResult.get(3));
                                    record.setTitle(splitResult.get(3));
                                    record.setDownStatus(8);
                                    record.listTitle = splitResult.get(2);
                                    LiteOrmHelper.getInstance().insert(record, ConflictAlgorithm.Replace);

                                }


                            }
                        }

                    }


                }
            }

        }


    }

    /**
     * 获取youtube视频分享页地址信息
     */
    private void requestVideoShare(DownloadItem record, String continuation) {
        // Fallback after the extractor fails on a video format. A 200 status with a link frees
        // busy and hands the mp4 URL to handleShareUrl. A non-200 status, an unsuccessful or empty
        // response, or a network failure falls back to downloadFromPage. A 200 status with no data
        // or no link leads to no further call.
        DataSource.getYoutubeShare(stripMediaSuffix(record.getYoutubeId()), new ICallback<ShareLinkResponse>() {
            @Override
            public void onResponse(Call<ShareLinkResponse> call, Response<ShareLinkResponse> response) {
                super.onResponse(call, response);
                if (response.isSuccessful() && response.body() != null) {

                    ShareLinkResponse mShareLinkResponse = response.body();
                    String code = mShareLinkResponse.getStatus();

                    if (code.equals("200")) {
                        if (mShareLinkResponse.getData() != null && mShareLinkResponse.getData().size() > 0 && mShareLinkResponse.getData().get(0).getLink() != null) {
                            String mp4 = mShareLinkResponse.getData().get(0).getLink().getMp4();
                            busy = true;
                            handleShareUrl(mp4, record, continuation, 2);
                        }

                    } else {

//重走落地页

                        downloadFromPage(record);

                        StatsReporter.report(stripMediaSuffix(record.getYoutubeId()), record.fileName, "MP4", "1", "共享链接失败：" + mShareLinkResponse.getStatus(), 2);
                    }


                } else {
                    downloadFromPage(record);
                }

            }

            @Override
            public void onFailure(Call<ShareLinkResponse> call, Throwable t) {
                super.onFailure(call, t);

                StatsReporter.report(stripMediaSuffix(record.getYoutubeId()), record.fileName, "MP4", "1", "共享链接失败：" + t.getMessage(), 2);
//重走落地页
                downloadFromPage(record);
            }
        });
    }

    /**
     * 处理分享链接
     *
     * @param shareType 视频：1  音频：2  xcd：3
     */

    public void handleShareUrl(String mp4, DownloadItem record, String continuation, int shareType) {


        // An empty URL fails the record, with the message chosen by shareType.
        if (mp4 == null || mp4.length() < 1) {
            if (shareType == 1) {
                markAnalysisFailed(record, "视频模式共享链接请求失败: 地址为空==" + continuation);
            } else if (shareType == 2) {

                markAnalysisFailed(record, "音频模式共享链接请求失败: 地址为空==" + continuation);
            } else {
                markAnalysisFailed(record, "XCD请求失败: 地址为空==" + continuation);
            }

            return;
        }
        // Builds a minimal StreamInfo holding one MPEG-4 stream, so the direct link goes through
        // the same StreamDispatcher path as extractor results. fromType is 2, and the id has its
        // format tag removed.
        List<VideoStream> videoStreams = new ArrayList<>();
        videoStreams.add(new VideoStream(
                mp4,
                MediaFormat.MPEG_4, ""));


        final StreamInfo streamInfo = new StreamInfo();
        streamInfo.id = stripMediaSuffix(record.getYoutubeId());
        streamInfo.name = record.fileName;
        streamInfo.setVideoStreams(videoStreams);
        streamInfo.fromType = 2;

        // After dispatch, message 0 asks for the next waiting row; startDownload's startNum check
        // still limits how many rows start.
        dispatchStream(streamInfo, record.videoFormat);
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessageAtTime(msg, 2000);
        if (shareType == 1) {
            StatsReporter.report(stripMediaSuffix(record.getYoutubeId()), record.fileName, "MP4", "1", "视频共享链接success", 2);

        } else if (shareType == 2) {
            StatsReporter.report(stripMediaSuffix(record.getYoutubeId()), record.fileName, "MP3", "1", "音频共享链接success", 2);
        } else {
            StatsReporter.report(stripMediaSuffix(record.getYoutubeId()), record.fileName, "MP4", "1", "XCDsuccess", 2);
        }

    }

    /**
     * 获取youtube音频分享页地址信息
     */
    private void requestAudioShare(DownloadItem record, String continuation) {
        // Audio counterpart of requestVideoShare, with the same request and fallbacks. The link is
        // still read from getMp4, and the stats use MP3 labels.
        DataSource.getYoutubeShare(stripMediaSuffix(record.getYoutubeId()), new ICallback<ShareLinkResponse>() {
            @Override
            public void onResponse(Call<ShareLinkResponse> call, Response<ShareLinkResponse> response) {
                super.onResponse(call, response);
                if (response.isSuccessful() && response.body() != null) {

                    ShareLinkResponse mShareLinkResponse = response.body();
                    String code = mShareLinkResponse.getStatus();

                    if (code.equals("200")) {
                        if (mShareLinkResponse.getData() != null && mShareLinkResponse.getData().size() > 0 && mShareLinkResponse.getData().get(0).getLink() != null) {
                            String mp3 = mShareLinkResponse.getData().get(0).getLink().getMp4();
                            busy = true;
                            handleShareUrl(mp3, record, continuation, 2);
                        }

                    } else {

//重走落地页

                        downloadFromPage(record);

                        StatsReporter.report(stripMediaSuffix(record.getYoutubeId()), record.fileName, "MP3", "2", "共享链接失败：服务器信息" + mShareLinkResponse.getStatus(), 2);
                    }


                } else {
                    downloadFromPage(record);
                }

            }

            @Override
            public void onFailure(Call<ShareLinkResponse> call, Throwable t) {
                super.onFailure(call, t);

                StatsReporter.report(stripMediaSuffix(record.getYoutubeId()), record.fileName, "MP3", "2", "共享链接失败：" + "请求失败" + t.getMessage(), 2);
//重走落地页
                downloadFromPage(record);
            }
        });
    }

    /**
     * Extractor path used by startDownload. On success it frees busy, dispatches the stream, asks
     * for the next row and reports success by format. On error, formats 0 and 4 are set to 4 and
     * retried through requestAudioShare. Other formats fail outright on a Video unavailable
     * message and are otherwise retried through requestVideoShare.
     */
    private void analyzeVideoPage(final DownloadItem item) {

        downloadDisposable = ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + stripMediaSuffix(item.getYoutubeId()), true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StreamInfo>() {
                    @Override
                    public void accept(@NonNull StreamInfo streamInfo) throws Exception {
                        try {
                            busy = true;
                            dispatchStream(streamInfo, item.videoFormat);

                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessageAtTime(msg, 2000);
                            if (item.videoFormat == 0 || item.videoFormat == 4) {

                                StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP3", "1", "音频解析链接success", 1);
                            } else {

                                StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP4", "1", "视频解析链接success", 1);
                            }
                        } catch (Exception e) {

                            StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP4", "1", "解析失败ytb：analysis  异常" + e.getMessage(), 1);


                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull final Throwable throwable) throws Exception {
                        Log.d("ResetStartNum", "nownum=" + startNum);

                        if (item.videoFormat == 0 || item.videoFormat == 4) {
                            item.videoFormat = 4;
                            requestAudioShare(item, throwable.getMessage());

                            // When the message carries the onFetchPage marker, the text from the
                            // marker up to pageContent== is reported. Example:
                            // "E[onFetchPage==errorcode==]XpageContent==Y" reports
                            // "[onFetchPage==errorcode==]X".
                            if (throwable != null && throwable.getMessage() != null && throwable.getMessage().contains("[onFetchPage==errorcode==]")) {
                                int error_Code_Index = throwable.getMessage().indexOf("[onFetchPage==errorcode==]");
                                int page_Content_Index = throwable.getMessage().indexOf("pageContent==");
                                String error_Code = throwable.getMessage().substring(0, error_Code_Index);
                                String page_Content = throwable.getMessage().substring(error_Code_Index, page_Content_Index);
                                StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP3", "1", "解析失败ytb：analysis1" + page_Content, 1);
                            } else {

                                String error_Code = throwable.getMessage();
                                if (error_Code != null && error_Code.length() >= 1) {

                                    StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP3", "1", "解析失败ytb：analysis2" + error_Code + "###", 1);
                                } else {
                                    StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP3", "1", "解析失败ytb：analysis2 null", 1);
                                }
                            }
                        } else {

                            // This is the only error the extractor path treats as final: the
                            // share-link request is skipped and the stats below are not sent.
                            if (throwable.getMessage() != null && throwable.getMessage().contains("Video unavailable")) {
                                markAnalysisFailed(item, throwable.getMessage());
                                return;
                            } else {

                                requestVideoShare(item, throwable.getMessage());
                            }

                            if (throwable != null && throwable.getMessage() != null && throwable.getMessage().contains("[onFetchPage==errorcode==]")) {
                                int error_Code_Index = throwable.getMessage().indexOf("[onFetchPage==errorcode==]");
                                int page_Content_Index = throwable.getMessage().indexOf("pageContent==");
                                String error_Code = throwable.getMessage().substring(0, error_Code_Index);
                                String page_Content = throwable.getMessage().substring(error_Code_Index, page_Content_Index);

                                StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP4", "1", "解析失败ytb：analysis1" + page_Content, 1);
                            } else {

                                String error_Code = throwable.getMessage();
                                if (error_Code != null && error_Code.length() >= 1) {

                                    StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP4", "1", "解析失败ytb：analysis2" + error_Code + "###", 1);
                                } else {
                                    StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP4", "1", "解析失败ytb：analysis2 null", 1);
                                }
                            }


                        }


                    }
                });
    }

    /**
     * 标记下载解析失败
     */
    private void markAnalysisFailed(DownloadItem item, String analysis_msg) {

        // Ends a failed start. It frees busy, posts the message text to Handler case 1, reports
        // stats by videoFormat, and stores type 5 and the message on the first row with the same
        // id. It then resets startNum, sends message 0 so the next waiting row can start, and
        // posts the id on EventBus. item must be non-null, because its fields are read directly.
        busy = true;
        if (handler != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = analysis_msg;
            handler.sendMessage(msg);
        }
        // Formats 3 and 4 both report as MP4; any other format value sends no report.
        if (item.videoFormat == 0) {
            StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP3", "1", "解析失败ytb-共享链接失败：" + analysis_msg, 3);
        } else if (item.videoFormat == 1) {
            StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "M4A", "1", "解析失败ytb-共享链接失败：" + analysis_msg, 3);
        } else if (item.videoFormat == 3) {
            StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP4", "1", "解析失败ytb-共享链接失败：" + analysis_msg, 3);
        } else if (item.videoFormat == 4) {
            StatsReporter.report(stripMediaSuffix(item.getYoutubeId()), item.fileName, "MP4", "1", "解析失败ytb-共享链接失败：" + analysis_msg, 3);
        }

        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        ArrayList<DownloadItem> data = (ArrayList<DownloadItem>) liteOrm.query(DownloadItem.class);
        for (int i = 0; i < data.size(); i++) {
            DownloadItem itemfor = data.get(i);
            if (itemfor != null && itemfor.getYoutubeId() != null && itemfor.getYoutubeId().equals(item.getYoutubeId())) {
                itemfor.type = 5;
                itemfor.error_Analytical_Info = analysis_msg;
                liteOrm.update(itemfor, ConflictAlgorithm.Replace);
                break;
            }
        }

        // resetStartNum runs after the row has become type 5, so the failed row no longer counts
        // in the type-2 check.
        resetStartNum();
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
        postDownloadEvent(item.getYoutubeId());
    }

    /**
     * Counts the non-paused tasks in the static task list of
     * com.media.movzy.downservice.DownloadManager2, a different class with the same simple name,
     * skipping null entries. Returns true when at least one task is counted.
     */
    private boolean hasRunningTasks() {
        int numRunning = 0;

        for (DownloadTask task : com.media.movzy.downservice.DownloadManager2.tasks) {
            if (task == null)
                continue;
            if (!task.isPaused()) {
                numRunning++;
            }
        }

        return numRunning >= 1;
    }

    /**
     * Recover interrupted downloads
     */
    public void resetInterruptedDownloads() {
        // Turns every type-2 row back into a waiting type-1 row and writes them all in one Replace
        // update. resetStartNum runs on the rows as they were before this change, so startNum
        // keeps its value whenever a type-2 row was present.
        resetStartNum();
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        List<DownloadItem> data = liteOrm.query(DownloadItem.class);
        for (int i = 0; i < data.size(); i++) {
            DownloadItem item = (DownloadItem) data.get(i);
            if (item.type == 2) {
                item.type = 1;
            }
        }
        liteOrm.update(data, ConflictAlgorithm.Replace);

    }

    /**
     * Same test as hasDownloads: true when any row's type is not 6.
     */
    public boolean hasNonLocalDownloads() {
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        ArrayList<DownloadItem> data = (ArrayList<DownloadItem>) liteOrm.query(DownloadItem.class);
        boolean hasDownloads = false;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                DownloadItem item = data.get(i);
                if (item.type != 6) {
                    hasDownloads = true;
                    break;
                }
            }
        }
        return hasDownloads;
    }

    /**
     * Called after an import scan finishes; importMovieFiles calls it only after the TV folder
     * scan too.
     */
    public interface FinishListener {
        void onFinished();
    }

}
