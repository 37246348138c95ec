/*
 * Renders sections of search data as a vertical list, each either a three-column grid of movies or
 * a native ad slot, chosen by the section's type. Each grid section owns a nested
 * MovieSearchAdapter that receives the section's SearchData and the current keyword on every bind.
 * The constructor requests an ad and keeps whatever NativeAdManager.latestAd holds at that moment,
 * and every ad row shows that one ad if it is not null.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.SearchSection;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.util.DeviceUtils;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class MixedSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<SearchSection> items = new ArrayList<>();
    private Activity activity;
    private final int screenWidth;


    private String keyword;
    public MixedSectionAdapter(Activity context) {
        this.activity = context;
        screenWidth = DeviceUtils.getScreenWidth(context);
        loadNativeAd();
        // nativeAd takes latestAd right after the request is issued and is not updated later in
        // this class.
        nativeAd = NativeAdManager.latestAd;
    }
    /**
     * A null list is ignored; otherwise the entries are copied into the adapter's own list. No
     * redraw is requested, so the caller must notify.
     */
    public void setItems(List<SearchSection> items){
        if(items==null){
            return;
        }
        this.items.clear();
        this.items.addAll(items);
    }
    @Override
    public int getItemViewType(int position) {
        // The section's type is the view type: 0 builds a grid row, 2 an ad row, and any other
        // value an empty placeholder view.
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
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.p7scotched_manual, parent, false);
                return new SearchHolder(view);
            case 2:
                return new AdHolder(inflater.inflate(R.layout.t11request_color, parent, false));
                default:
        }
        // Unknown types get a bare View, so binding finds neither holder class and draws nothing.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof SearchHolder){
            bindSearchHolder((SearchHolder)viewHolder,position);
        }
        if(viewHolder instanceof AdHolder){
            bindAdHolder((AdHolder) viewHolder,position);
        }
    }

    private void bindAdHolder(AdHolder viewHolder, int position) {
        showNativeAd(viewHolder.adContainer);
    }

    private void bindSearchHolder(SearchHolder viewHolder, int position) {
        SearchSection section=items.get(position);
        // The nested adapter is refilled and redrawn on each bind because a recycled holder may
        // have shown another section.
        viewHolder.adapter.replaceMovies(section.SearchData);
        viewHolder.adapter.setKeyword(this.keyword);
        viewHolder.adapter.notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setKeyword(String keyword){
        this.keyword=keyword;
    }
    private class SearchHolder extends RecyclerView.ViewHolder{
        RecyclerView recycler;
        MovieSearchAdapter adapter;
        public SearchHolder(View view){
            super(view);
            recycler=view.findViewById(R.id.ikgr);
            // Each holder builds its own grid and nested adapter once; binding only swaps the
            // data.
            recycler.setLayoutManager(new GridLayoutManager(activity,3));
            adapter=new MovieSearchAdapter(activity);
            recycler.setAdapter(adapter);
        }

    }

    private class AdHolder extends RecyclerView.ViewHolder{
        LinearLayout adContainer;
        public AdHolder(View view){
            super(view);
            adContainer=view.findViewById(R.id.ilpq);
        }
    }

    NativeAd nativeAd;
    private void loadNativeAd(){
        MoPubNative moPubNative = NativeAdManager.getInstance().createLoaderWithLatestAd(activity, "YOUR_MOPUB_AD_UNIT_ID");
        NativeAdManager.getInstance().requestAd(moPubNative);
    }
    private void showNativeAd(LinearLayout adContainer){
        AdapterHelper adapterHelper=new AdapterHelper(activity,0, 3);
        // With no ad cached at construction, ad rows stay empty.
        if(nativeAd!=null){
            NativeAdManager.getInstance().showAd(adContainer, nativeAd, adapterHelper);
        }
    }

}
