/*
 * Lists playlist results for a search keyword, mixing in native ad rows. getDefItemViewType marks
 * items whose cover is "AD" as type 1, and each type has its own layout. convert passes every item
 * to bindItem, which either fills the ad container or draws the cover, the name, a click target
 * and a favorite toggle. The constructor starts an ad request and then copies the shared secondary
 * ad into adData.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.movzy.R;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.PlayListResponse;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.util.FavoriteAlbumHandler;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.StatsReporter;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

import java.util.List;

public class PlayListAdapter extends BaseMultiItemQuickAdapter implements View.OnClickListener {

    private Context context;

    private List<PlayListResponse.DataBean.PlayListBean> playList;

    private OnItemClickListener listener;


    private String keyword;


    /**
     * The same list object is given to the base adapter and kept in playList.
     */
    public PlayListAdapter(Context context, List<PlayListResponse.DataBean.PlayListBean> playList, String keyword) {
        super(playList);
        this.context = context;
        this.playList = playList;
        this.keyword = keyword;
        // Type 0 is a normal playlist row and type 1 is an ad row; the ids must match the values
        // returned by getDefItemViewType.
        addItemType(0, R.layout.r4setup_desc);
        addItemType(1, R.layout.a13supported_underline);

        // adData takes NativeAdManager.secondaryAd as it stands right after the request is issued;
        // showAd draws nothing while it is null.
        loadAd();
        adData = NativeAdManager.secondaryAd;
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (PlayListResponse.DataBean.PlayListBean) item);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // items whose cover is "AD" are native ad slots
        if (TextUtils.equals(((PlayListResponse.DataBean.PlayListBean) getData().get(position)).getCover(), "AD")) {
            return 1;
        }
        // Any other cover falls back to the base class lookup.
        return super.getDefItemViewType(position);
    }

    protected void bindItem(final BaseViewHolder holder, final PlayListResponse.DataBean.PlayListBean bean) {
        switch (holder.getItemViewType()) {
            case 1:
                showAd(holder.getView(R.id.ilpq));
                break;
            case 0:
                ImageView cover = holder.getView(R.id.icbv);
                // The cover loads before the null check below, and a null cover becomes the text
                // "null".
                ImageLoader.loadImage(context, cover, bean.getCover() + "");
                // keyword must be non-null here because toLowerCase is called on it. Both branches
                // set the same name text.
                if (bean != null && bean.getName() != null) {
                    String itemName = bean.getName();
                    String lowerName = itemName.toLowerCase();
                    String lowerKeyword = keyword.toLowerCase();
                    if (lowerName.contains(lowerKeyword)) {
                        holder.setText(R.id.iibl, itemName);
                    } else {
                        holder.setText(R.id.iibl, bean.getName() + "");
                    }
                }
                holder.getView(R.id.iolv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Subtracts the header count so the position indexes the data list
                            // rather than the adapter rows.
                            listener.onItemClick(view, holder.getLayoutPosition() - getHeaderLayoutCount(), bean);
                        }
                    }
                });
                // A new album and FavoriteAlbumHandler are built on every bind, and
                // loadFavoriteState refreshes the heart view for the recycled holder.
                PlayList album = buildAlbum(bean.getName(), "" + bean.getId(), bean.getCover());
                FavoriteAlbumHandler favoriteHandler = new FavoriteAlbumHandler((Activity) context, holder.getView(R.id.ihra), album);
                favoriteHandler.loadFavoriteState();
                holder.getView(R.id.igik).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Reports code 9 if the flag was set before the tap and 8 otherwise. The
                        // flag is then flipped before toggleFavorite and saveRegIdPlaylist run, so
                        // both see the new state.
                        if (favoriteHandler.isFavorite) {
                            StatsReporter.reportPlaylistFavorite(9, album.albumId + "", keyword);
                        } else {
                            StatsReporter.reportPlaylistFavorite(8, album.albumId + "", keyword);
                        }

                        favoriteHandler.isFavorite = !favoriteHandler.isFavorite;
                        favoriteHandler.toggleFavorite();
                        favoriteHandler.saveRegIdPlaylist();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * prepare is called only after name, albumId and cover are set.
     */
    private PlayList buildAlbum(String name, String albumId, String cover) {
        PlayList album = new PlayList();
        album.name = name;
        album.albumId = albumId;
        album.cover = cover;
        album.prepare();
        return album;
    }

    @Override
    public void onClick(View v) {

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, PlayListResponse.DataBean.PlayListBean bean);
    }

    //ad
    private void loadAd() {
        // The loader is created with the secondary ad configuration, and its request is sent at
        // once through the shared NativeAdManager.
        MoPubNative mMoPubNativeAd = NativeAdManager.getInstance().createLoaderWithSecondaryAd(context, "YOUR_MOPUB_AD_UNIT_ID");
        NativeAdManager.getInstance().requestAd(mMoPubNativeAd);
    }

    NativeAd adData;

    private void showAd(LinearLayout mLLAdContainer) {
        // A new helper is made for each ad row bind; the ad is rendered into the given container
        // only when adData exists.
        AdapterHelper mAdapterHelper = new AdapterHelper(context, 0, 3);
        if (adData != null) {
            NativeAdManager.getInstance().showAd(mLLAdContainer, adData, mAdapterHelper);
        }
    }
}
