/*
 * Shows movies in a three-column poster grid that can switch into a selection mode. In selection
 * mode a tap flips the item's isSelect flag and redraws that row; otherwise the tap opens the
 * video page. In both cases the listener hears the current mode afterward. Poster size is set per
 * holder from the screen width, which is measured once in the constructor.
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
import com.media.movzy.data.bean.MovieItem;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int screenWidth;
    private List<MovieItem> items = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    private boolean selectionMode;
    private OnSelectionChangeListener listener;

    public MovieSelectAdapter(Activity activity) {
        this.activity = activity;
        this.screenWidth = com.media.movzy.util.DeviceUtils.getScreenWidth(activity);
    }

    /**
     * The list must not be null, because addAll rejects null. The items are copied, and no notify
     * call is made, so callers must refresh the view.
     */
    public void setItems(List<MovieItem> list) {
        items.clear();
        items.addAll(list);
    }

    /**
     * Returns the live internal list. Changes to it, or to its items' isSelect flags, are what the
     * adapter binds next.
     */
    public List<MovieItem> getItems() {
        return items;
    }

    /**
     * Takes effect only for rows bound afterward. Visible rows keep their check area state until
     * they are rebound.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.e5scotched_simples, parent, false);
        return new MovieHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MovieHolder) {
            bindHolder((MovieHolder) holder, position);
        }
    }

    private void bindHolder(MovieHolder holder, final int position) {
        final MovieItem item = items.get(position);

        // Every field is set on each bind because holders are reused across positions.
        holder.rateView.setText(item.rate);
        holder.titleView.setText(item.title);
        ImageLoader.loadImageWithOption(ViewUtils.getAppContext(), holder.posterView,
                item.postUrl, R.mipmap.s11serial_relation);
        holder.badgeView.setVisibility(View.GONE);

        // The check area shows only in selection mode, and its icon reflects the item's isSelect
        // flag.
        if (selectionMode)
            holder.checkContainer.setVisibility(View.VISIBLE);
        else
            holder.checkContainer.setVisibility(View.GONE);
        if (item.isSelect)
            holder.checkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.d11prompt_newest));
        else
            holder.checkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.g23admirer_prefers));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    item.isSelect = !item.isSelect;
                    // Redraws only this row so the check icon flips. It uses the position captured
                    // at bind time.
                    notifyItemChanged(position);
                } else {
                    // The value passed after the title is 3 when videofrom is 2, and 2 for every
                    // other source. All other arguments are the same in both branches.
                    if (item.videofrom == 2) {
                        ActivityLauncher.openVideoPage(activity, item.movieId, "", "", 6, item.videofrom, item.title, 3, "", "");
                    } else {
                        ActivityLauncher.openVideoPage(activity, item.movieId, "", "", 6, item.videofrom, item.title, 2, "", "");
                    }
                }
                // Runs after either branch, with the mode the tap left unchanged.
                if (listener != null) listener.onSelectionChanged(selectionMode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(boolean selectionMode);
    }

    private class MovieHolder extends RecyclerView.ViewHolder {
        View overlay;
        RelativeLayout posterContainer;
        ImageView posterView;
        TextView rateView;
        TextView titleView;
        View badgeView;
        LinearLayout infoLayout;
        RelativeLayout checkContainer;
        ImageView checkIcon;

        public MovieHolder(View itemView) {
            super(itemView);
            overlay = itemView.findViewById(R.id.ifnl);
            posterContainer = itemView.findViewById(R.id.inrc);
            posterView = itemView.findViewById(R.id.iroc);
            rateView = itemView.findViewById(R.id.icxn);
            titleView = itemView.findViewById(R.id.iibl);
            badgeView = itemView.findViewById(R.id.ijho);
            infoLayout = itemView.findViewById(R.id.iihx);
            checkContainer = itemView.findViewById(R.id.irjf);
            checkIcon = itemView.findViewById(R.id.ibfs);

            // Three columns share the screen width minus 64. For a width of 1080 that is 1016 / 3
            // = 338, rounded down by integer division.
            int itemWidth = (MovieSelectAdapter.this.screenWidth - 64) / 3;
            ViewGroup.LayoutParams nrcParams = posterContainer.getLayoutParams();
            nrcParams.width = itemWidth;
            // Keeps a 182:268 poster ratio. It multiplies before dividing so less precision is
            // lost: 338 * 268 / 182 = 497.
            nrcParams.height = itemWidth * 268 / 182;
            posterContainer.setLayoutParams(nrcParams);
            // The info area under the poster matches the poster width, so titles wrap within the
            // column.
            ViewGroup.LayoutParams titleParams = infoLayout.getLayoutParams();
            titleParams.width = itemWidth;
            titleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(titleParams);

        }


    }
}
