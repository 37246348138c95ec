/*
 * Shows a list of radio stations followed by two placeholder rows, an ad slot and a More button.
 * setItems adds both, and they are told apart by their description text. The ad slot uses view
 * type -100 and shows the native ad cached at construction; the More row shares the station
 * layout, hides its content and opens SearchActivity4. A tap on a station row plays it through
 * ActivityLauncher and reports the click, while the add button hands the station to the
 * OnRadioClickListener.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.media.movzy.R;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.mvc.model.SectionBean;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.activity.SearchActivity4;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class RadioAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<RadioStation> items = new ArrayList<>();
    private OnRadioClickListener listener;
    private SectionBean model;

    private String source;

    public RadioAdAdapter(Context context) {
        this.context = context;
        loadNativeAd();
        nativeAd = NativeAdManager.latestAd;
    }

    /**
     * The list given must not be null. Each call rebuilds the list, so the two placeholders always
     * end it; five stations give seven items, with the ad at index 5 and More at index 6.
     */
    public void setItems(List<RadioStation> items) {
        this.items.clear();
        this.items.addAll(items);
        // Trailing placeholder entries: an ad slot and a "More" button
        RadioStation adStation = new RadioStation();
        // A real station whose description is exactly "AD" or "More" is treated as that
        // placeholder too.
        adStation.description = "AD";
        this.items.add(adStation);
        RadioStation moreStation = new RadioStation();
        moreStation.description = "More";
        this.items.add(moreStation);
    }
    public void setSource(String source){
        this.source=source;
    }
    public void setListener(OnRadioClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the ad marker gets its own type; the More row uses the default type and is told
        // apart in onBindViewHolder.
        if(TextUtils.equals(items.get(position).description,"AD"))return -100;
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when none was given, and builds the inflater once.
        if(context==null){
            context=parent.getContext();
        }
        if(inflater==null){
            inflater=LayoutInflater.from(context);
        }

        if(viewType==-100){
            View view =  inflater.inflate(R.layout.t11request_color, parent, false);
            return new AdViewHolder(view);
        }else {
            View view = inflater.inflate(R.layout.r0cloister_pages, parent, false);
            return new RadioViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof RadioViewHolder){
            RadioStation radio = items.get(position);
            RadioViewHolder holder=(RadioViewHolder)viewHolder;
            // Both views are reset on every bind because a holder last used for the More row may
            // be recycled for a station.
            holder.moreView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            if(TextUtils.equals(radio.description,"More")){
                holder.moreView.setVisibility(View.VISIBLE);
                holder.contentView.setVisibility(View.GONE);
                holder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchActivity4.startWithType(context,2,2);
                    }
                });
                // The More row stops here, so no cover or title is loaded for it.
                return;
            }
            try{
                if (radio.logo100x100 != null) {
                    ImageLoader.loadImageWithOption(context,holder.cover, radio.logo100x100, R.mipmap.s11serial_relation);
                } else {
                    // When the small logo is null, both logo fields on the station object are set
                    // to empty strings and no image is loaded.
                    if (radio.logo100x100 == null) {
                        radio.logo100x100 = "";
                        radio.logo300x300 = "";
                    }
                }
                holder.title.setText(radio.radio_name);
            }catch (Exception e){

            }
            holder.cover.setVisibility(View.VISIBLE);
        }else if(viewHolder instanceof AdViewHolder){
            AdViewHolder holder=(AdViewHolder)viewHolder;
            showNativeAd(holder.adContainer);
        }

    }


    private class RadioViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView title;
        public final TextView label;

        public final ImageView addButton;
        private final View rootView;
        private final View contentView;
        private final View moreView;

        public RadioViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.cover = rootView.findViewById(R.id.ihow);
            this.title = rootView.findViewById(R.id.iibl);
            this.label = rootView.findViewById(R.id.ijky);
            // The label text is set once per holder, from localized string 529.
            label.setText(LocalizedStrings.getInstance().getString(529));
            this.addButton = rootView.findViewById(R.id.ifwp);
            this.contentView = rootView.findViewById(R.id.iqzy);
            this.moreView = rootView.findViewById(R.id.igrv);
            // Listeners are attached once per holder and look up the station by layout position
            // when tapped.
            setClickListeners();
        }

        private void setClickListeners() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getLayoutPosition();
                    RadioStation radio= items.get(position);
                    // For signed-out users the stream list is parsed from the streams JSON text as
                    // a list of strings before playing.
                    if (!UserDataManager.isLoggedIn()) {
                        radio.stream = JsonUtils.fromJson(radio.streams, new TypeToken<ArrayList<String>>() {
                        }.getType());
                    }
                    ActivityLauncher.playRadio(context, radio, "", 0, 0,116,4);
                    // The count reported includes the two placeholder rows.
                    StatsReporter.reportRadioClick(getItemCount(), 4, radio.radio_name);
                }
            });
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getLayoutPosition();
                    RadioStation item = items.get(position);
                    // There is no null check here, so setListener must have been called before the
                    // add button can be tapped.
                    listener.onRadioClick(item);
                }
            });
        }

    }

    public interface OnRadioClickListener {
        void onRadioClick(RadioStation radio);
    }

    NativeAd nativeAd;
    /**
     * Requests an ad for this unit; the constructor then copies NativeAdManager.latestAd into
     * nativeAd, which nothing later in this class updates.
     */
    private void loadNativeAd(){
        MoPubNative moPubNative = NativeAdManager.getInstance().createLoaderWithLatestAd(context, "YOUR_MOPUB_AD_UNIT_ID");
        NativeAdManager.getInstance().requestAd(moPubNative);
    }


    private void showNativeAd(LinearLayout adContainer){
        AdapterHelper adapterHelper=new AdapterHelper(context,0, 3);
        // Ad rows stay empty when no ad was cached at construction.
        if(nativeAd!=null){
            NativeAdManager.getInstance().showAd(adContainer, nativeAd, adapterHelper);
        }
    }
    private class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        public AdViewHolder(View view){
            super(view);
            adContainer=view.findViewById(R.id.ilpq);
        }

    }

}
