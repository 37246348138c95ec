/*
 * Binds each lyrics DataBean into a row: its name fills two text views, its image is loaded into
 * an image view, and a tap on one view is passed, with the bound position, to the listener set
 * through setOnItemClickListener.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.media.movzy.R;
import com.media.movzy.data.bean.LyricsInfo;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ImageLoader;

import java.util.List;

public class DataBeanAdapter extends BaseAdapter<LyricsInfo.DataBean> {
    ItemClickListener<LyricsInfo.DataBean> listener;

    public DataBeanAdapter(Context context, List<LyricsInfo.DataBean> listData) {
        super(context, R.layout.z12quick_mannered, listData);
    }

    @Override
    public void bindItem(ViewHolder holder, final LyricsInfo.DataBean item, final int position) {
        // Appending "" turns a null name into the text "null" instead of throwing.
        holder.setText(R.id.ifwy, item.getName() + "")
                .setText(R.id.iivc, item.getName() + "");
        ImageView ivImage = holder.findView(R.id.iqfy);
        ImageLoader.loadImage(context, ivImage, item.getImg() + "");
        holder.setOnClickListener(R.id.iknk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if(listener!=null){
                    listener.onItemClick(position,item,v);
                }
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener<LyricsInfo.DataBean> listener){
        this.listener=listener;
    }
}
