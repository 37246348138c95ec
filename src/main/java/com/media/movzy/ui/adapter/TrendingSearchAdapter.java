/*
 * Displays trending search entries, each with a keyword, a cover and a title, and reports taps on
 * each of the three views separately to an optional listener. The list passed to the constructor
 * is kept by reference, so changes to it show once the caller notifies the adapter.
 * onCreateViewHolder and onBindViewHolder hand off to the public createHolder and bindHolder.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.DiscoveryResponse;
import com.media.movzy.util.ImageLoader;

import java.util.List;

public class TrendingSearchAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<DiscoveryResponse.TrendingSearchBean> data;
    private OnTrendingClickListener listener;


    public TrendingSearchAdapter(Context context, List<DiscoveryResponse.TrendingSearchBean> list){
        this.context = context;
        this.data = list;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from createHolder, the only factory in this
        // adapter.
        ViewHolder vh = (ViewHolder)holder;
        bindHolder(vh,position);
    }

    public ViewHolder createHolder(final ViewGroup parent, int ViewType){
        View view = LayoutInflater.from(context).inflate(R.layout.y14cobwebs_underline,parent,false);
        return new ViewHolder(view);
    }

    public void bindHolder(ViewHolder holder, final int position){
        if(holder != null){
            // String concatenation turns key_word into text whatever its type.
            holder.keywordView.setText(""+data.get(position).key_word);
            ImageLoader.loadImage(context, holder.coverView, data.get(position).cover);
            holder.titleView.setText(data.get(position).title);
            // Each listener captures the position at bind time, and a tap does nothing while no
            // listener is set.
            holder.keywordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onKeywordClick(v,position);
                    }
                }
            });
            holder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onCoverClick(v,position);
                    }
                }
            });
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onTitleClick(v,position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return data == null ? 0 : data.size();
    }

    public void setOnTrendingClickListener(OnTrendingClickListener listener){
        this.listener = listener;
    }

    public interface  OnTrendingClickListener{
        void onKeywordClick(View view,int position);
        void onCoverClick(View view,int position);
        void onTitleClick(View view,int position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView keywordView;
        public ImageView coverView;
        public TextView titleView;

        /**
         * Looks up the three views once, so bindHolder can reuse them each time the holder is
         * recycled.
         */
        public ViewHolder(View view){
            super(view);
            keywordView = view.findViewById(R.id.ibnz);
            coverView = view.findViewById(R.id.ikvc);
            titleView = view.findViewById(R.id.iibl);
        }
    }

}
