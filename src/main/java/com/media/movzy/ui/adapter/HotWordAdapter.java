/*
 * Builds the tag views for a flow layout of hot search words. Each word becomes an inflated
 * TextView, with the first three positions using a different layout from the rest, and a tap
 * passes the shown text to the listener set through setOnTagClickListener.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.TagResponse;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class HotWordAdapter extends TagAdapter<TagResponse.DataBean> {
    private final Context context;
    private final List<TagResponse.DataBean> words;

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(String text);
    }

    private OnTagClickListener listener;


    public HotWordAdapter(List<TagResponse.DataBean> words, Context context) {
        super(words);
        this.context = context;
        this.words = words;

    }

    @Override
    public View getView(FlowLayout parent, final int position, TagResponse.DataBean dataBean) {
        TextView clickedView = null;
        try {
            // 前三个标签使用单独的布局
            if (position <= 2) {
                clickedView = (TextView) View.inflate(context, R.layout.v6barrier_ratio, null);
            } else {
                clickedView = (TextView) View.inflate(context, R.layout.s24cellular_fleshy, null);
            }

            clickedView.setText(dataBean.word);
            final TextView finalClickedView = clickedView;
            clickedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the view's current text rather than the bean, so the value is whatever
                    // setText placed there; the listener has to be set before any tag is tapped.
                    listener.onTagClick(finalClickedView.getText().toString());
                }
            });
        } catch (Exception e) {

        }
        // If inflating or binding throws, the exception is dropped and whatever clickedView holds
        // is returned, which is null when inflation itself failed.
        return clickedView;
    }
}
