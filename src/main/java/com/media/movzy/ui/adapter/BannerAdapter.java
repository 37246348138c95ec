/*
 * Binds playlist banner entries to slide views. Each slide loads the entry's new_img image into
 * one ImageView. When tapped, it reports the entry's index and playlist id to an optional
 * listener, then opens the collection page for that playlist with the entry's img as cover. The
 * item list is handed to BannerBaseAdapter, and clicks read it back through getItems().
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.PlaylistResponse2;
import com.media.movzy.ui.widget.sivin.BannerBaseAdapter;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ImageLoader;

import java.util.List;

/**
 * 加载banner的适配器
 */
public class BannerAdapter extends BannerBaseAdapter<PlaylistResponse2.DataBean.BannerBean> {

    /**
     * 设置选择专辑的监听器
     */
    public void setOnPlaylistSelectedListener(OnPlaylistSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 专辑选择监听器
     */
    public interface OnPlaylistSelectedListener {
        /**
         * 选中专辑
         *
         * @param position    位置
         * @param playlist_id 专辑id
         */
        public void onPlaylistSelected(int position, String playlist_id);
    }

    /**
     * Used only for image loading; click handling takes the context of the tapped view instead.
     */
    private final Context context;
    private OnPlaylistSelectedListener listener;

    public BannerAdapter(Context context, List<PlaylistResponse2.DataBean.BannerBean> items) {
        super(items);
        this.context = context;
    }

    @Override
    public void convert(View convertView, final PlaylistResponse2.DataBean.BannerBean banner) {
        final ImageView bannerView = convertView.findViewById(R.id.ipin);
        ImageLoader.loadImageConditional(context, bannerView, banner.getNew_img(), false);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBannerClick(v.getContext(), banner);
            }
        });
    }


    /**
     * 处理Banner的点击事件
     */
    private void handleBannerClick(Context context, PlaylistResponse2.DataBean.BannerBean banner) {
        if (listener != null) {
            // The index is found by identity (==), not equals, so only the exact bean bound to
            // this slide matches; with no match the listener is not called, but the page still
            // opens.
            List<PlaylistResponse2.DataBean.BannerBean> items = getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == banner) {
                    listener.onPlaylistSelected(i, "" + banner.getPlaylist_id());
                    break;
                }
            }
        }
        // Runs whether or not a listener is set; the playlist id becomes a string by
        // concatenation, e.g. 42 becomes "42".
        ActivityLauncher.openCollectionPageWithCover(context, null, "" + banner.getPlaylist_id(), 3, banner.getImg(), 1);
    }

    /**
     * Left empty, so slides get no caption text.
     */
    @Override
    protected void convertText(TextView textView, PlaylistResponse2.DataBean.BannerBean banner) {
    }


}
