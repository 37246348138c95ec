/*
 * Backs a plain list of series entries, showing each entry's title in a single text view. setItems
 * only swaps the list reference, so a redraw has to be requested separately. getCount treats a
 * null list as empty, and item ids are the positions.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.SeriesDetail;
import com.media.movzy.data.bean.PlayList;

import java.util.LinkedHashMap;
import java.util.List;

public class SeriesTitleAdapter extends BaseAdapter {
    private Context context;
    private List<SeriesDetail.MovieTVSeriesMyflixerDetailBean4> items;
    private LinkedHashMap<Integer, PlayList> cache = new LinkedHashMap<>();

    public SeriesTitleAdapter(Context context){
        this.context = context;
    }

    public void setItems(List<SeriesDetail.MovieTVSeriesMyflixerDetailBean4> items) {
        // Stores the caller's list as given. Nothing is redrawn until notifyDataSetChanged is
        // called.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if(convertView == null){
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.o2selected_loop,null,false);
            holder.label = convertView.findViewById(R.id.iqhu);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // The title is read from the entry's public field on every bind, so a recycled row always
        // shows its current entry.
        holder.label.setText(items.get(position).title)  ;
        return convertView;
    }


    static class  ViewHolder2{
        public TextView label;
    }
}
