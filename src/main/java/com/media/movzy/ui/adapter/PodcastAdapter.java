/*
 * Binds podcast rows in the z17resources_ratings layout: title, author, logo and a subscribe icon
 * that reflects isSubscribe. The subscribe button and the row root both call the same listener
 * method with the same position and item. Only the View argument differs, so the listener must
 * check its id to tell a subscribe tap from a row tap.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.media.movzy.R;
import com.media.movzy.data.bean.PodcastResponse;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ImageLoader;

import java.util.List;

public class PodcastAdapter extends BaseAdapter<PodcastResponse.DataBean.PodcastlistBean> {
    private ItemClickListener<PodcastResponse.DataBean.PodcastlistBean> listener;
    public PodcastAdapter(Context context,List<PodcastResponse.DataBean.PodcastlistBean> list) {
        super(context,R.layout.z17resources_ratings,list);
    }

    @Override
    public void bindItem(final ViewHolder holder,final PodcastResponse.DataBean.PodcastlistBean item, final int position) {
            // setText returns the holder, so both text fields are set in one chain.
            holder.setText(R.id.iibl,item.getTitle())
                    .setText(R.id.ijjl,item.getAuthor());
        ImageView logo = holder.findView(R.id.igyw);
        ImageView subscribe = holder.findView(R.id.ilie);

        ImageLoader.loadImage(context,logo,item.getLogo300x300());
        // Both branches set an icon, so a recycled row never keeps the previous podcast's
        // subscribe state.
        if(item.isSubscribe()){
            subscribe.setImageResource(R.drawable.b5morsels_front);
        }else{
            subscribe.setImageResource(R.drawable.a11forget_danser);

        }

        // The subscribe tap forwards v, the ilie button, so the listener can tell it apart from
        // the row tap below.
        holder.setOnClickListener(R.id.ilie, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item, v);
                }
            }
        });

        // The row tap forwards the iknk view.
        holder.setOnClickListener(R.id.iknk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item, v);

                }
            }
        });


    }


    public void setListener(ItemClickListener<PodcastResponse.DataBean.PodcastlistBean> listener) {
        this.listener = listener;
    }
}
