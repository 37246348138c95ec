/*
 * Builds a library screen from a list of LibraryData sections, each rendered as a card holding a
 * nested three-column grid, or as a native ad slot. Each section's type picks the card: 0
 * downloads, 1 favorites, 2 ad, 3 trailers; binding hands that section's list to the card's own
 * nested adapter. Non-ad holders are also kept in creation order in holders, so updateDownloadItem
 * and updateProgressItem can reach a download card directly and refresh single rows of its nested
 * adapter. A native ad request is issued when the adapter is built, and the ad shown is whatever
 * NativeAdManager.latestAd held right after that.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.LibraryData;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.util.LocalizedStrings;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class HomeCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Stored by reference, not copied; must be set before RecyclerView asks for the item count,
     * since getItemCount reads it directly.
     */
    private List<LibraryData> items;
    private Activity activity;
    /**
     * Grows on every non-ad holder creation and is not trimmed here, so its indexes follow
     * creation order, not adapter positions.
     */
    private ArrayList<RecyclerView.ViewHolder> holders = new ArrayList<>();

    /**
     * Assigned in the constructor from NativeAdManager.latestAd; while it is null, ad rows stay
     * empty.
     */
    NativeAd nativeAd;

    public HomeCardAdapter(Activity context) {
        activity = context;
        // latestAd is read right after the request is issued, so nativeAd holds whatever that
        // field contains at this point.
        loadAd();
        nativeAd = NativeAdManager.latestAd;
    }

    public void setItems(List<LibraryData> items) {
        this.items = items;
    }


    @Override
    public int getItemViewType(int position) {
        // The section's type field becomes the view type that onCreateViewHolder switches on.
        if (items.size() > 0)
            return items.get(position).type;
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null)
            inflater = LayoutInflater.from(activity);

        // Download, favorite and trailer cards share one layout and differ only in their holder
        // class; the ad card uses its own layout and is not added to holders.
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.s6point_effect, parent, false);
                DownloadCardHolder downloadCardHolder = new DownloadCardHolder(view);
                holders.add(downloadCardHolder);
                return downloadCardHolder;
            }
            case 1: {
                View view = inflater.inflate(R.layout.s6point_effect, parent, false);
                FavoriteCardHolder favoriteCardHolder = new FavoriteCardHolder(view);
                holders.add(favoriteCardHolder);
                return favoriteCardHolder;
            }
            case 2: {
                View view = inflater.inflate(R.layout.t11request_color, parent, false);
                return new AdCardHolder(view);
            }
            case 3: {
                View view = inflater.inflate(R.layout.s6point_effect, parent, false);
                TrailerCardHolder trailerCardHolder = new TrailerCardHolder(view);
                holders.add(trailerCardHolder);
                return trailerCardHolder;
            }
            // Any type outside 0 to 3 yields no holder.
            default:
                return null;

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than view type, so each bind method receives only its
        // own holder type.
        if (holder instanceof DownloadCardHolder)
            bindDownloadHolder((DownloadCardHolder) holder, position);
        else if (holder instanceof FavoriteCardHolder)
            bindFavoriteHolder((FavoriteCardHolder) holder, position);
        else if (holder instanceof AdCardHolder)
            bindAdView(((AdCardHolder) holder).adContainer);
        else if (holder instanceof TrailerCardHolder)
            bindTrailerHolder((TrailerCardHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * The more label is hidden on every bind; the nested adapter gets the section's download list
     * and is fully refreshed.
     */
    private void bindDownloadHolder(DownloadCardHolder holder, int position) {
        LibraryData item = items.get(position);
        holder.moreLabel.setVisibility(View.GONE);
        holder.adapter.setItems(item.downloadData);
        holder.adapter.notifyDataSetChanged();
    }

    private void bindFavoriteHolder(FavoriteCardHolder holder, int position) {
        LibraryData item = items.get(position);
        holder.moreLabel.setVisibility(View.GONE);
        holder.adapter.setMovies(item.favoriteData);
        holder.adapter.notifyDataSetChanged();
    }

    private void bindTrailerHolder(TrailerCardHolder holder, int position) {
        LibraryData item = items.get(position);
        holder.moreLabel.setVisibility(View.GONE);
        holder.adapter.setItems(item.trailerData);
        holder.adapter.notifyDataSetChanged();
    }

    /**
     * holdPos is an index into holders in creation order, and the holder there must be a
     * DownloadCardHolder or the cast throws ClassCastException. Every row whose movie id equals
     * the incoming one is updated in place and refreshed individually, so duplicates are all
     * updated.
     */
    public void updateDownloadItem(int holdPos, DownloadItem downloadItem) {
        DownloadCardHolder holder = (DownloadCardHolder) holders.get(holdPos);
        List<DownloadItem> items = holder.adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            DownloadItem item = items.get(i);
            // The stored item's movie id is the receiver of equals, so it must be non-null.
            if (item.getMovie_id().equals(downloadItem.getMovie_id())) {
                item.setData(downloadItem);
                holder.adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Same lookup as updateDownloadItem but copies only progress through setDataProgress, and
     * skips rows whose download status is 300 so they keep their current state.
     */
    public void updateProgressItem(int holdPos, DownloadItem downloadItem) {
        DownloadCardHolder holder = (DownloadCardHolder) holders.get(holdPos);
        List<DownloadItem> items = holder.adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            DownloadItem item = items.get(i);
            if (item.getMovie_id().equals(downloadItem.getMovie_id())&&item.getDownStatus()!=300) {
                item.setDataProgress(downloadItem);
                holder.adapter.notifyItemChanged(i);
            }
        }
    }

    private class DownloadCardHolder extends RecyclerView.ViewHolder {

        TextView             titleView;
        LinearLayout         container;
        TextView             moreLabel;
        RecyclerView         recycler;
        MovieDownloadAdapter adapter;

        public DownloadCardHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.iibl);
            container = itemView.findViewById(R.id.inxz);
            moreLabel = itemView.findViewById(R.id.iarz);
            recycler = itemView.findViewById(R.id.ikgr);
            titleView.setText(LocalizedStrings.getInstance().getString(100));
            // Title text comes from LocalizedStrings by numeric key; the nested grid shows three
            // columns.
            recycler.setLayoutManager(new GridLayoutManager(activity, 3));
            adapter = new MovieDownloadAdapter(activity);
            // Change animations are switched off on the next line because progress updates call
            // notifyItemChanged repeatedly; with them on, each update would crossfade the row.
            recycler.setAdapter(adapter);

            ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);

            moreLabel.setText(LocalizedStrings.getInstance().getString(270));
        }
    }

    private class TrailerCardHolder extends RecyclerView.ViewHolder {

        TextView          titleView;
        LinearLayout      container;
        TextView          moreLabel;
        RecyclerView      recycler;
        TrailerAdapter    adapter;
        View              divider;

        public TrailerCardHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.iibl);
            container = itemView.findViewById(R.id.inxz);
            moreLabel = itemView.findViewById(R.id.iarz);
            recycler = itemView.findViewById(R.id.ikgr);
            divider = itemView.findViewById(R.id.inpg);
            // The divider is hidden for trailers and favorites but left as inflated for downloads.
            divider.setVisibility(View.GONE);
            titleView.setText(LocalizedStrings.getInstance().getString(471));
            recycler.setLayoutManager(new GridLayoutManager(activity, 3));
            adapter = new TrailerAdapter(activity);
            recycler.setAdapter(adapter);
            moreLabel.setText(LocalizedStrings.getInstance().getString(270));
        }
    }

    private class FavoriteCardHolder extends RecyclerView.ViewHolder {
        TextView             titleView;
        LinearLayout         container;
        TextView             moreLabel;
        RecyclerView         recycler;
        DownloadAdapter2 adapter;
        View                 divider;

        public FavoriteCardHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.iibl);
            container = itemView.findViewById(R.id.inxz);
            moreLabel = itemView.findViewById(R.id.iarz);
            recycler = itemView.findViewById(R.id.ikgr);

            divider = itemView.findViewById(R.id.inpg);
            divider.setVisibility(View.GONE);
            titleView.setText(LocalizedStrings.getInstance().getString(237));
            recycler.setLayoutManager(new GridLayoutManager(activity, 3));
            // Favorites use DownloadAdapter2, which takes its data through setMovies in
            // bindFavoriteHolder.
            adapter = new DownloadAdapter2(activity);
            recycler.setAdapter(adapter);
            moreLabel.setText(LocalizedStrings.getInstance().getString(270));
        }
    }

    private class AdCardHolder extends RecyclerView.ViewHolder {

        LinearLayout adContainer;

        public AdCardHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ilpq);
        }
    }


    private void loadAd() {
        // Creates a MoPub loader through NativeAdManager and requests an ad right away; this
        // adapter shows an ad through nativeAd, read from latestAd in the constructor.
        MoPubNative mopubNative = NativeAdManager.getInstance().createLoaderWithLatestAd(activity, "YOUR_MOPUB_AD_UNIT_ID");
        NativeAdManager.getInstance().requestAd(mopubNative);
    }

    private void bindAdView(LinearLayout adContainer) {
        // A new helper is built on every bind; the ad is drawn into the container only when
        // nativeAd is non-null.
        AdapterHelper adapterHelper = new AdapterHelper(activity, 0, 3);
        if (nativeAd != null)
            NativeAdManager.getInstance().showAd(adContainer, nativeAd, adapterHelper);
    }
}
