/*
 * Holds a mixed list of episodes from two response types, labels each row with its 1-based
 * position and marks the playing one selected; on a tap it checks the item's runtime type to pick
 * which of the two listeners gets the episode and its position.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;

import com.media.movzy.data.bean.EpisodeListResponse;
import com.media.movzy.data.bean.SeriesDetailResponse;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode number buttons of a series; the playing episode is shown selected. The list holds the
 * episodes of either player: a tap goes to the EpisodeClickListener for series detail episodes
 * and to the ItemClickListener for episode list entries.
 */
public class EpisodeAdapter extends BaseAdapter<Object> {

    public interface EpisodeClickListener {
        void onEpisodeClick(SeriesDetailResponse.MovieTVSeriesDetailBean2 episode, int position);
    }

    public interface ItemClickListener {
        void onItemClick(EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2 episode, int position);
    }

    private EpisodeClickListener episodeListener;
    private ItemClickListener itemListener;

    public EpisodeAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, null);
    }

    public void setOnEpisodeClickListener(EpisodeClickListener listener) {
        episodeListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemListener = listener;
    }

    /**
     * Copies into a new list, so later changes to the caller's list don't reach the adapter; null
     * becomes an empty list.
     */
    public void setData(List<?> episodes) {
        setItems(episodes == null ? new ArrayList<Object>() : new ArrayList<Object>(episodes));
    }

    @Override
    public void bindItem(ViewHolder holder, final Object item, final int position) {
        // The label is the position, not any field of the episode: the first row shows 1, the
        // tenth shows 10.
        holder.setText(android.R.id.text1, String.valueOf(position + 1));
        if (item instanceof SeriesDetailResponse.MovieTVSeriesDetailBean2) {
            holder.itemView.setSelected(((SeriesDetailResponse.MovieTVSeriesDetailBean2) item).isPlaying);
        } else {
            // Any item that is not a series detail episode is cast to the episode list type, so an
            // object of a third type throws ClassCastException.
            holder.itemView.setSelected(((EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2) item).isPlaying);
        }
        // position is captured at bind time; if the matching listener is null when the tap comes,
        // the click is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (item instanceof SeriesDetailResponse.MovieTVSeriesDetailBean2) {
                if (episodeListener != null) episodeListener.onEpisodeClick((SeriesDetailResponse.MovieTVSeriesDetailBean2) item, position);
            } else if (itemListener != null) {
                itemListener.onItemClick((EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2) item, position);
            }
        });
    }
}
