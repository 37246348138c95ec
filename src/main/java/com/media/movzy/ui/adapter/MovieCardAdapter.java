/*
 * Shows movie records as fixed-size poster cards, three widths to a screen, and each card opens
 * its movie's detail page. setItems replaces the items wholesale and sends no notification, so the
 * owner must refresh the adapter after calling it. Every row uses a single layout and a single
 * view type.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.MovieRecord;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MovieRecord> items = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Holds the full screen width, not a card width; CardHolder derives the card size from it.
     */
    private final int itemWidth;

    public void setItems(List<MovieRecord> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public MovieCardAdapter(Activity activity) {
        this.activity = activity;
        itemWidth = DeviceUtils.getScreenWidth(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so the default is returned.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }

        RecyclerView.ViewHolder holder = null;
        View view = inflater.inflate(R.layout.l13betrayed_banish,parent,false);
        holder = new CardHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardHolder) {
            bindCardHolder((CardHolder)holder,position);
        }
    }

    private void bindCardHolder(CardHolder holder, final int position) {
        final MovieRecord item = items.get(position);
        holder.rateText.setText(item.rate);
        holder.titleText.setText(item.title);
        // The poster is loaded with the application context and falls back to a placeholder
        // mipmap.
        ImageLoader.loadImageWithOption(ViewUtils.getAppContext(),
                holder.poster,item.postUrl,R.mipmap.s11serial_relation);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click statistic is reported before the detail page opens; both use movieId and
                // title.
                StatsReporter.reportClick(4, item.movieId, item.title, "", "", 1);
                ActivityLauncher.showMovieDetail(activity, item.movieId,item.title,1,1,"","");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class CardHolder extends RecyclerView.ViewHolder {
        RelativeLayout posterLayout;
        ImageView poster;
        View cardRoot;
        LinearLayout infoLayout;
        TextView rateText;
        TextView titleText;
        public CardHolder(View itemView) {
            super(itemView);
            cardRoot = itemView.findViewById(R.id.ifnl);
            posterLayout = itemView.findViewById(R.id.inrc);
            poster = itemView.findViewById(R.id.iroc);
            rateText = itemView.findViewById(R.id.icxn);
            titleText = itemView.findViewById(R.id.iibl);
            infoLayout = itemView.findViewById(R.id.iihx);

            // Subtracts 144 from the screen width and splits the rest three ways. The height keeps
            // a 182:268 ratio and multiplies before dividing to limit integer truncation: a width
            // of 1080 gives (1080-144)/3 = 312, and 312*268/182 = 459.
            int width = (itemWidth - 144)/3 ;
            ViewGroup.LayoutParams params = posterLayout.getLayoutParams();
            params.width = width;
            params.height = width*268/182;
            posterLayout.setLayoutParams(params);

            // The text block gets the same width as the poster so the title wraps beneath it,
            // while its height follows its content.
            ViewGroup.LayoutParams infoParams = infoLayout.getLayoutParams();
            infoParams.width = width;
            infoParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(infoParams);
        }
    }
}
