/*
 * Binds server playlist entries from PlaylistsResponse to rows with a cover, a name and a song
 * count. Rows are reused through a holder kept in the tag, and every field is set again on each
 * bind.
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
import com.media.movzy.data.bean.PlaylistsResponse;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;

import java.util.List;

public class PlaylistsAdapter extends BaseAdapter {

    private Context context;

    private List<PlaylistsResponse.DataBean.PlaylistsBean> albums;

    /**
     * Keeps the given list by reference; a null list gives zero rows.
     */
    public PlaylistsAdapter(Context context, List<PlaylistsResponse.DataBean.PlaylistsBean> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PlaylistsViewHolder holder;

        View v;

        if (convertView == null) {
            holder = new PlaylistsViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.g6rosary_offscreen, null, false);
            holder.coverView = v.findViewById(R.id.iafq);
            holder.nameView = v.findViewById(R.id.ikuw);
            holder.countView = v.findViewById(R.id.ieqv);
            v.setTag(holder);
        }else{
            v = convertView;
            holder = (PlaylistsViewHolder) v.getTag();
        }

        // Concatenating with "" turns a null name into the text "null" rather than passing null to
        // setText.
        holder.nameView.setText("" + albums.get(position).getName());
        // The song count is inserted as a string into the localized template from getString(574).
        holder.countView.setText(String.format(LocalizedStrings.getInstance().getString(574), "" + albums.get(position).getSongs_cnts()));

        // A null cover likewise becomes "null"; the call also passes a mipmap resource id to
        // ImageLoader.
        ImageLoader.loadImageSized(context, holder.coverView, "" + albums.get(position).getCover(), R.mipmap.s11serial_relation);

        return v;
    }

    static class PlaylistsViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView countView;
    }
}
