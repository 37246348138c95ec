package com.media.movzy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.SearchResponse3;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.ui.widget.SectorProgressView;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.CountFormatter;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.PrefsUtil;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search result list with two view types: 0 is a result row and 1 is a native ad slot. Rows whose
 * cover is exactly "AD" use type 1 and carry no track data.
 */
public class SearchResultAdapter extends BaseMultiItemQuickAdapter<SearchResponse3.SearchYoutubeBeanNew2, BaseViewHolder> implements View.OnClickListener {
    private Context context;
    private List<SearchResponse3.SearchYoutubeBeanNew2> items;
    private String tag;
    private ItemClickListener<SearchResponse3.SearchYoutubeBeanNew2> listener;
    private Map<String, DownloadItem> statusMap = new HashMap<>();

    public SearchResultAdapter(Context context, List<SearchResponse3.SearchYoutubeBeanNew2> items, String tag) {
        super(items);
        this.context = context;
        this.items = items;
        this.tag = tag;
        // These view type keys must match the values returned by getDefItemViewType; an unmapped
        // type has no layout.
        addItemType(0, R.layout.p6admirer_ring);
        addItemType(1, R.layout.a13supported_underline);
        loadAd();
        // The ad is read once here and showAd binds only this value, so if it is null at
        // construction, ad rows stay empty.
        nativeAd = NativeAdManager.secondaryAd;
    }


    /**
     * Replaces the map rather than merging into it. It is keyed by youtube_id, and null is
     * tolerated because bindItem checks for it.
     */
    public void setStatusMap(Map<String, DownloadItem> statusMap) {
        this.statusMap = statusMap;
    }

    /**
     * Looks up youtube_id with an "mp3" suffix first, then "mp4", and returns the first row found
     * or null. When both exist, the mp3 record wins. This runs up to two database queries for
     * every bound row.
     */
    private DownloadItem findDownloadRecord(String id) {
        ArrayList<DownloadItem> list = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", id + "mp3"));
        //匹配mp3的记录
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        ArrayList<DownloadItem> list1 = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", id + "mp4"));
        //匹配mp4的记录
        if (list1 != null && list1.size() > 0) {
            return list1.get(0);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    //ViewType
    @Override
    protected int getDefItemViewType(int position) {
        SearchResponse3.SearchYoutubeBeanNew2 item = getData().get(position);
        // TextUtils.equals tolerates a null cover, so such items fall through to the default type.
        if (TextUtils.equals(item.cover, "AD")) {
            return 1;
        }

        return super.getDefItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

    }


    @Override
    protected void convert(BaseViewHolder helper, SearchResponse3.SearchYoutubeBeanNew2 item) {
        bindItem(helper, item);

    }

    protected void bindItem(BaseViewHolder holder, final SearchResponse3.SearchYoutubeBeanNew2 item) {
        //获取item的类型
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case 0:
                try {
                    // A failed set leaves the title empty instead of aborting the bind.
                    holder.setText(R.id.invv, item.description);
                } catch (Exception e) {
                    holder.setText(R.id.invv, "");
                }

                //author
                try {
                    // The concatenation makes a null artist_name display as the text "null", not
                    // empty.
                    holder.setText(R.id.ihxv, "" + item.artist_name);
                } catch (Exception e) {
                    holder.setText(R.id.ihxv, "");
                }


                //get views
                ImageView cover = holder.getView(R.id.ikvc);
                TextView duration = holder.getView(R.id.inho);
                TextView counts = holder.getView(R.id.ilnk);
                final SectorProgressView uii = holder.getView(R.id.iabw);
                final ProgressBar progressBar = holder.getView(R.id.ilxk);

                duration.setText(item.length_formated);
                counts.setText(CountFormatter.formatCount(context, item.browser_count));

                //cover
                ImageLoader.loadImageWithOption(context, cover, item.cover, R.drawable.p5corrals_count);

                //item click
                holder.getView(R.id.ifae).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position is read at click time and has the header count removed,
                            // so the listener gets the data index even after items move.
                            listener.onItemClick(holder.getLayoutPosition() - getHeaderLayoutCount(), item, v);
                        }
                    }
                });

                //download

                boolean isBroadShow = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
                // Download controls are shown if either the DOWNLOAD_MODE preference or the cached
                // PRIORITY_SWITCH_STATUS flag is true.
                if (isBroadShow == true || (Boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false)) {
                    isBroadShow = true;
                }

                holder.getView(R.id.ipau).setVisibility(isBroadShow ? View.VISIBLE : View.GONE);


                final AppCompatImageView imageButton = holder.getView(R.id.iroi);
                boolean isHide = PrefsUtil.getBoolean(context, "DOWN_SEARCH_RED", false);
                //找下记录，如果有就是带状态的。
                if (isBroadShow) {
                    // This overrides the visibility set just above. DOWN_SEARCH_RED becomes true
                    // after the first download tap, after which ipau stays hidden.
                    if (isHide) {
                        holder.getView(R.id.ipau).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.ipau).setVisibility(View.VISIBLE);
                    }

                    // An entry in statusMap takes precedence and shows the finished icon without
                    // querying the database.
                    if (statusMap != null && statusMap.get(item.youtube_id) != null) {
                        progressBar.setVisibility(View.GONE);
                        imageButton.setImageResource(R.drawable.t16welcomed_backward);

                        imageButton.setVisibility(View.VISIBLE);
                    } else { //数据库里是否有记录
                        long size = item.getTotalSize();
                        DownloadItem i = findDownloadRecord(item.youtube_id);

                        if (i != null) {
                            // The stored record's status is checked first: 8 means done, 1
                            // downloading, 300 address error, and type 7 retryable. Only after
                            // these do the branches fall back to the item's own state.
                            if (i.getDownStatus() == 8) {//带成功状态
                                uii.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                imageButton.setVisibility(View.VISIBLE);

                                imageButton.setImageResource(R.drawable.t16welcomed_backward);
                            } else if (i.getDownStatus() == 1) {
                                //正在下载
                                uii.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                                imageButton.setVisibility(View.GONE);
                            } else if (i.getDownStatus() == 300) {
                                //地址错误
                                uii.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                imageButton.setVisibility(View.VISIBLE);

                                imageButton.setImageResource(R.drawable.t22reload_rigged);
                            } else if (i.type == 7) {
                                //可重试
                                progressBar.setVisibility(View.GONE);
                                imageButton.setVisibility(View.VISIBLE);
                                uii.setVisibility(View.GONE);
                                imageButton.setImageResource(R.drawable.t22reload_rigged);
                            } else if (item.getDownStatus() == 8) { //成功
                                imageButton.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                uii.setVisibility(View.GONE);
                                imageButton.setImageResource(R.drawable.t16welcomed_backward);
                            } else if (item.getDownType() == 3) {

                                // This row shows sector progress only while the item's status is 2
                                // with a known total size; otherwise it shows the spinner.
                                if (item.getDownStatus() == 2 && size > 0) {
                                    imageButton.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    uii.setVisibility(View.VISIBLE);
                                    // Converts a percentage to degrees, e.g. 50 becomes 180.
                                    // Multiplying before dividing keeps 1% at 3 instead of
                                    // truncating to 0.
                                    uii.setProgress(360 * item.getProgress() / 100);
                                } else if (item.getDownStatus() == 8) {
                                    imageButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    uii.setVisibility(View.GONE);
                                    imageButton.setImageResource(R.drawable.t16welcomed_backward);
                                } else {
                                    //正在下载
                                    progressBar.setVisibility(View.VISIBLE);
                                    uii.setVisibility(View.GONE);
                                    imageButton.setVisibility(View.GONE);
                                }
                            } else {//其他状态
                                progressBar.setVisibility(View.VISIBLE);
                                uii.setVisibility(View.GONE);
                                imageButton.setVisibility(View.GONE);
                            }

                        }//无mp3的记录信息
                        else {
                            // With no stored record under either suffix, the row shows the plain
                            // download icon.
                            progressBar.setVisibility(View.GONE);
                            uii.setVisibility(View.GONE);
                            imageButton.setVisibility(View.VISIBLE);

                            imageButton.setImageResource(R.drawable.b6full_trackers);

                        }

                    }


                } else {
                    // With download mode off, the button shows a different icon instead of the
                    // download state.
                    progressBar.setVisibility(View.GONE);
                    imageButton.setVisibility(View.VISIBLE);

                    imageButton.setImageResource(R.drawable.y25policy_backward);

                }


                holder.getView(R.id.igyi).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The flag is set before notifying, so the full rebind hides ipau on
                            // every row, not only the tapped one.
                            PrefsUtil.putBoolean(context, "DOWN_SEARCH_RED", true);
                            listener.onItemClick(holder.getLayoutPosition() - getHeaderLayoutCount(), item, v);
                            notifyDataSetChanged();
                        }
                    }
                });

                break;

            case 1:


                LinearLayout adContainer = holder.getView(R.id.ilpq);

                showAd(adContainer);


                break;
        }


    }

    public void setListener(ItemClickListener<SearchResponse3.SearchYoutubeBeanNew2> listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }


    //the followings are related to mopub ad
    NativeAd nativeAd;

    private void loadAd() {


        MoPubNative mpn = NativeAdManager.getInstance().createLoaderWithSecondaryAd(context, "YOUR_MOPUB_AD_UNIT_ID");
        NativeAdManager.getInstance().requestAd(mpn);


    }

    private void showAd(LinearLayout container) {

        AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
        if (nativeAd != null) NativeAdManager.getInstance().showAd(container, nativeAd, adapterHelper);

    }
}
