/*
 * Binds each discovery tag to a row of up to three cover images, one per playlist in list order,
 * and registers each shown cover as a child click target.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.movzy.R;
import com.media.movzy.data.bean.DiscoveryResponse;
import com.media.movzy.util.ImageLoader;

import java.util.List;

/**
 * Discovery tags: the tag name over the covers of its first three playlists (iblv, ibng, iblr,
 * child clicks for the host). Rows with fewer playlists hide the unused covers.
 */
public class DiscoveryAdapter extends BaseQuickAdapter<DiscoveryResponse.DataBean, BaseViewHolder> {

    public interface HistoryItemListener {
        void onTrendingClick(DiscoveryResponse.TrendingSearchBean item);

        void onTrendingSelect(DiscoveryResponse.TrendingSearchBean item);
    }

    /**
     * Index i of this array is the cover for playlist i, so its length caps the covers at three.
     */
    private static final int[] COVERS = {R.id.iblv, R.id.ibng, R.id.iblr};

    public DiscoveryAdapter(Context context, List<DiscoveryResponse.DataBean> data) {
        super(R.layout.item_discovery, data);
        // mContext is set by hand because convert passes it to ImageLoader.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryResponse.DataBean item) {
        helper.setText(R.id.item_title, item.tag_name);
        for (int i = 0; i < COVERS.length; i++) {
            ImageView cover = helper.getView(COVERS[i]);
            // A null playlist list counts as empty; with two playlists, i = 2 fails the bound, so
            // the third cover is hidden, but as INVISIBLE rather than GONE it keeps its space.
            boolean has = item.playlists != null && i < item.playlists.size();
            cover.setVisibility(has ? View.VISIBLE : View.INVISIBLE);
            if (has) {
                ImageLoader.loadImageWithOption(mContext, cover, item.playlists.get(i).playlist_cover, R.mipmap.s11serial_relation);
                helper.addOnClickListener(COVERS[i]);
            }
        }
    }
}
