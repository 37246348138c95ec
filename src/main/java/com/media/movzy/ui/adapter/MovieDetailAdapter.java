/*
 * Builds one list from an optional header view and a list of MovieSection entries; when a header
 * is set it takes position 0 and every section moves down by one. The section's own type is the
 * view type, so creation picks a text row for 3 or a horizontal RecyclerView with a
 * FeatureGridAdapter for the rest. Binding then either sets the title or pushes the section's
 * movies into that inner adapter. setHeaderView and setData do not notify, so the caller refreshes
 * the list.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.data.bean.MovieSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie page below the player: the header view, then the sections. Type 3 is a section title (a
 * tap asks the listener to show the whole list), type 5 the cast row (a tap goes to the movie
 * item listener), any other type a horizontal row of movies that open their detail page.
 */
public class MovieDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onTitleClick(MovieSection section);
    }

    /**
     * Section types are returned unchanged by getItemViewType, so they must differ from this
     * value.
     */
    private static final int TYPE_HEADER = -1;
    private final Activity activity;
    private final List<MovieSection> items = new ArrayList<>();
    private View headerView;
    private OnItemClickListener itemClickListener;
    private MovieItemListener.OnMovieItemListener movieItemListener;

    public MovieDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Copies into the adapter's own list, and a null list leaves it empty.
     */
    public void setData(List<MovieSection> list) {
        items.clear();
        if (list != null) items.addAll(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnMovieItemListener(MovieItemListener.OnMovieItemListener listener) {
        movieItemListener = listener;
    }

    private int offset() {
        // For example, with a header and 4 sections the count is 5, and position 3 reads
        // items.get(2).
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size() + offset();
    }

    @Override
    public int getItemViewType(int position) {
        return position < offset() ? TYPE_HEADER : items.get(position - offset()).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The same header view becomes the holder's itemView, so it is first removed from any
            // earlier parent; Android does not add a view that already has one.
            if (headerView.getParent() instanceof ViewGroup) ((ViewGroup) headerView.getParent()).removeView(headerView);
            // Inflated without a parent, the header lost its full width.
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        if (viewType == 3) {
            // Bind fills this layout's text1 with the section's display name.
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }
        // Each movie row gets its own RecyclerView and adapter here, once per holder; bind only
        // replaces the data.
        RecyclerView row = new RecyclerView(activity);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // For type 5, the subclass sends taps to movieItemListener, read at click time, so a
        // listener set after creation still applies.
        row.setAdapter(viewType == 5 ? new FeatureGridAdapter(activity) {
            @Override
            protected void onMovieClick(CastListResponse.DataBeanX.DataBean.Movies20Bean movie) {
                if (movieItemListener != null) movieItemListener.onMovieItemClick(movie);
            }
        } : new FeatureGridAdapter(activity));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header holder needs no binding.
        if (position < offset()) return;
        final MovieSection section = items.get(position - offset());
        // Type 3 holders contain the text view, and every other type holds the RecyclerView whose
        // FeatureGridAdapter copies featureData, turning null into an empty list.
        if (section.type == 3) {
            TextView title = holder.itemView.findViewById(android.R.id.text1);
            title.setText(section.secdisplayname);
            holder.itemView.setOnClickListener(v -> {
                // The listener receives the whole section, not just its title.
                if (itemClickListener != null) itemClickListener.onTitleClick(section);
            });
        } else {
            ((FeatureGridAdapter) ((RecyclerView) holder.itemView).getAdapter()).setData(section.featureData,
                    section.secdisplayname, section.mlist_id, section.videoType, section.data_type, section.secname);
        }
    }
}
