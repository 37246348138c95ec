package com.media.movzy.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.media.movzy.R;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.RedPoint;
import com.media.movzy.data.bean.Podcast;
import com.media.movzy.data.event.PodcastSubUpdatedEvent;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Describe:节目数据适配器
 */
public class PodcastAdapter2 extends BaseAdapter {

    /**
     * The constructor replaces this list with the caller's own, so addPodcast also adds to the
     * caller's list.
     */
    private List<Podcast> podcasts = new ArrayList<>();
    private LayoutInflater inflater;

    // current context
    private final Context context;
    /**
     * Holds the most recent confirm dialog, which both of its buttons dismiss.
     */
    Dialog dialog;

    public PodcastAdapter2(Context context, List<Podcast> podcasts) {
        this.podcasts = podcasts;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the new list by reference and redraws the rows.
     */
    public void setPodcasts(List<Podcast> podcastList) {
        podcasts = podcastList;
        this.notifyDataSetChanged();
    }

    public void addPodcast(Podcast podcast) {
        podcasts.add(podcast);
        this.notifyDataSetChanged();

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return podcasts.size();
    }

    @Override
    public Object getItem(int i) {
        return podcasts.get(i);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The view holder is kept as the row tag, so recycled rows skip the findViewById lookups.
        ViewHolder2 holder;
        if (view == null) {
            view = inflater.inflate(R.layout.j6redirect_radius, viewGroup, false);
            holder = new ViewHolder2();

            holder.titleView = view.findViewById(R.id.ihbz);
            holder.subtitleView = view.findViewById(R.id.iehv);
            holder.menuView = view.findViewById(R.id.inkk);
            holder.coverView = view.findViewById(R.id.iqno);
            holder.badgeView = view.findViewById(R.id.iakc);
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }

        holder.titleView.setText(podcasts.get(position).name);
        // The subtitle is always hidden in this list.
        holder.subtitleView.setVisibility(View.GONE);

        // The id is turned into text, so a null id becomes the string "null". The badge query runs
        // off the main thread and sets visibility when it returns.
        updateRedPoint(podcasts.get(position).id + "", podcasts.get(position).name + "", holder.badgeView);


        holder.menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Which menu is inflated depends on whether the podcast has an id. Only the iizs
                // item is handled.
                final PopupMenu popupMenu = new PopupMenu(context, v, Gravity.BOTTOM | Gravity.END);

                // position is captured when the row is bound, so the listener acts on whatever
                // item sits at that position when clicked.
                if (podcasts.get(position).id != null) {
                    popupMenu.inflate(R.menu.v9controls_article);
                } else {
                    popupMenu.inflate(R.menu.p19platform_backward);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.iizs:
                                confirmDelete(podcasts.get(position));
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        //加载图片
        ImageLoader.loadImage(context, holder.coverView, podcasts.get(position).cover);

        return view;
    }

    private void confirmDelete(final Podcast podcast) {
        // Asks for confirmation before deleting the subscription. The second button only
        // dismisses.
        dialog = DialogUtils.showSimpleDialog(context, LocalizedStrings.getInstance().getString(442), LocalizedStrings.getInstance().getString(589), LocalizedStrings.getInstance().getString(597), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs on the io scheduler, and its result is handled on the main thread.
                AppRepository.getInstance().deletePodcastSub(podcast).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object object) {
                                handleDeleted((Podcast) object);
                            }

                            @Override
                            public void onStart() {

                            }

                            private void handleDeleted(Podcast deleted) {
                                // Other screens learn of the removal through the bus. The
                                // per-podcast favorite flag in the cache is reset to false.
                                RxBus.getInstance().post(new PodcastSubUpdatedEvent(deleted));
                                CacheUtils.putCache(context, "PODCAST_FAVORITE_ALBUM" + deleted.id, Boolean.valueOf(false));
                            }
                        });
                // Dismissed as soon as the request is started, without waiting for it to finish.
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Looks up the local (non-network) red point for this id and name. The badge is shown when the
     * result is true and hidden otherwise.
     */
    private void updateRedPoint(String playlistId, String pointName, final TextView redPoint) {
        RedPoint point = new RedPoint();
        point.setPlaylistId(playlistId);
        point.setPointName(pointName);
        point.setNet(false);
        AppRepository.getInstance().selectRedPoint(point).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }


            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {
                applyVisibility((Boolean) object);
            }

            private void applyVisibility(Boolean object) {
                // The badge view may be absent from the row, so the update is skipped when it is
                // null.
                if (redPoint != null) {
                    redPoint.setVisibility(object ? View.VISIBLE : View.GONE);
                }
            }

        });
    }

    public final class ViewHolder2 {

        public TextView titleView, subtitleView;
        public ImageView menuView, coverView;
        public TextView badgeView;
    }

}
