/*
 * Binds each Folder's name and path into item_folder rows and sends taps on two views to one
 * listener. The listener is set after construction; while it is null, taps do nothing.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;

import com.media.movzy.R;
import com.media.movzy.localplayer.Folder;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;

import java.util.List;

/**
 * Music folders (name, path). The row (ieba) and the menu icon (ifwp) go to the listener.
 */
public class FolderAdapter2 extends BaseAdapter<Folder> {
    private ItemClickListener<Folder> listener;

    public FolderAdapter2(Context context, List<Folder> items) {
        super(context, R.layout.item_folder, items);
    }

    public void setItemClickListener(ItemClickListener<Folder> listener) {
        this.listener = listener;
    }

    public void setData(List<Folder> folders) {
        setItems(folders);
    }

    @Override
    public void bindItem(ViewHolder holder, final Folder item, final int position) {
        // Appending "" turns a null name or path into the text "null".
        holder.setText(R.id.item_title, item.getName() + "");
        holder.setText(R.id.item_subtitle, item.getPath() + "");
        // One listener serves both views, so the receiver tells them apart by the View argument;
        // the position is the one captured at bind time.
        View.OnClickListener click = v -> {
            if (listener != null) listener.onItemClick(position, item, v);
        };
        holder.setOnClickListener(R.id.ieba, click);
        holder.setOnClickListener(R.id.ifwp, click);
    }
}
