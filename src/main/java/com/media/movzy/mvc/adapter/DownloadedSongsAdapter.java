package com.media.movzy.mvc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;

import java.util.List;

/**
 * Downloaded files with a check box showing isSelect; a row tap (ijqg) goes to the listener,
 * which toggles the selection.
 */
public class DownloadedSongsAdapter extends BaseAdapter<DownloadItem> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private final ItemClickListener listener;

    public DownloadedSongsAdapter(Context context, List<DownloadItem> items, ItemClickListener listener) {
        super(context, R.layout.item_song, items);
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, DownloadItem item, final int position) {
        holder.setText(R.id.item_title, item.getFileName() + "");
        CheckBox check = holder.findView(R.id.ipwb);
        check.setVisibility(View.VISIBLE);
        check.setClickable(false);
        check.setChecked(item.isSelect);
        holder.setVisibility(R.id.igyi, View.GONE); // a selection row: no download or menu button
        holder.setVisibility(R.id.ifae, View.GONE);
        holder.setOnClickListener(R.id.ijqg, v -> listener.onItemClick(v, position));
    }
}
