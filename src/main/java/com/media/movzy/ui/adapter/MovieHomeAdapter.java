/*
 * Feeds the home screen's RecyclerView from a list of MovieSection rows, each drawn by one of
 * eleven holder classes. getItemViewType sorts rows of type 0 into kinds 5 to 8 by data_type and
 * display_type, and any other row uses its own type. onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder dispatches by holder class to a bind method. Horizontal and grid
 * rows own a child adapter that each bind refills with the section's data. Grid rows pass
 * load-more taps to an OnLoadMoreListener and open MediaListActivity for the full list, and ad
 * rows draw the native ad captured when the adapter was built.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.MovieSection;
import com.media.movzy.data.event.MovieRemove;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.MediaListActivity;
import com.media.movzy.ui.widget.sivin.Banner;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.FileNameHelper;
import com.media.movzy.util.ViewUtils;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class MovieHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list: setItems empties it and copies the caller's elements in, so later
     * changes to the caller's list do not reach the adapter.
     */
    private List<MovieSection> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Reports send 3 when this is 0 and 4 for any other value. The value is also handed to the
     * history and tag child adapters when their holders are created.
     */
    private int sourceType;
    private Activity activity;
    private OnLoadMoreListener listener;
    /**
     * Read once in the constructor from NativeAdManager.latestAd. While it is null, ad rows stay
     * empty.
     */
    NativeAd nativeAd = null;

    /**
     * The ad request goes out before nativeAd is read. This adapter reads
     * NativeAdManager.latestAd only here, so an ad that arrives after construction is not
     * shown by this instance.
     */
    public MovieHomeAdapter(Activity activity, int type) {
        this.activity = activity;
        this.sourceType = type;
        loadNativeAd();
        nativeAd = NativeAdManager.latestAd;
    }

    /**
     * No change notification is sent here, so the caller has to notify after replacing the list.
     */
    public void setItems(List<MovieSection> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With no items this returns the base type, but getItemCount is then 0, so no position is
        // asked for.
        if (items.size() > 0) {
            // type 0 rows take their view type from the data and display type
            if (items.get(position).type == 0) {
                MovieSection item = items.get(position);
                // For example, data_type "5" with display_type "2" gives 7, and "5" with any other
                // display type gives 8. Any other data_type gives 5 for display "2" and 6
                // otherwise; a null data_type counts as not "5".
                if (TextUtils.equals("5", item.data_type)) {
                    if (TextUtils.equals("2", item.display_type)) {
                        return 7;
                    } else {
                        return 8;
                    }
                } else {
                    if (TextUtils.equals("2", item.display_type)) {
                        return 5;
                    } else {
                        return 6;
                    }
                }
            } else {
                // Non-zero types are returned as they are, so they must be among the values 1 to
                // 11 that onCreateViewHolder handles.
                return items.get(position).type;
            }
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created lazily from the activity when the first holder is needed.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        switch (viewType) {
            default:
                return null;
            case 3:
                View titleView = inflater.inflate(R.layout.r8virtue_enabled, parent, false);
                return new TitleViewHolder(titleView);
            case 2:
                View containerView = inflater.inflate(R.layout.t11request_color, parent, false);
                return new ContainerViewHolder(containerView);
            case 4:
                View bannerView = inflater.inflate(R.layout.p0blocking_constrain, parent, false);
                return new BannerViewHolder(bannerView);
            // Types 5, 6, 7, 8, 10 and 11 inflate the same layout. They differ only in the holder
            // class, which picks the child adapter.
            case 5:
                View featureView = inflater.inflate(R.layout.p7scotched_manual, parent, false);
                return new FeatureViewHolder(featureView);
            case 6:
                View gridView = inflater.inflate(R.layout.p7scotched_manual, parent, false);
                return new GridViewHolder(gridView);
            case 7:
                View bannerLandView = inflater.inflate(R.layout.p7scotched_manual, parent, false);
                return new BannerListViewHolder(bannerLandView);
            case 8:
                View gridBannerView = inflater.inflate(R.layout.p7scotched_manual, parent, false);
                return new GridBannerViewHolder(gridBannerView);
            case 1:
                View historyView = inflater.inflate(R.layout.o20unleashed_requires, parent, false);
                return new HistoryViewHolder(historyView);
            case 9:
                View moreView = inflater.inflate(R.layout.e19topics_real, parent, false);
                return new MoreViewHolder(moreView);
            case 10:
                View topicsView = inflater.inflate(R.layout.p7scotched_manual, parent, false);
                return new TopicsViewHolder(topicsView);
            case 11:
                View tagsView = inflater.inflate(R.layout.p7scotched_manual, parent, false);
                return new TagsViewHolder(tagsView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's class rather than by the view type, so each holder reaches
        // the bind method written for its fields.
        if (holder instanceof FeatureViewHolder) {
            bindFeatureHolder((FeatureViewHolder) holder, position);
        } else if (holder instanceof GridViewHolder) {
            bindGridHolder((GridViewHolder) holder, position);
        } else if (holder instanceof HistoryViewHolder) {
            bindHistoryHolder((HistoryViewHolder) holder, position);
        } else if (holder instanceof TitleViewHolder) {
            bindTitleHolder((TitleViewHolder) holder, position);
        } else if (holder instanceof ContainerViewHolder) {
            bindContainerHolder((ContainerViewHolder) holder, position);
        } else if (holder instanceof BannerViewHolder) {
            bindBannerHolder((BannerViewHolder) holder, position);
        } else if (holder instanceof BannerListViewHolder) {
            bindBannerListHolder((BannerListViewHolder) holder, position);
        } else if (holder instanceof GridBannerViewHolder) {
            bindGridBannerHolder((GridBannerViewHolder) holder, position);
        } else if (holder instanceof MoreViewHolder) {
            bindMoreHolder((MoreViewHolder) holder, position);
        } else if (holder instanceof TopicsViewHolder) {
            bindTopicsHolder((TopicsViewHolder) holder, position);
        } else if (holder instanceof TagsViewHolder) {
            bindTagsHolder((TagsViewHolder) holder, position);
        }
    }

    private void bindTagsHolder(TagsViewHolder holder, int position) {
        MovieSection item = items.get(position);
        // A new horizontal LinearLayoutManager is set on every bind. The child adapter belongs to
        // the holder and is only refilled.
        LinearLayoutManager lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(lm);
        holder.adapter.setItems(item.smallTagsData);
        holder.adapter.notifyDataSetChanged();
    }

    private void bindMoreHolder(MoreViewHolder holder, int position) {
        // Paint.setFlags replaces all of the paint's flags with underline alone, so the next line
        // turns antialiasing back on.
        holder.moreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.moreText.getPaint().setAntiAlias(true);
        holder.moreText.setText(FileNameHelper.moreText);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                // The event is reported on every tap that is not a double click. The invite dialog
                // opens only when the activity is still alive and is a MainActivity.
                StatsReporter.reportInviteEvent(16, 3);
                if (null != activity && !activity.isFinishing()) {
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).showInviteDialog(1);
                    }
                }
            }
        });
    }

    private void bindTopicsHolder(TopicsViewHolder holder, int position) {
        MovieSection item = items.get(position);
        // The default orientation is vertical, so topics stack here, unlike the sideways tag and
        // feature rows.
        LinearLayoutManager lm = new LinearLayoutManager(activity);
        holder.recyclerView.setLayoutManager(lm);
        holder.adapter.setItems(item.newTopicData);
        holder.adapter.notifyDataSetChanged();
    }

    private void bindHistoryHolder(HistoryViewHolder holder, int position) {
        MovieSection item = items.get(position);
        holder.titleView.setText(LocalizedStrings.getInstance().getString(101));
        holder.historyAdapter.setMovies(item.historyData);
        holder.historyAdapter.notifyDataSetChanged();
        holder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                // The last report argument is 3 for sourceType 0 and 4 otherwise, the same rule
                // the section reports below use.
                if (sourceType == 0) {
                    StatsReporter.reportEvent(5, "", "", "", "", 3);
                } else {
                    StatsReporter.reportEvent(5, "", "", "", "", 4);
                }
                ActivityLauncher.openHistoryPage(activity);
            }
        });
    }

    private void bindBannerListHolder(BannerListViewHolder holder, int position) {
        MovieSection item = items.get(position);
        LinearLayoutManager lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(lm);
        // The boolean is true when the section has a non-empty moreTitle.
        holder.adapter.setStarsAndParams(item.bannerData, !TextUtils.isEmpty(item.moreTitle),
                item.secdisplayname, item.mlist_id, item.videoType, item.data_type, item.secname);
        holder.adapter.notifyDataSetChanged();
    }

    private void bindFeatureHolder(FeatureViewHolder holder, int position) {
        MovieSection item = items.get(position);
        LinearLayoutManager lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(lm);
        holder.adapter.setData(item.featureData, !TextUtils.isEmpty(item.moreTitle), item.secdisplayname,
                item.mlist_id, item.videoType, item.data_type, item.secname);
        holder.adapter.notifyDataSetChanged();
    }

    private void bindGridHolder(GridViewHolder holder, int position) {
        MovieSection item = items.get(position);
        GridLayoutManager glm = new GridLayoutManager(activity, 3);
        holder.recyclerView.setLayoutManager(glm);
        // A moreflag of "1" shows the more and load-more area. Any other value, including null,
        // hides it.
        if (TextUtils.equals(item.moreflag, "1")) {
            holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.moreLayout.setVisibility(View.GONE);
        }
        // These three lines reset the row on every bind, because a recycled holder may still show
        // the spinner and loading text from an earlier load-more tap.
        holder.arrowIcon.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        holder.actionText.setText(LocalizedStrings.getInstance().getString(347));
        holder.loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                StatsReporter.reportSectionEvent(15, item.mlist_id, "", "", "",
                        sourceType == 0 ? 3 : 4, item.secname, item.secdisplayname, "", "");
                // Without a listener the tap is only reported. With one, the row switches to its
                // loading look until it is bound again, and the listener gets the section and the
                // position captured at bind time.
                if (null != listener) {
                    holder.arrowIcon.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.actionText.setText(ViewUtils.getString(R.string.loadings));
                    listener.onLoadMore(item, position);
                }
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                StatsReporter.reportSectionEvent(10, "", "", "", "",
                        sourceType == 0 ? 3 : 4, item.secname, item.secdisplayname, "", "");
                // The arguments go in as MediaListActivity expects: mlist_id is the list id,
                // secdisplayname the title, videoType the list type and data_type the source. For
                // example, a videoType of "tv" opens the series list.
                MediaListActivity.start(activity, item.mlist_id,
                        item.secdisplayname, item.videoType, item.data_type);
            }
        });
        // A null or empty featureData skips the refill, so the grid keeps whatever items its
        // adapter held before.
        if (item.featureData != null && item.featureData.size() > 0) {
            holder.adapter.setData(item.featureData, item.secdisplayname, item.mlist_id,
                    item.videoType, item.data_type, item.secname);
            holder.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same controls and handlers as bindGridHolder. The grid is filled from bannerData
     * through a CastAdapter, and it is filled on every bind, with no emptiness check.
     */
    private void bindGridBannerHolder(GridBannerViewHolder holder, int position) {
        MovieSection item = items.get(position);
        GridLayoutManager glm = new GridLayoutManager(activity, 3);
        holder.recyclerView.setLayoutManager(glm);
        if (TextUtils.equals(item.moreflag, "1")) {
            holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.moreLayout.setVisibility(View.GONE);
        }
        holder.arrowIcon.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        holder.actionText.setText(LocalizedStrings.getInstance().getString(347));
        holder.loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                StatsReporter.reportSectionEvent(15, item.mlist_id, "", "", "",
                        sourceType == 0 ? 3 : 4, item.secname, item.secdisplayname, "", "");
                if (null != listener) {
                    holder.arrowIcon.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.actionText.setText(ViewUtils.getString(R.string.loadings));
                    listener.onLoadMore(item, position);
                }
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                StatsReporter.reportSectionEvent(10, "", "", "", "",
                        sourceType == 0 ? 3 : 4, item.secname, item.secdisplayname, "", "");
                MediaListActivity.start(activity, item.mlist_id,
                        item.secdisplayname, item.videoType, item.data_type);
            }
        });
        holder.adapter.setData(item.bannerData, item.secdisplayname, item.mlist_id,
                item.videoType, item.data_type, item.secname);
        holder.adapter.notifyDataSetChanged();
    }

    private void bindBannerHolder(BannerViewHolder holder, int position) {
        MovieSection item = items.get(position);
        // A new MovieAdapter is built on each bind from the section's banner data and handed to
        // the banner, which then starts playing.
        MovieAdapter adapter = new MovieAdapter(activity, item.bannerData,
                item.data_type, item.secname, item.secdisplayname, sourceType);
        holder.banner.setBannerAdapter(adapter);
        holder.banner.startPlay();
    }

    private void bindTitleHolder(TitleViewHolder holder, int position) {
        MovieSection item = items.get(position);
        holder.titleView.setText(item.secdisplayname);
        // The label is visible only when there is a moreTitle, but its text is set either way.
        if (!TextUtils.isEmpty(item.moreTitle)) {
            holder.moreLabel.setVisibility(View.VISIBLE);
        } else {
            holder.moreLabel.setVisibility(View.GONE);
        }
        holder.moreLabel.setText(item.moreTitle);
        // Only sections with data_type "4" show the remove button.
        if (TextUtils.equals(item.data_type, "4")) {
            holder.removeButton.setVisibility(View.VISIBLE);
        } else {
            holder.removeButton.setVisibility(View.GONE);
        }
        // The handler removes two entries at the bound position, the title and the entry that
        // followed it, then posts MovieRemove with that position and stores CLOSE_18_MOVIE as
        // true.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, items.size() - position);
                items.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, items.size() - position);
                items.remove(position);
                RxBus.getInstance().post(new MovieRemove(position));
                PrefsUtil.putBoolean(activity, "CLOSE_18_MOVIE", true);
            }
        });
        // A tap on the title row opens the full list, as a grid's more button does, and reports
        // the same event.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                StatsReporter.reportSectionEvent(10, "", "", "", "",
                        sourceType == 0 ? 3 : 4, item.secname, item.secdisplayname, "", "");
                MediaListActivity.start(activity, item.mlist_id,
                        item.secdisplayname, item.videoType, item.data_type);
            }
        });
    }

    private void bindContainerHolder(ContainerViewHolder holder, int position) {
        // Ad rows ignore the position. Every ad row shows the one ad captured in the constructor,
        // if there was one.
        fillAdLayout(holder.container);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RelativeLayout itemLayout;
        TextView removeButton;
        TextView moreLabel;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.iibl);
            itemLayout = itemView.findViewById(R.id.inxz);
            removeButton = itemView.findViewById(R.id.inji);
            // The remove and more labels are set once when the holder is created, because their
            // text does not depend on the row.
            removeButton.setText(LocalizedStrings.getInstance().getString(194));
            moreLabel = itemView.findViewById(R.id.iarz);
            // The label starts visible, and bindTitleHolder then shows or hides it for each row.
            moreLabel.setVisibility(View.VISIBLE);
            moreLabel.setText(LocalizedStrings.getInstance().getString(238));
            removeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            removeButton.getPaint().setAntiAlias(true);
        }
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {
        Banner banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.iaix);
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            // The banner spans the screen width at a 2:1 ratio; for example, a width of 1080 px
            // gives a height of 540 px.
            params.width = DeviceUtils.getScreenWidth(activity);
            params.height = DeviceUtils.getScreenWidth(activity) / 2;
            banner.setLayoutParams(params);
        }
    }

    private class FeatureViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        FeatureListAdapter adapter;

        public FeatureViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.ikgr);
            // The child adapter is created once per holder. Each bind swaps its data rather than
            // making a new adapter.
            adapter = new FeatureListAdapter(activity);
            recyclerView.setAdapter(adapter);
        }
    }

    private class GridViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        LinearLayout moreLayout;
        RelativeLayout loadMoreLayout;
        TextView actionText;
        TextView moreButton;
        ProgressBar progressBar;
        ImageView arrowIcon;
        FeatureGridAdapter adapter;

        public GridViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.ikgr);
            moreLayout = itemView.findViewById(R.id.irhi);
            loadMoreLayout = itemView.findViewById(R.id.iplv);
            actionText = itemView.findViewById(R.id.iici);
            moreButton = itemView.findViewById(R.id.inhe);
            progressBar = itemView.findViewById(R.id.ioxp);
            arrowIcon = itemView.findViewById(R.id.iqcz);
            // The layout manager is not set here; bindGridHolder sets a 3-column GridLayoutManager
            // on each bind.
            adapter = new FeatureGridAdapter(activity);
            recyclerView.setAdapter(adapter);
            actionText.setText(LocalizedStrings.getInstance().getString(347));
            moreButton.setText(LocalizedStrings.getInstance().getString(443));
        }
    }

    private class GridBannerViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        LinearLayout moreLayout;
        RelativeLayout loadMoreLayout;
        TextView actionText;
        TextView moreButton;
        ProgressBar progressBar;
        ImageView arrowIcon;
        /**
         * A CastAdapter in place of FeatureGridAdapter is what separates this holder from
         * GridViewHolder. The rest of the fields are found by the same ids.
         */
        CastAdapter adapter;

        public GridBannerViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.ikgr);
            moreLayout = itemView.findViewById(R.id.irhi);
            loadMoreLayout = itemView.findViewById(R.id.iplv);
            actionText = itemView.findViewById(R.id.iici);
            moreButton = itemView.findViewById(R.id.inhe);
            progressBar = itemView.findViewById(R.id.ioxp);
            arrowIcon = itemView.findViewById(R.id.iqcz);
            adapter = new CastAdapter(activity);
            recyclerView.setAdapter(adapter);
            actionText.setText(LocalizedStrings.getInstance().getString(347));
            moreButton.setText(LocalizedStrings.getInstance().getString(443));
        }
    }

    private class BannerListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        StarAdapter adapter;

        public BannerListViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.ikgr);
            // StarAdapter receives its data through setStarsAndParams in bindBannerListHolder.
            adapter = new StarAdapter(activity);
            recyclerView.setAdapter(adapter);
        }
    }

    private class ContainerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public ContainerViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ilpq);
        }
    }

    private class HistoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headerLayout;
        TextView titleView;
        TextView moreLabel;
        RecyclerView listView;
        MovieGridAdapter historyAdapter;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.iibl);
            headerLayout = itemView.findViewById(R.id.inxz);
            moreLabel = itemView.findViewById(R.id.iarz);
            moreLabel.setVisibility(View.VISIBLE);
            listView = itemView.findViewById(R.id.ikgr);
            // Unlike the other horizontal rows, the history row sets its layout manager once here
            // rather than on each bind.
            LinearLayoutManager lm = new LinearLayoutManager(activity);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            listView.setLayoutManager(lm);
            // The adapter takes sourceType when the holder is created.
            historyAdapter = new MovieGridAdapter(activity, sourceType);
            listView.setAdapter(historyAdapter);
            moreLabel.setText(LocalizedStrings.getInstance().getString(443));
        }
    }

    private class MoreViewHolder extends RecyclerView.ViewHolder {
        TextView moreText;
        LinearLayout container;

        public MoreViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.iqwl);
            moreText = itemView.findViewById(R.id.iglk);
        }
    }

    private class TopicsViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TopicListAdapter adapter;

        public TopicsViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.ikgr);
            adapter = new TopicListAdapter(activity);
            recyclerView.setAdapter(adapter);
        }
    }

    private class TagsViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TagListAdapter adapter;

        public TagsViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.ikgr);
            // The tag adapter is built with sourceType like the history adapter, and only its
            // layout manager is replaced on bind.
            adapter = new TagListAdapter(activity, sourceType);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Receives the section whose load-more was tapped and the adapter position it had when it was
     * bound.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(MovieSection bean, int position);
    }

    private void loadNativeAd() {
        // The loader built by NativeAdManager is requested at once. This adapter sees the result
        // only through NativeAdManager.latestAd, which the constructor reads right after this
        // call.
        MoPubNative moPubNative = NativeAdManager.getInstance().createLoaderWithLatestAd(activity, "YOUR_MOPUB_NATIVE_AD_UNIT_ID");
        NativeAdManager.getInstance().requestAd(moPubNative);
    }

    private void fillAdLayout(LinearLayout container) {
        // A new AdapterHelper is built on each fill. Without a captured ad the container is left
        // untouched.
        AdapterHelper mAdapterBuilder = new AdapterHelper(activity, 0, 3);
        if (nativeAd != null) {
            NativeAdManager.getInstance().showAd(container, nativeAd, mAdapterBuilder);
        }
    }
}
