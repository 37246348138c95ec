/*
 * Tracks download progress by polling. trackDownload asks AppRepository for an item's current
 * progress. While the item's status is 2, a delayed message on DownloadHandler calls trackDownload
 * again about four seconds later, so polling repeats until the status changes or the context is
 * gone. Status 8 removes the item from the download map obtained from DataHolder. The context is
 * held weakly. When it receives a DownloadManager completion broadcast, the receiver only sends a
 * tracking event.
 */
package com.media.movzy.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.media.movzy.data.AppRepository;
import com.media.movzy.data.DataHolder;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.mvc.event.EventTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadReceiver extends BroadcastReceiver {

    private List<Long> downloadIds = new ArrayList<>();
    /**
     * Keyed by download tag id; trackDownload removes an entry when the tracked item reaches
     * status 8.
     */
    private Map<Long, DownloadItem> downBeans;
    private DownloadHandler handler;
    /**
     * Weak so that a pending poll does not keep the context alive; each trackDownload call
     * replaces it.
     */
    private WeakReference<Context> contextRef;
    public DownloadReceiver() {
        downBeans = DataHolder.getInstance().getDownVideoBeanMap();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // Only records an event; no download state changes here.
            EventTracker.send("DownloadCloud_Refresh");
        }
    }


    public void trackDownload(Context context, final DownloadItem item) {
        contextRef = new WeakReference<>(context);
        // The lookup runs on an io thread and results arrive on the main thread. If nothing
        // arrives within two seconds, onError fires with a timeout.
        AppRepository.getInstance().getCurrentProgress(context, item)
                .timeout(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure or timeout the original item is reposted, so polling goes on
                        // while its status stays 2.
                        handleProgress(item);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleProgress((DownloadItem) o);
                    }

                    // Status is read from the item passed to trackDownload, not from progress;
                    // progress only becomes the item for the next poll. Any status other than 2 or
                    // 8 ends the loop without touching the map.
                    public void handleProgress(DownloadItem progress) {
                            // status 2: still downloading, poll again later; status 8: stop tracking
                            if (item.getDownStatus() == 2) {
                                Message message = new Message();
                                message.what = 2;
                                message.obj = progress;
                                // Created lazily inside a main-thread callback, so the handler
                                // binds to the main looper and later polls reuse it.
                                if (handler == null) {
                                    handler = new DownloadHandler();
                                }
                                handler.sendMessageDelayed(message, 4000);
                            } else if (item.getDownStatus() == 8) {
                                downBeans.remove(item.getDownTagId());
                            }
                    }
                });

    }

    private class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    // Case 1 retracks the entry whose id is last in downloadIds, and only while
                    // downBeans is non-empty.
                    Context context = contextRef.get();
                    if (null == context) {
                        return;
                    }
                    if (downBeans.size() > 0) {
                        DownloadItem item = downBeans.get(downloadIds.get(downloadIds.size() - 1));
                        trackDownload(context, item);
                    }
                    break;
                case 2:
                    // A collected context ends the polling loop, because nothing reposts the
                    // message.
                    Context contex = contextRef.get();
                    if (null == contex) {
                        return;
                    }
                    DownloadItem baseItem = (DownloadItem) message.obj;
                    trackDownload(contex, baseItem);
                    break;
            }
        }
    }

}
