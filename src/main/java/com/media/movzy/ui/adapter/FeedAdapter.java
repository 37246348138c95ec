/*
 * Renders a vertical feed whose rows are picked by each FeedItem's type field, with an optional
 * banner view placed ahead of all items. getItemViewType maps a position to a type, and
 * onCreateViewHolder builds the holder for that type. Most holders create their own nested
 * RecyclerView and child adapter once, so onBindViewHolder only pushes the matching FeedItem's
 * data into that child adapter. While a header view is set, every adapter position is one greater
 * than its index in items, so both the type lookup and binding subtract one. The category,
 * subcategory and source tags stored by setItemsWithTags are passed to the grid and list child
 * adapters on every bind, and a native ad captured at construction fills the ad rows.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.FeedItem;
import com.media.movzy.data.bean.MovieResponse;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.ui.activity.MoreListActivity;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-type feed adapter; an optional header view takes position 0.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Backing rows, cleared and refilled in place by setItems and setItemsWithTags, so the list
     * object itself is never replaced.
     */
    private List<FeedItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Screen width from DeviceUtils, read once in the constructor; the banner is sized from it.
     */
    private final int screenWidth;
    /**
     * When non-null, this view occupies adapter position 0 and shifts every item down by one
     * position.
     */
    private View headerView;

    /**
     * These tags are passed unchanged to the genre, playlist and list child adapters on every
     * bind; they stay null until setItemsWithTags receives a non-null list.
     */
    private String category;
    private String subCategory;
    private String sourceTag;

    /**
     * Copies the given list into items without sending any change notification, so the caller must
     * refresh the adapter afterwards.
     */
    public void setItems(List<FeedItem> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    /** Set items along with the tags passed on to child adapters */
    public void setItemsWithTags(List<FeedItem> newItems, String cat, String subCat, String src) {
        // A null list is ignored entirely: the previous items and the previous tags are both kept.
        // As with setItems, no change notification is sent.
        if (newItems != null) {
            this.category = cat;
            this.subCategory = subCat;
            this.sourceTag = src;
            this.items.clear();
            this.items.addAll(newItems);
        }
    }

    public void setHeaderView(View view) {
        this.headerView = view;
        // Reports an insertion at position 0, which moves every existing item down by one
        // position.
        notifyItemInserted(0);
    }

    public FeedAdapter(Activity activity) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);
        // The ad request is issued first, but nativeAd simply takes whatever
        // NativeAdManager.latestAd holds at this moment and is never read again anywhere in this
        // class.
        loadNativeAd();
        this.nativeAd = NativeAdManager.latestAd;
    }

    /**
     * Lies outside the data types 0 to 10 handled in onCreateViewHolder, so the banner type never
     * collides with a FeedItem type.
     */
    public static final int VIEW_TYPE_HEADER = 101;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the banner only while headerView is set.
        if (position == 0 && headerView != null) {
            return VIEW_TYPE_HEADER;
        }
        // With no items the default RecyclerView type is returned.
        if (items.size() <= 0) return super.getItemViewType(position);
        // With a header the lookup shifts by one: position 3 reads items.get(2).type, while
        // without a header it would read items.get(3).type.
        if (headerView != null) return items.get(position - 1).type;
        return items.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // The inflater is created lazily from the activity and reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }

        RecyclerView.ViewHolder holder = null;
        // Types 0, 6, 7, 8 and 10 inflate the same layout and differ only in the child adapter and
        // layout manager their holder installs.
        switch (viewType) {
            case 0:
                holder = new ArtistGridHolder(inflater.inflate(R.layout.p7scotched_manual, parent, false));
                break;
            case 1:
                holder = new HeaderHolder(inflater.inflate(R.layout.o20unleashed_requires, parent, false));
                break;
            case 2:
                holder = new ContainerHolder(inflater.inflate(R.layout.t11request_color, parent, false));
                break;
            case 3:
                holder = new MoreHolder(inflater.inflate(R.layout.r8virtue_enabled, parent, false));
                break;
            case 6:
                holder = new GenreGridHolder(inflater.inflate(R.layout.p7scotched_manual, parent, false));
                break;
            case 7:
                holder = new SearchGridHolder(inflater.inflate(R.layout.p7scotched_manual, parent, false));
                break;
            case 8:
                holder = new PlaylistGridHolder(inflater.inflate(R.layout.p7scotched_manual, parent, false));
                break;
            case 10:
                holder = new ListHolder(inflater.inflate(R.layout.p7scotched_manual, parent, false));
                break;
            // The banner holder wraps the supplied headerView instead of inflating a layout.
            case VIEW_TYPE_HEADER:
                holder = new BannerHolder(headerView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (headerView != null) {
            // Turns the adapter position into an index into items. The banner holder matches none
            // of the branches below, so binding it does nothing.
            position--;
        }
        if (holder instanceof ArtistGridHolder) {
            bindArtistGrid((ArtistGridHolder) holder, position);
        } else if (holder instanceof GenreGridHolder) {
            bindGenreGrid((GenreGridHolder) holder, position);
        } else if (holder instanceof HeaderHolder) {
            bindHeaderHolder((HeaderHolder) holder, position);
        } else if (holder instanceof MoreHolder) {
            bindMoreHolder((MoreHolder) holder, position);
        } else if (holder instanceof ContainerHolder) {
            bindContainerHolder((ContainerHolder) holder, position);
        } else if (holder instanceof SearchGridHolder) {
            bindSearchGrid((SearchGridHolder) holder, position);
        } else if (holder instanceof PlaylistGridHolder) {
            bindPlaylistGrid((PlaylistGridHolder) holder, position);
        } else if (holder instanceof ListHolder) {
            bindListHolder((ListHolder) holder, position);
        }
    }

    /** Horizontal movie row with a "more" link */
    private void bindHeaderHolder(HeaderHolder holder, final int position) {
        // Fills the horizontal card row from historyData. The child adapter is refreshed right
        // after, because MovieCardAdapter.setItems sends no notification of its own.
        FeedItem item = items.get(position);
        holder.titleView.setText(LocalizedStrings.getInstance().getString(101));
        holder.adapter.setItems(item.historyData);
        holder.adapter.notifyDataSetChanged();
        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click statistic is reported before the history page opens.
                StatsReporter.reportClick(5, "","","","",1);
                ActivityLauncher.openHistoryPage(activity);
            }
        });
    }

    /** Three-column grid bound to dataList */
    private void bindArtistGrid(ArtistGridHolder holder, final int position) {
        // Each bind replaces the child adapter's data and redraws it in full; the holder and its
        // adapter are reused across rows of the same type.
        FeedItem item = items.get(position);
        holder.artistAdapter.setStars(item.dataList, false);
        holder.artistAdapter.notifyDataSetChanged();
    }

    /** Three-column grid bound to featureData */
    private void bindGenreGrid(GenreGridHolder holder, final int position) {
        FeedItem item = items.get(position);
        // The tags are read at bind time, so tags set after a row was bound only apply once that
        // row is bound again.
        holder.genreAdapter.setItems(item.featureData, category, subCategory, sourceTag);
        holder.genreAdapter.notifyDataSetChanged();
    }

    /** Vertical list bound to featureData */
    private void bindListHolder(ListHolder holder, final int position) {
        FeedItem item = items.get(position);
        holder.listAdapter.setItems(item.featureData, category, subCategory, sourceTag);
        holder.listAdapter.notifyDataSetChanged();
    }

    /** Three-column grid of search results */
    private void bindSearchGrid(SearchGridHolder holder, final int position) {
        FeedItem item = items.get(position);
        holder.gridAdapter.setItems(item.SearchData);
        // A new listener is attached on every bind. It goes through dispatchMovieClick, which
        // reads movieClickListener at click time, so a listener registered after binding still
        // receives the clicks.
        holder.gridAdapter.setOnItemClickListener(movie -> dispatchMovieClick(movie));
        holder.gridAdapter.notifyDataSetChanged();
    }

    // ──── Movie click callback ────
    public interface OnMovieClickListener {
        void onMovieClick(MovieResponse.SearchMovieDetailBean2 movie);
    }
    /**
     * Optional; while it is null, search result clicks are dropped.
     */
    private OnMovieClickListener movieClickListener;
    public void setOnMovieClickListener(OnMovieClickListener listener) {
        this.movieClickListener = listener;
    }
    private void dispatchMovieClick(MovieResponse.SearchMovieDetailBean2 movie) {
        if (movieClickListener != null) movieClickListener.onMovieClick(movie);
    }

    /** Three-column grid bound to featureData */
    private void bindPlaylistGrid(PlaylistGridHolder holder, final int position) {
        FeedItem item = items.get(position);
        holder.playlistAdapter.setItems(item.featureData, category, subCategory, sourceTag);
        holder.playlistAdapter.notifyDataSetChanged();
    }

    /** Row with a "more" link */
    private void bindMoreHolder(MoreHolder holder, final int position) {
        // The position is not used: every such row shows the same label and opens MoreListActivity
        // with the argument 1.
        holder.label.setText(LocalizedStrings.getInstance().getString(31));
        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreListActivity.start(activity, 1);
            }
        });
    }

    /** Native ad slot */
    private void bindContainerHolder(ContainerHolder holder, final int position) {
        // Runs on every bind of an ad row, and adds nothing when no ad was captured at
        // construction.
        addAdToLayout(holder.recyclerLayout);
    }

    @Override
    public int getItemCount() {
        // Adds one extra position for the banner while headerView is set.
        if (headerView == null) {
            return items.size();
        }
        return items.size() + 1;
    }

    // ──── ViewHolders ────

    private class BannerHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;

        BannerHolder(View view) {
            super(view);
            // headerView must contain a view with id iibp. That view is resized to the full screen
            // width and half that height, so a width of 1080 gives 1080 by 540.
            layout = view.findViewById(R.id.iibp);
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.width = screenWidth;
            params.height = screenWidth / 2;
            layout.setLayoutParams(params);
        }
    }

    private class ArtistGridHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        StarAdapter artistAdapter;

        public ArtistGridHolder(View itemView) {
            super(itemView);
            // Builds a three-column grid with its own StarAdapter once per holder; binding only
            // swaps the data.
            recyclerView = itemView.findViewById(R.id.ikgr);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            artistAdapter = new StarAdapter(activity);
            recyclerView.setAdapter(artistAdapter);
        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        RecyclerView recyclerView;
        TextView titleView;
        TextView moreText;
        MovieCardAdapter adapter;

        public HeaderHolder(View itemView) {
            super(itemView);
            // Sets up a horizontal list of MovieCardAdapter cards and a visible, labelled more
            // link, all fixed for the holder's lifetime; binding changes only the title, the data
            // and the click handler.
            titleView = itemView.findViewById(R.id.iibl);
            contentLayout = itemView.findViewById(R.id.inxz);
            moreText = itemView.findViewById(R.id.iarz);
            moreText.setVisibility(View.VISIBLE);
            recyclerView = itemView.findViewById(R.id.ikgr);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MovieCardAdapter(activity);
            recyclerView.setAdapter(adapter);
            moreText.setText(LocalizedStrings.getInstance().getString(443));
        }
    }

    private class ContainerHolder extends RecyclerView.ViewHolder {
        LinearLayout recyclerLayout;

        public ContainerHolder(View itemView) {
            super(itemView);
            // Holds only the layout that addAdToLayout fills.
            recyclerLayout = itemView.findViewById(R.id.ilpq);
        }
    }

    private class MoreHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView label;
        TextView moreText;

        public MoreHolder(View itemView) {
            super(itemView);
            // The more link is made visible and labelled once here; bindMoreHolder then sets only
            // the row label and the click handler.
            label = itemView.findViewById(R.id.iibl);
            container = itemView.findViewById(R.id.inxz);
            moreText = itemView.findViewById(R.id.iarz);
            moreText.setVisibility(View.VISIBLE);
            moreText.setText(LocalizedStrings.getInstance().getString(238));
        }
    }

    private class SearchGridHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        SearchResultAdapter gridAdapter;

        public SearchGridHolder(View itemView) {
            super(itemView);
            // Builds a three-column grid of SearchResultAdapter; its click listener is attached
            // during binding, not here.
            recyclerView = itemView.findViewById(R.id.ikgr);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            gridAdapter = new SearchResultAdapter(activity);
            recyclerView.setAdapter(gridAdapter);
        }
    }

    private class GenreGridHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        GridPanelAdapter genreAdapter;

        public GenreGridHolder(View itemView) {
            super(itemView);
            // Builds a three-column grid with its own GridPanelAdapter, filled from featureData
            // when bound.
            recyclerView = itemView.findViewById(R.id.ikgr);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            genreAdapter = new GridPanelAdapter(activity);
            recyclerView.setAdapter(genreAdapter);
        }
    }

    private class PlaylistGridHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        GridPanelAdapter playlistAdapter;

        public PlaylistGridHolder(View itemView) {
            super(itemView);
            // Same setup as the genre grid: a GridPanelAdapter in three columns, filled from
            // featureData when bound.
            recyclerView = itemView.findViewById(R.id.ikgr);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            playlistAdapter = new GridPanelAdapter(activity);
            recyclerView.setAdapter(playlistAdapter);
        }
    }

    private class ListHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        GridPanelAdapter listAdapter;

        public ListHolder(View itemView) {
            super(itemView);
            // Uses the same child adapter type as the grid holders, but in a vertical linear list
            // instead of three columns.
            recyclerView = itemView.findViewById(R.id.ikgr);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            listAdapter = new GridPanelAdapter(activity);
            recyclerView.setAdapter(listAdapter);
        }
    }

    // ──── Native ad support ────

    NativeAd nativeAd;

    private void loadNativeAd() {
        // Gets a loader from NativeAdManager and requests an ad. The result is not stored here;
        // the constructor reads NativeAdManager.latestAd instead.
        MoPubNative mpn = NativeAdManager.getInstance().createLoaderWithLatestAd(activity, "YOUR_MOPUB_AD_UNIT_ID");
        NativeAdManager.getInstance().requestAd(mpn);
    }

    private void addAdToLayout(LinearLayout layout) {
        // A new AdapterHelper is built on each call, even when there is no ad to show.
        AdapterHelper adapterHelper = new AdapterHelper(activity, 0, 3);
        if (nativeAd != null) {
            NativeAdManager.getInstance().showAd(layout, nativeAd, adapterHelper);
        }
    }
}
