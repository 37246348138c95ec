/*
 * Lists episode titles from MovieDetailEpsResponse and marks the one with isPlaying set by
 * swapping its row background. setEpisodes only stores the list, so a caller must call
 * notifyDataSetChanged to redraw.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.MovieDetailEpsResponse;
import com.media.movzy.data.bean.PlayList;

import java.util.LinkedHashMap;
import java.util.List;

public class EpisodeNewAdapter extends BaseAdapter {

    private Context context;

    /**
     * Kept as the caller's list object; getCount treats null as empty.
     */
    private List<MovieDetailEpsResponse.MovieTVSeriesMyflixerDetailEPSBeanNew3> episodes;

    private LinkedHashMap<Integer, PlayList> selected = new LinkedHashMap<>();

    public EpisodeNewAdapter(Context context) {
        this.context = context;
    }

    public void setEpisodes(List<MovieDetailEpsResponse.MovieTVSeriesMyflixerDetailEPSBeanNew3> episodes) {
        this.episodes = episodes;
    }

    public List<MovieDetailEpsResponse.MovieTVSeriesMyflixerDetailEPSBeanNew3> getEpisodes() {
        return episodes;
    }

    @Override
    public int getCount() {
        return episodes == null ? 0 : episodes.size();
    }

    @Override
    public Object getItem(int position) {
        return episodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EpisodeNewViewHolder holder;

        View v;

        // Inflates with no parent on first use and caches the two views in an EpisodeNewViewHolder
        // tag for later reuse.
        if (convertView == null) {
            holder = new EpisodeNewViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.i12mediation_referable, null, false);
            holder.titleView = v.findViewById(R.id.iibl);
            holder.background = v.findViewById(R.id.ipvs);
            v.setTag(holder);
        }else{
            v = convertView;
            holder = (EpisodeNewViewHolder) v.getTag();
        }

        holder.titleView.setText(episodes.get(position).title);

        // Setting the background on both paths matters, because recycled rows would otherwise keep
        // the old playing highlight.
        if(episodes.get(position).isPlaying){
            holder.background.setBackground(context.getDrawable(R.drawable.h21parallax_overlay));
        }else {
            holder.background.setBackground(context.getDrawable(R.drawable.h14quartile_shrink));
        }

        return v;
    }

    static class EpisodeNewViewHolder {
        public TextView titleView;
        public LinearLayout background;
    }
}
