/*
 * Shows episode titles in a list, giving the episode flagged isPlaying one background drawable and
 * every other episode another. The caller sets the list with setEpisodes and must then call
 * notifyDataSetChanged, which the setter does not do.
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
import com.media.movzy.data.bean.EpisodeListResponse;
import com.media.movzy.data.bean.PlayList;

import java.util.LinkedHashMap;
import java.util.List;

public class EpisodeAdapter2 extends BaseAdapter {

    private Context context;

    /**
     * Held by reference; null reads as zero rows in getCount.
     */
    private List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> episodes;

    private LinkedHashMap<Integer, PlayList> selected = new LinkedHashMap<>();

    public EpisodeAdapter2(Context context) {
        this.context = context;
    }

    public void setEpisodes(List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> episodes) {
        this.episodes = episodes;
    }

    public List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> getEpisodes() {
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

        EpisodeViewHolder holder;

        View v;

        // A new row is built only when no view is recycled; the holder in the tag saves the view
        // lookups on reuse.
        if (convertView == null) {
            holder = new EpisodeViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.i12mediation_referable, null, false);
            holder.titleView = v.findViewById(R.id.iibl);
            holder.background = v.findViewById(R.id.ipvs);
            v.setTag(holder);
        }else{
            v = convertView;
            holder = (EpisodeViewHolder) v.getTag();
        }

        holder.titleView.setText(episodes.get(position).title);

        // Both branches set a background, so a recycled row never keeps the highlight of the
        // episode it showed before.
        if(episodes.get(position).isPlaying){
            holder.background.setBackground(context.getDrawable(R.drawable.h21parallax_overlay));
        }else {
            holder.background.setBackground(context.getDrawable(R.drawable.h14quartile_shrink));
        }

        return v;
    }

    static class EpisodeViewHolder {
        public TextView titleView;
        public LinearLayout background;
    }
}
