/*
 * Binds topic entries into one row layout through the shared BaseAdapter, showing each topic's
 * name and cover and forwarding taps to an optional ItemClickListener.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.media.movzy.R;
import com.media.movzy.data.bean.TopicListBean;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ImageLoader;

import java.util.List;

public class TopicAdapter extends BaseAdapter<TopicListBean.DataBean> {


    public TopicAdapter(Context context, List<TopicListBean.DataBean> list) {
        super(context, R.layout.w18topics_aspect, list);
    }

    @Override
    public void bindItem(ViewHolder holder, final TopicListBean.DataBean data, final int position) {
        // Name and cover are set only when present; otherwise a recycled row keeps its earlier
        // text or image.
        if(data!=null && data.getName()!=null){
            holder.setText(R.id.iksx,data.getName()+"");
        }
        if(data!=null && data.getCover()!=null){
            ImageView view = holder.findView(R.id.ihub);
            ImageLoader.loadImage(context,view,data.getCover()+"");
        }
        // The listener gets the bind-time position and item; with no listener set the tap does
        // nothing, and any exception from the listener is printed and swallowed.
        holder.setOnClickListener(R.id.ijqg,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, data, v);
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });
    }


    /**
     * Set after construction and may stay null.
     */
    private ItemClickListener<TopicListBean.DataBean> itemClickListener;

    public void setItemClickListener(ItemClickListener<TopicListBean.DataBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
