/*
 * Fills the platform's one-line list item with each episode's title and attaches no click
 * handling.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;

import com.media.movzy.data.bean.EpisodeListResponse;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;

/**
 * Episode cards of one row (episode title; the playing one selected).
 */
public class EpisodeCardAdapter extends BaseAdapter<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> {

    public EpisodeCardAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, null);
    }

    @Override
    public void bindItem(ViewHolder holder, EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2 item, int position) {
        holder.setText(android.R.id.text1, item.title);
        // Set on every bind, so a recycled row drops the highlight of the episode it showed
        // before.
        holder.itemView.setSelected(item.isPlaying);
    }
}
