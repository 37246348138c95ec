/*
 * Supplies list rows for a list of PlayList entries, each showing a cover image, the name and a
 * song count. Rows are recycled: the child views are looked up once when a row is first inflated,
 * kept in a ViewHolder2 stored as the row's tag, and rebound on every call.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;

import java.util.List;

/**
 * Describe: 专辑类别适配器
 */
public class PlaylistAdapter3 extends BaseAdapter {

    private List<PlayList> playlists;
    private Context context;

    public PlaylistAdapter3(Context context, List<PlayList> playlist) {
        this.context = context;
        this.playlists = playlist;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are requested.
        return playlists == null ? 0 : playlists.size();
    }

    @Override
    public Object getItem(int i) {
        return playlists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when items move.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.g6rosary_offscreen, null, false);
            holder.coverView = convertView.findViewById(R.id.iafq);
            holder.titleView = convertView.findViewById(R.id.ikuw);
            holder.countView = convertView.findViewById(R.id.ieqv);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no lookups are repeated.
            holder = (ViewHolder2) convertView.getTag();
        }
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        holder.titleView.setText("" + playlists.get(position).name);
        // The count is passed as a string, so the fetched format text must use a string
        // placeholder; 12 songs are inserted as "12".
        holder.countView.setText(String.format(LocalizedStrings.getInstance().getString(574), "" + playlists.get(position).numOfSongs));
        // The cover is loaded on every bind, replacing whatever a recycled row showed before.
        ImageLoader.loadImageWithPlaceholder(context, holder.coverView, playlists.get(position).cover);
        return convertView;
    }

    static class ViewHolder2 {
        ImageView coverView;
        TextView titleView, countView;
    }
}
