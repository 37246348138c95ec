package com.media.movzy.mvc.adapter;

import android.content.Context;
import android.view.View;

import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;

import java.util.List;

/**
 * Download task rows (file name, progress). Taps on the row (iihe), "open as music" (iqqo) and the
 * delete icon go to the listener; view type 1 shows the delete icon iewk, other types ipbx.
 */
public class DownloadAdapter extends BaseAdapter<DownloadItem> {

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }

    private final OnItemChildClickListener listener;
    private int viewType;

    public DownloadAdapter(Context context, List<DownloadItem> items, OnItemChildClickListener listener) {
        super(context, R.layout.item_download, items);
        this.listener = listener;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void bindItem(ViewHolder holder, DownloadItem item, final int position) {
        holder.setText(R.id.item_title, item.getFileName() + "");
        holder.setText(R.id.item_subtitle, item.getDownStatus() == 8 ? "" : item.getProgress() + "%");
        holder.setVisibility(R.id.iewk, viewType == 1 ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.ipbx, viewType == 1 ? View.GONE : View.VISIBLE);
        for (int id : new int[]{R.id.iihe, R.id.iqqo, R.id.iewk, R.id.ipbx}) {
            holder.setOnClickListener(id, v -> listener.onItemChildClick(v, position));
        }
    }
}
