package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;

import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;

import java.util.List;

/**
 * Rows of DownloadListActivity (the first commit names it VideoListAdapter, a name the YouTube list
 * already holds): file name and progress; the delete view (inlu) goes to the listener.
 */
public class DownloadVideoAdapter extends BaseAdapter<DownloadItem> {
    private ItemClickListener<DownloadItem> listener;

    public DownloadVideoAdapter(Context context, List<DownloadItem> items) {
        super(context, R.layout.item_download, items);
    }

    public void setListener(ItemClickListener<DownloadItem> listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, final DownloadItem item, final int position) {
        holder.setText(R.id.item_title, item.getFileName() + "");
        holder.setText(R.id.item_subtitle, item.getDownStatus() == 8 ? "" : item.getProgress() + "%");
        for (int id : new int[]{R.id.iqqo, R.id.iewk, R.id.ipbx}) holder.setVisibility(id, View.GONE); // this list's one button deletes
        holder.setVisibility(R.id.inlu, View.VISIBLE);
        holder.setOnClickListener(R.id.inlu, v -> {
            if (listener != null) listener.onItemClick(position, item, v);
        });
    }
}
