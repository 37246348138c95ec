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
import com.media.movzy.data.bean.MovieItem;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of movie posters with a single item layout. Every holder is sized to one third of the
 * screen width, after a fixed gutter is taken off.
 */
public class MovieGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MovieItem> items = new ArrayList<>();

    private LayoutInflater inflater;

    private Activity activity;

    /**
     * Read once in the constructor. Every holder created afterwards is sized from this value.
     */
    private final int screenWidth;

    public MovieGridAdapter(Activity activity) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * Replaces the contents of the same list without notifying observers, so the caller must
     * trigger the refresh. A null argument throws from addAll after the list has already been
     * cleared.
     */
    public void setItems(List<MovieItem> reqData2) {
        items.clear();
        items.addAll(reqData2);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View itemView;
        itemView = inflater.inflate(R.layout.l13betrayed_banish, parent, false);

        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            bindItem((ItemHolder) holder, position);
        }
    }

    private void bindItem(ItemHolder holder, int position) {
        // position must be within items; it indexes the list directly.
        final MovieItem movie = items.get(position);
        holder.rate.setText(movie.rate);

        holder.title.setText(movie.title);

        ImageLoader.loadImageWithOption(ViewUtils.getAppContext(), holder.cover, movie.postUrl, R.mipmap.s11serial_relation);

        // Hidden on every bind so a recycled holder never keeps a visible badge.
        holder.badge.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A videofrom of 2 passes 3 as the last argument to both the report and the
                // launch, and every other value passes 2. The two calls must stay in step.
                if (movie.videofrom == 2) {
                    StatsReporter.reportVideoClick(4, movie.movieId, movie.title, "", "",
                            3);
                    ActivityLauncher. openVideoPage(activity, movie.movieId, "", "", 5, movie.videofrom, movie.title, 3, "", "");
                } else {
                    StatsReporter.reportVideoClick(4, movie.movieId, movie.title, "", "",
                            2);
                    ActivityLauncher. openVideoPage(activity, movie.movieId, "", "", 5, movie.videofrom, movie.title, 2, "", "");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    private class ItemHolder extends RecyclerView.ViewHolder {

        View container;
        RelativeLayout imageContainer;
        ImageView cover;
        TextView rate;
        TextView title;
        LinearLayout bottomBar;
        View badge;

        public ItemHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ifnl);
            imageContainer = itemView.findViewById(R.id.inrc);
            cover = (ImageView) itemView.findViewById(R.id.iroc);
            rate = (TextView) itemView.findViewById(R.id.icxn);
            title = (TextView) itemView.findViewById(R.id.iibl);
            bottomBar = (LinearLayout) itemView.findViewById(R.id.iihx);
            badge = itemView.findViewById(R.id.ijho);


            // This is integer arithmetic. A 1080 px screen gives (1080 - 144) / 3 = 312 px wide
            // and 312 * 268 / 182 = 459 px high. Multiplying before dividing keeps the ratio from
            // losing precision.
            int width = (screenWidth - 72 * 2) / 3;
            ViewGroup.LayoutParams lp = imageContainer.getLayoutParams();
            lp.width = width;
            lp.height = width * 268 / 182;
            imageContainer.setLayoutParams(lp);

            // The bar takes the poster's width so its text lines up under the image.
            ViewGroup.LayoutParams bottomLp = bottomBar.getLayoutParams();
            bottomLp.width = width;
            bottomLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bottomBar.setLayoutParams(bottomLp);
        }
    }
}
