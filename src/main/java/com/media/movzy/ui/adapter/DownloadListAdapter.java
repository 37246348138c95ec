/*
 * Binds download rows in one of two layouts chosen per item: a finished, renamed download is shown
 * from its file on disk, and every other item shows a progress bar, byte counts and a status
 * label. For status 2, status 1 or any unlisted status, bindItem starts observeProgress, which
 * queries AppRepository off the main thread and writes results back into the same holder. The
 * progress bar's tag carries the bound download's id and is the shared state that lets late
 * results and the 4-second re-polls tell whether the holder still belongs to that download. Clicks
 * are passed to an optional ItemActionListener.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.DateFormatter;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadListAdapter extends BaseAdapter<DownloadItem> {
    private Context context2;
    public static final String TAG = "Ajyo";

    public DownloadListAdapter(Context context, List<DownloadItem> applications) {
        super(context, R.layout.p19creative_header, applications);
        context2 = context;
    }


    @Override
    public void bindItem(ViewHolder holder, final DownloadItem item, final int position) {
        // When the adapter was built with a null context, the application instance is used instead
        // for image loading and size formatting in the finished-file branch.
        if (context2 == null) {
            context2 = App.getInstance();
        }
        // status 8: finished download whose file has been renamed
        if (item.getDownStatus() == 8 && item.isHasRenamed()) {
            holder.findView(R.id.iavn).setVisibility(View.VISIBLE);
            holder.setVisibility(R.id.iqqo, View.GONE); // the row layout's delete word belongs to DownloadExpandableAdapter
            holder.findView(R.id.iglz).setVisibility(View.GONE);
            // getAddress() is treated as the file's full path, and its parent directory is where
            // the thumbnail is looked up.
            File file = new File(item.getAddress());
            // When the renamed file no longer exists on disk, only the title is filled in and the
            // info text and click actions are cleared.
            if (file.exists()) {
                long len = file.length();
                long lastModified = file.lastModified();
                // The thumbnail is a fixed file name, hqdefault.jpg, in the same directory as the
                // downloaded file.
                File dir = new File(file.getParent() + "/hqdefault.jpg");
                holder.setVisibility(R.id.iefc, View.GONE);
                ImageView ivImg = holder.findView(R.id.ihou);
                ImageLoader.loadFileIfActive(context2, ivImg, dir, R.mipmap.s11serial_relation);
                ivImg.setVisibility(View.VISIBLE);
                String filename = file.getName();
                int index = filename.lastIndexOf(".");
                // The title is the file name without its last extension: "clip.final.mp4" gives
                // "clip.final", and a name with no dot is shown whole.
                holder.setText(R.id.iibl, (index < 0 ? filename : filename.substring(0, index)) + "");
                holder.setVisibility(R.id.ibkn, View.GONE);
                holder.setVisibility(R.id.ifwp, View.VISIBLE);
                CheckBox cbSelect = holder.findView(R.id.ibkn);
                cbSelect.setTag(file);
                //可点击
                holder.setOnClickListener(R.id.ifwp, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onPlayClick(item, position, v);
                    }
                });
                String size = FileUtil.formatSize(context2, len);
                // This is the text after the last dot, upper-cased, so "clip.mp4" gives "MP4".
                // With no dot, index is -1, so substring(0) returns the whole name, upper-cased.
                String format = file.getName().substring(index+1 ,file.getName().length()).toUpperCase();
                String date = DateFormatter.formatDate(lastModified);
                // Localized string 320 is filled with the size, the extension and the modification
                // date, in that order.
                holder.setText(R.id.iabo, String.format(LocalizedStrings.getInstance().getString(320), size, format, date));
                // The listener field is read at click time, so a listener set after this bind
                // still receives the open action.
                holder.setOnClickListener(R.id.iavn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onOpenClick(position, item, v);
                    }
                });
            } else {
                // This falls back to the stored file name. Removing both listeners makes these
                // views ignore taps instead of running handlers left from an earlier bind of this
                // holder.
                holder.setText(R.id.iibl, item.getFileName());
                holder.setText(R.id.iabo, "");
                holder.findView(R.id.ifwp).setOnClickListener(null);
                holder.findView(R.id.iavn).setOnClickListener(null);
            }
        } else {
            // In the progress layout the finished-file view is hidden and the progress container
            // is shown.
            holder.findView(R.id.iavn).setVisibility(View.GONE);
            holder.findView(R.id.iglz).setVisibility(View.VISIBLE);
            holder.setText(R.id.ilca, item.getFileName());
            holder.findView(R.id.iqnq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onDeleteClick(item, position, view);
                }
            });
            File file = new File(item.getAddress());
            File dir = new File(file.getParent() + "/hqdefault.jpg");
            holder.setVisibility(R.id.iojp, View.GONE);
            ImageView ivImg = holder.findView(R.id.ijgp);
            ImageLoader.loadFileIfActive(context2, ivImg, dir, R.mipmap.s11serial_relation);
            ivImg.setVisibility(View.VISIBLE);
            ProgressBar progressBar = holder.findView(R.id.ihev);
            // The bar's tag ties it to this download's id. The callbacks in observeProgress
            // compare against this tag before updating, so once the holder is rebound to another
            // download, results for the old one no longer change it.
            progressBar.setTag(item.getDownTagId());
            if (Integer.parseInt(progressBar.getTag().toString()) == item.getDownTagId()) {
                progressBar.setProgress(item.getProgress());
            }
            // The initial byte counts come from the stored item, and showProgress overwrites this
            // text with fetched values.
            long byte_downed = item.getByte_downed();
            long bytes_total = item.getBytes_total();
            String downSize = FileUtil.formatSize(context, byte_downed);
            String totalSize = FileUtil.formatSize(context, bytes_total);
            // String 277 takes the downloaded size first and the total size second.
            holder.setText(R.id.iaek, String.format(LocalizedStrings.getInstance().getString(277), downSize, totalSize));


            // Status 2 gets label 263, shows sizes and keeps polling. Status 8 gets 245 with sizes
            // shown and no query. Status 1 gets 481, hides sizes and runs one query, which repeats
            // only if the item's status becomes 2. Status 16 gets 39, hides sizes and runs no
            // query.
            if (item.getDownStatus() == 2) {
                holder.setText(R.id.ioie, LocalizedStrings.getInstance().getString(263));
                holder.findView(R.id.iaek).setVisibility(View.VISIBLE);
                observeProgress(context, holder, item);
            } else if (item.getDownStatus() == 8) {
                holder.setText(R.id.ioie, LocalizedStrings.getInstance().getString(245));
                holder.findView(R.id.iaek).setVisibility(View.VISIBLE);
            } else if (item.getDownStatus() == 1) {
                holder.setText(R.id.ioie, LocalizedStrings.getInstance().getString(481));
                holder.findView(R.id.iaek).setVisibility(View.GONE);
                observeProgress(context, holder, item);
            } else if (item.getDownStatus() == 16) {
                holder.setText(R.id.ioie, LocalizedStrings.getInstance().getString(39));
                holder.findView(R.id.iaek).setVisibility(View.GONE);
            } else {
                // The label is not set in this branch; showProgress writes it once the query
                // returns a result.
                observeProgress(context, holder, item);
            }
        }
    }

    /**
     * Fetches the current progress once and updates this holder. When the bound item's status is 2
     * and the holder still shows the same download, it schedules itself again after 4000 ms.
     * Polling therefore stops once that status changes or the holder is rebound. onError schedules
     * the next poll under the same condition, so an error does not end the chain for that row.
     */
    public void observeProgress(Context context, ViewHolder holder, DownloadItem item) {
        // Each query is cut off after 2 seconds, and a timeout arrives as onError. The query
        // subscribes on the io scheduler and its callbacks run on the main thread, so holder views
        // are updated on the UI thread.
        AppRepository.getInstance().getCurrentProgress(context, item).timeout(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // This compares the tag with the bound item's id and checks the bound item's
                // status. If either check fails, polling for this holder ends here.
                if (Integer.parseInt(holder.findView(R.id.ihev).getTag().toString()) == item.getDownTagId() && item.getDownStatus() == 2) {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            observeProgress(context, holder, item);
                        }
                    }, 4000);
                }
            }

            @Override
            public void onNext(Object o) {
                // The raw Subscriber delivers Object, so the repository's result is cast, and a
                // result of any other type would throw ClassCastException.
                DownloadItem downloadItem = (DownloadItem) o;
                showProgress(downloadItem);
            }

            // The sizes come from the fetched downloadItem, but the label and the re-poll decision
            // read the bound item's status. The mapping differs from bindItem: status 8 shows
            // string 155 with sizes hidden, and any status other than 2, 8 or 1 shows 39.
            public void showProgress(DownloadItem downloadItem) {
                long byte_downed = downloadItem.getByte_downed();
                long bytes_total = downloadItem.getBytes_total();
                String downSize = FileUtil.formatSize(context, byte_downed);
                String totalSize = FileUtil.formatSize(context, bytes_total);
                holder.setText(R.id.iaek, String.format(LocalizedStrings.getInstance().getString(277), downSize, totalSize));
                if (item.getDownStatus() == 2) {
                    holder.setText(R.id.ioie, LocalizedStrings.getInstance().getString(263));
                    holder.findView(R.id.iaek).setVisibility(View.VISIBLE);
                } else if (item.getDownStatus() == 8) {
                    holder.setText(R.id.ioie, LocalizedStrings.getInstance().getString(155));
                    holder.findView(R.id.iaek).setVisibility(View.GONE);
                } else if (item.getDownStatus() == 1) {
                    holder.setText(R.id.ioie, LocalizedStrings.getInstance().getString(481));
                    holder.findView(R.id.iaek).setVisibility(View.GONE);
                } else {
                    holder.setText(R.id.ioie, LocalizedStrings.getInstance().getString(39));
                    holder.findView(R.id.iaek).setVisibility(View.GONE);
                }
                ProgressBar progressBar = holder.findView(R.id.ihev);
                int tagId = Integer.parseInt(progressBar.getTag().toString());
                // The bar is updated only while its tag still equals the fetched download's id.
                // The re-poll is nested inside this check, so a mismatch also stops polling.
                if (tagId == downloadItem.getDownTagId()) {
                    progressBar.setProgress(downloadItem.getProgress());
                    if (item.getDownStatus() == 2) {
                        // keep polling while the download is running
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                observeProgress(context, holder, item);
                            }
                        }, 4000);
                    }
                }
            }
        });
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each click handler checks this for null, so taps before setListener do nothing.
     */
    private ItemActionListener listener;

    /**
     * These callbacks receive the row actions; onOpenClick takes the position before the item,
     * unlike the other two.
     */
    public interface ItemActionListener {
        void onPlayClick(DownloadItem item, int position, View view);

        void onDeleteClick(DownloadItem item, int position, View view);

        void onOpenClick(int position, DownloadItem item, View view);

    }

}
