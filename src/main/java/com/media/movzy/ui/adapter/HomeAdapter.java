/*
 * Builds a home feed of mixed rows, where each HomeHistoryBundle picks its row kind through its
 * type field: a three-column grid, a horizontal history list with a link to the history page, an
 * ad slot, or a title row whose action opens PageActivity. getItemViewType reads the type,
 * onCreateViewHolder maps it to one of four holder classes, and onBindViewHolder dispatches to a
 * bind method per holder. The grid and history rows each own a nested adapter made once per holder
 * that only gets new data on bind. Construction fires a native ad request and keeps the manager's
 * latest ad for every ad row.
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
import com.media.movzy.data.bean.HomeHistoryBundle;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.ui.activity.PageActivity;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int screenWidth;
    private List<HomeHistoryBundle> items = new ArrayList<>();

    private Activity activity;
    private LayoutInflater inflater;

    public HomeAdapter(Activity activity) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);
        loadAds();
        // Reads latestAd right after the request is issued, so it holds whatever ad the manager
        // had at that moment.
        nativeAd = NativeAdManager.latestAd;
    }

    /**
     * Copies the bundles into the adapter's own list without notifying; callers must notify
     * afterwards.
     */
    public void setItems(List<HomeHistoryBundle> list) {
        items.clear();
        items.addAll(list);
    }


    @Override
    public int getItemViewType(int position) {
        // Each bundle's type picks its row layout; the default type is used only when the list is
        // empty.
        if (items.size() > 0) {
            return items.get(position).type;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        // 0 is the grid row, 1 the horizontal history list, 2 the ad slot and 3 the title row with
        // an action; these are the only row kinds built here.
        switch (viewType) {
            case 0:
                View root1 = inflater.inflate(R.layout.p7scotched_manual, parent, false);

                return new GridRecyclerHolder(root1);
            case 1:
                View root2 = inflater.inflate(R.layout.o20unleashed_requires, parent, false);

                return new NestedListHolder(root2);
            case 2:
                View root3 = inflater.inflate(R.layout.t11request_color, parent, false);

                return new AdContainerHolder(root3);
            case 3:
                View root4 = inflater.inflate(R.layout.r8virtue_enabled, parent, false);

                return new ActionHolder(root4);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder classes are distinct, so exactly one of these branches runs for any holder.
        if (holder instanceof GridRecyclerHolder) {
            bindGridRecycler((GridRecyclerHolder) holder, position);
        }
        if (holder instanceof NestedListHolder) {
            bindNestedList((NestedListHolder) holder, position);
        }
        if (holder instanceof ActionHolder) {
            bindAction((ActionHolder) holder, position);
        }
        if (holder instanceof AdContainerHolder) {
            bindAdContainer((AdContainerHolder) holder, position);
        }
    }

    private void bindNestedList(NestedListHolder holder, int position) {
        HomeHistoryBundle bundle = items.get(position);
        holder.titleView.setText(LocalizedStrings.getInstance().getString(101));
        // The nested adapter is reused across binds, so its data is replaced and then refreshed
        // here.
        holder.adapter.setItems(bundle.historyData);
        holder.adapter.notifyDataSetChanged();
        // Set on every bind, replacing the listener a recycled holder carried.
        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportEvent(5, "", "", "", "", 2);
                ActivityLauncher.openHistoryPage(activity);
            }
        });
    }

    private void bindGridRecycler(GridRecyclerHolder holder, int position) {
        HomeHistoryBundle bundle = items.get(position);
        holder.adapter.setItems(bundle.dataList);
        holder.adapter.notifyDataSetChanged();
    }

    private void bindAction(ActionHolder holder, int position) {
        holder.titleView.setText(LocalizedStrings.getInstance().getString(6));
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageActivity.start(activity, 2);
            }
        });
    }

    /**
     * position is ignored; every ad row shows the same nativeAd.
     */
    private void bindAdContainer(AdContainerHolder holder, int position) {
        bindAd(holder.container);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * This class assigns it only in the constructor; bindAd draws nothing while it is null.
     */
    NativeAd nativeAd;
    MoPubNative adLoader;

    private class AdContainerHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public AdContainerHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ilpq);
        }

    }

    private void loadAds() {
        // The loader's result is not read here; the constructor instead takes the manager's
        // latestAd.
        MoPubNative mpn = NativeAdManager.getInstance().createLoaderWithLatestAd(activity, "YOUR_MOPUB_AD_UNIT_ID");
        NativeAdManager.getInstance().requestAd(mpn);
    }

    private void bindAd(LinearLayout container) {
        AdapterHelper helper = new AdapterHelper(activity, 0, 3);
        if (nativeAd != null) {
            NativeAdManager.getInstance().showAd(container, nativeAd, helper);
        }
    }

    private class GridRecyclerHolder extends RecyclerView.ViewHolder {
        RecyclerView grid;
        GridAdapter adapter;

        public GridRecyclerHolder(View itemView) {
            super(itemView);
            grid = itemView.findViewById(R.id.ikgr);
            // The three-column layout manager and the adapter are made once per holder; binds only
            // swap the data.
            grid.setLayoutManager(new GridLayoutManager(activity, 3));
            adapter = new GridAdapter(activity);
            grid.setAdapter(adapter);
        }

    }

    private class ActionHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RelativeLayout container;
        TextView actionText;

        public ActionHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.iibl);
            container = itemView.findViewById(R.id.inxz);
            actionText = itemView.findViewById(R.id.iarz);
            // Forced visible and labeled once here, since its text does not depend on the bound
            // item.
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(LocalizedStrings.getInstance().getString(238));
        }

    }

    private class NestedListHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout container;
        TextView moreText;
        RecyclerView list;
        MovieGridAdapter adapter;

        public NestedListHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.iibl);
            container = itemView.findViewById(R.id.inxz);
            moreText = itemView.findViewById(R.id.iarz);
            moreText.setVisibility(View.VISIBLE);
            list = itemView.findViewById(R.id.ikgr);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            // Horizontal orientation makes the history entries scroll sideways within one row.
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            list.setLayoutManager(layoutManager);
            adapter = new MovieGridAdapter(activity);
            list.setAdapter(adapter);
            moreText.setText(LocalizedStrings.getInstance().getString(443));
        }

    }
}
