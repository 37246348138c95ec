/*
 * Adds an optional extra tile after the movies. With showMore set, the count grows by one, and the
 * position past the last movie binds a blank title and a fixed image. Tapping that tile opens
 * MediaListActivity with the list id, section name, video type and data type stored by setData.
 * Every lower position binds as a normal movie through the parent.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.media.movzy.R;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.ui.activity.MediaListActivity;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;

import java.util.List;

/**
 * Horizontal row of a home section's movies, optionally ending in a "more" tile that opens the
 * section's full list.
 */
public class FeatureListAdapter extends FeatureGridAdapter {
    private boolean showMore;

    public FeatureListAdapter(Activity activity) {
        super(activity);
    }

    public void setData(List<CastListResponse.DataBeanX.DataBean.Movies20Bean> list, boolean showMore, String sectionName,
                        String listId, String videoType, String dataType, String secName) {
        // The flag is stored before delegating, and the parent then copies the list and keeps the
        // section fields that the extra tile reuses.
        this.showMore = showMore;
        setData(list, sectionName, listId, videoType, dataType, secName);
    }

    @Override
    public int getItemCount() {
        // For example, 10 movies with showMore give 11 positions, and position 10 is the extra
        // tile.
        return super.getItemCount() + (showMore ? 1 : 0);
    }

    @Override
    public void bindHolder(ViewHolder holder, int position) {
        // Positions 0 to items.size() - 1 are movies; since the count adds at most one, any other
        // position is the extra tile.
        if (position < items.size()) {
            super.bindHolder(holder, position);
            return;
        }
        // Holders are recycled from movie cells, so the title is cleared and the cover replaced
        // rather than left from an earlier movie.
        holder.setText(R.id.item_title, "");
        ((ImageView) holder.findView(R.id.item_cover)).setImageResource(R.drawable.e3inviolate_rendered);
        holder.itemView.setOnClickListener(v -> MediaListActivity.start(activity, listId, sectionName, videoType, dataType));
    }
}
