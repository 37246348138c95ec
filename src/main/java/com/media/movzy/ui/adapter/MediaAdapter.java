package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.media.movzy.R;
import com.media.movzy.mvc.model.LocalVideoBean;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;

import java.util.List;

/**
 * Selectable media rows (title, artist, check box showing isSelect); a row tap goes to the
 * listener, which toggles the selection.
 */
public class MediaAdapter extends BaseAdapter<LocalVideoBean> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;

    public MediaAdapter(Context context, List<LocalVideoBean> items, OnItemClickListener listener) {
        super(context, R.layout.item_song, items);
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, LocalVideoBean item, final int position) {
        holder.setText(R.id.item_title, item.title);
        holder.setText(R.id.item_subtitle, item.artist);
        CheckBox check = holder.findView(R.id.ipwb);
        check.setVisibility(View.VISIBLE);
        check.setClickable(false);
        check.setChecked(item.isSelect);
        holder.setVisibility(R.id.igyi, View.GONE); // a selection row: no download or menu button
        holder.setVisibility(R.id.ifae, View.GONE);
        holder.setOnClickListener(R.id.ijqg, v -> listener.onItemClick(v, position));
    }
}
